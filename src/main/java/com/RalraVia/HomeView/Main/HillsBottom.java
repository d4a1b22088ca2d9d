/*
 * Shows one drawable in a full-width strip pinned to the bottom of this view group and keeps it
 * drifting slightly. The constructor wraps the drawable in a single ImageView child, onLayout
 * positions it from the drawable's bounds, and each attach to a window starts a repeating
 * translate animation that stopAnimations clears.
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

public class HillsBottom extends ViewGroup {

	private ImageView hillsBottom;
	/**
	 * Its bounds, not its intrinsic size, set the child's height in onLayout; with empty bounds
	 * the top equals getHeight() and the child gets zero height.
	 */
	Drawable homeBannerhillsBottomDrawable;
	public HillsBottom(Context context,  Drawable hbHillsBottomDrawable) {
		super(context);
		homeBannerhillsBottomDrawable=hbHillsBottomDrawable;
		
		hillsBottom = new ImageView(getContext());
		hillsBottom.setImageDrawable(homeBannerhillsBottomDrawable);
		hillsBottom.setDrawingCacheEnabled(true);
		addView(hillsBottom);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Starts from the beginning on every attach; it runs until stopAnimations clears it.
		startAnimations();
	
	}
		
	/**
	 * Combines a vertical slide s_y to e_y and a horizontal slide s_x to e_x, each lasting time +
	 * 500 ms and reversing indefinitely, with the vertical one offset by one period;
	 * startAnimations' values give 3320 ms periods, a 7 px sideways drift and a 14 px vertical one
	 * starting after 3320 ms.
	 */
	public AnimationSet animationSetY(int time, int s_x  ,int e_x,int s_y, int e_y) {
				
		AnimationSet as = new AnimationSet(true);
		as.setFillEnabled(true);
		
		TranslateAnimation ta2 = new TranslateAnimation(0,0, s_y,e_y);
		ta2.setDuration(time+500);
		ta2.setRepeatCount(Animation.INFINITE);
		ta2.setRepeatMode(Animation.REVERSE);
		as.addAnimation(ta2);
		
		TranslateAnimation ta = new TranslateAnimation(s_x ,e_x , 0,0);
		ta.setRepeatCount(Animation.INFINITE);
		ta.setRepeatMode(Animation.REVERSE);
		ta.setDuration(time+500);
		ta2.setStartOffset(time+500);
		as.addAnimation(ta);
		return as;
	}

	public void startAnimations() {
		hillsBottom.startAnimation(animationSetY(2820, 0, 7,0,14));
	}
	
	public void stopAnimations() {
		hillsBottom.clearAnimation();
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		final int count = getChildCount();

		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
				// The child spans the full width, from getHeight() minus the drawable's bounds
				// height down to the bottom edge.
				child.layout(0, getHeight() - homeBannerhillsBottomDrawable.getBounds().height(), getWidth(), getHeight());
		}

	}
	
}
