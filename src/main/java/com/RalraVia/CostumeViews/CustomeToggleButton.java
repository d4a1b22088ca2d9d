package com.RalraVia.CostumeViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageButton;

import com.RalraVia.R;

/**
 * An image button that stays on or off. A click flips it before the click listener runs, so the
 * listener reads the new state; its drawable shows the state through state_checked.
 */
public class CustomeToggleButton extends ImageButton implements Checkable {

	private static final int[] CHECKED_STATE_SET = { R.attr.state_checked };

	private boolean checked;

	/**
	 * Only inflation from XML is supported. The button starts unchecked.
	 */
	public CustomeToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean checked) {
		// The drawable state is refreshed only on a real change.
		if (this.checked != checked) {
			this.checked = checked;
			refreshDrawableState();
		}
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

	@Override
	public boolean performClick() {
		toggle();
		return super.performClick();
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// One slot is reserved for state_checked, because mergeDrawableStates needs room in the
		// array.
		int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (checked)
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		return drawableState;
	}
}
