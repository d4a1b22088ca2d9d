/*
 * Places one drawable in an ImageView anchored to the bottom of this view group, starting at the
 * horizontal centre minus half the drawable's width and running to the right edge. The constructor
 * adds the child, onLayout positions it from the drawable's bounds, and attaching to a window
 * starts a repeating drift that stopAnimations clears.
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

public class HillsCenter extends ViewGroup {

	private ImageView hillsCenter;

	/**
	 * Its bounds, not its intrinsic size, drive onLayout; with empty bounds the child is laid out
	 * with zero height.
	 */
	Drawable homeBannerhillsCenterLeftDrawable;

	public HillsCenter(Context context, Drawable hbHillsCenterLeftDrawable) {
		super(context);
		homeBannerhillsCenterLeftDrawable = hbHillsCenterLeftDrawable;
		hillsCenter = new ImageView(getContext());
		hillsCenter.setImageDrawable(homeBannerhillsCenterLeftDrawable);
		hillsCenter.setDrawingCacheEnabled(true);
		addView(hillsCenter);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startAnimations();

	}

	/**
	 * Builds a vertical and a horizontal translation of time + 500 ms each, repeating in reverse
	 * indefinitely, with the vertical one starting one period late; startAnimations passes 1520,
	 * giving 2020 ms periods, a 9 px sideways drift and an 8 px vertical one.
	 */
	public AnimationSet animationSetY(int time, int s_x, int e_x, int s_y,
			int e_y) {

		AnimationSet as = new AnimationSet(true);
		as.setFillEnabled(true);

		TranslateAnimation ta2 = new TranslateAnimation(0, 0, s_y, e_y);
		ta2.setDuration(time + 500);
		ta2.setRepeatCount(Animation.INFINITE);
		ta2.setRepeatMode(Animation.REVERSE);
		as.addAnimation(ta2);

		TranslateAnimation ta = new TranslateAnimation(s_x, e_x, 0, 0);
		ta.setRepeatCount(Animation.INFINITE);
		ta.setRepeatMode(Animation.REVERSE);
		ta.setDuration(time + 500);
		ta2.setStartOffset(time + 500);
		as.addAnimation(ta);
		return as;
	}

	public void startAnimations() {
		hillsCenter.startAnimation(animationSetY(
				1520,

				0, 9, 0, 8));
	}

	public void stopAnimations() {
		hillsCenter.clearAnimation();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		final int count = getChildCount();

		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			// The right edge is the view's right edge, so the child runs from the centred left
			// edge to the end; e.g. a 1000 by 300 view and a 400 by 200 drawable give left 300,
			// top 100, right 1000, bottom 300.
			child.layout(
					getWidth() / 2
							- homeBannerhillsCenterLeftDrawable.getBounds()
									.width() / 2,
					getHeight()
							- homeBannerhillsCenterLeftDrawable.getBounds()
									.height(), getWidth(), getHeight());
		}
	}

}
