/*
 * Places one drawable in an ImageView pinned to the bottom-right corner of this view group at the
 * size of the drawable's bounds. The constructor adds the child, onLayout positions it, and
 * attaching to a window starts a repeating drift that stopAnimations clears.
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

public class HillsRight extends ViewGroup {

	private ImageView hillsRight;
	/**
	 * Its bounds, not its intrinsic size, drive onLayout; with empty bounds the child collapses to
	 * zero size at the corner.
	 */
	Drawable homeBannerhillsrightDrawable;

	public HillsRight(Context context, Drawable hbHillsRightDrawable) {
		super(context);
		homeBannerhillsrightDrawable = hbHillsRightDrawable;
		hillsRight = new ImageView(getContext());
		hillsRight.setImageDrawable(homeBannerhillsrightDrawable);
		hillsRight.setDrawingCacheEnabled(true);
		addView(hillsRight);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startAnimations();	
	
	}
	
	/**
	 * Horizontal slide first, then a vertical one delayed by time + 500 ms, both reversing
	 * indefinitely; startAnimations passes 2500 and e_x −9, so each period is 3000 ms, the image
	 * drifts 9 px left and moves 10 px vertically.
	 */
	public AnimationSet animationSet(int time, int s_x  ,int e_x,int s_y, int e_y) {


		AnimationSet as = new AnimationSet(true);
		as.setFillEnabled(true);
	

		TranslateAnimation ta = new TranslateAnimation(s_x, e_x,0,0);
		ta.setRepeatCount(Animation.INFINITE);
		ta.setRepeatMode(Animation.REVERSE); ta.setDuration(time + 500);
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
		hillsRight.startAnimation(animationSet(2500, 0,-9,0,10));
	}
	
	public void stopAnimations() {
		hillsRight.clearAnimation();
	}


	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		final int count = getChildCount();
		
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			// Example: a 1000 by 300 view and a 400 by 200 drawable give the rectangle from (600,
			// 100) to (1000, 300).
			child.layout(getWidth() - homeBannerhillsrightDrawable.getBounds().width(), getHeight() - homeBannerhillsrightDrawable.getBounds().height(),
					getWidth(), getHeight());
		}
	}
}
