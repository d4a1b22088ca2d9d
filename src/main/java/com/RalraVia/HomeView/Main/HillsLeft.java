/*
 * Places one drawable in an ImageView anchored to the bottom of this view group, with its left
 * edge set from the drawable's bounds width minus the view's width. The constructor adds the
 * child, onLayout positions it, and attaching to a window starts a repeating drift that
 * stopAnimations clears.
 */
package com.RalraVia.HomeView.Main;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class HillsLeft extends ViewGroup {

	private ImageView hillsLeft;
	/**
	 * Its bounds, not its intrinsic size, drive onLayout; with empty bounds the child gets zero
	 * height.
	 */
	Drawable homeBannerhillsleftDrawable;

	public HillsLeft(Context context, Drawable hbHillsLeftDrawable) {
		super(context);
		homeBannerhillsleftDrawable = hbHillsLeftDrawable;
		hillsLeft = new ImageView(getContext());
		hillsLeft.setImageDrawable(homeBannerhillsleftDrawable);
		hillsLeft.setDrawingCacheEnabled(true);
		addView(hillsLeft);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startAnimations();

	}

	/**
	 * Adds the horizontal slide first, then the vertical one delayed by time + 500 ms, both
	 * reversing indefinitely; startAnimations passes 2000, giving 2500 ms periods, a 12 px
	 * sideways drift and a 10 px vertical one.
	 */
	public AnimationSet animationSet(int time, int s_x, int e_x, int s_y,
			int e_y) {
		AnimationSet as = new AnimationSet(true);
		as.setFillEnabled(true);

		TranslateAnimation ta = new TranslateAnimation(s_x, e_x, 0, 0);
		ta.setRepeatCount(Animation.INFINITE);
		ta.setRepeatMode(Animation.REVERSE);
		ta.setDuration(time + 500);
		as.addAnimation(ta);

		TranslateAnimation ta2 = new TranslateAnimation(0, 0, s_y, e_y);
		ta2.setDuration(time + 500);
		ta2.setStartOffset(time + 500);
		ta2.setRepeatCount(Animation.INFINITE);
		ta2.setRepeatMode(Animation.REVERSE);
		as.addAnimation(ta2);

		return as;
	}

	public void startAnimations() {
		hillsLeft.startAnimation(animationSet(
				2000,

				0, 12, 0, 10));

	}

	public void stopAnimations() {
		hillsLeft.clearAnimation();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		final int count = getChildCount();

		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			// The left edge is negative whenever the drawable is narrower than the view; e.g. a
			// 1000-wide view and a 400-wide drawable give left −600, so the child spans −600 to
			// 1000 with its middle at x 200.
			child.layout(
					homeBannerhillsleftDrawable.getBounds().width()
							- getWidth(),
					getHeight()
							- homeBannerhillsleftDrawable.getBounds()
									.height(), getWidth(), getHeight());
		}
	}
}
