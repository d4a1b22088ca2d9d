/*
 * An integer preference shown as an inline number gallery. onCreateView inflates one of two
 * layouts, chosen by the key, then copies the gallery's min and max limits and scrolls the gallery
 * to the stored value. onSetInitialValue supplies that value, either from storage or from the XML
 * default. When the user picks a number, the gallery calls back through the interface, and
 * saveNumberFromPreference persists the number and keeps it as the value shown next time.
 */
package com.RalraVia.Settings.CustomeView;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.RalraVia.R;

import online.NumberPickerGallery;

public class NumberGalleryPreference extends Preference implements NumberGalleryPreferenceInterface {
	
	private int maxValue, minValue, oldValue;
	private View view;
	
	public NumberGalleryPreference(Context context) {
		super(context);
	}
	
	public NumberGalleryPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NumberGalleryPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected View onCreateView(ViewGroup parent) {
	
		// "eqama" is tested first, so a key that contains both words gets the eqama layout.
		LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		
		// Inflating the layout that matches the preference key.
		if (this.getKey().contains("eqama"))
			view = layoutInflater.inflate(R.layout.number_gallery_eqama_preference, null);
		else if (this.getKey().contains("correction"))
			view = layoutInflater.inflate(R.layout.number_gallery_preference, null);
		
		// Getting the TextView object to update the title of the preference.
		TextView numberPickerTitle = (TextView)view.findViewById(R.id.numberGalleryPreferenceTitle);
		numberPickerTitle.setText(this.getTitle());
		
		NumberPickerGallery numberPickerGallery = (NumberPickerGallery)view.findViewById(R.id.numberGalleryPreferenceNumberGallery);
		numberPickerGallery.setInterface(this);
		
		maxValue = numberPickerGallery.maxValue;
		minValue = numberPickerGallery.minValue;
		
		// mapValueToIndex turns the stored value into a gallery position, so the gallery opens on
		// the saved number rather than on its first item.
		numberPickerGallery.setSelection(numberPickerGallery.mapValueToIndex(oldValue));
		
		return view;
	}
	
	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		// A missing default becomes 0. It is clamped into [minValue, maxValue] once a view has
		// given the limits; before that both are 0 and the default is kept as it is.
		int dValue = a.getInteger(index, 0);
		return maxValue == minValue ? dValue : validateValue(dValue);
	}
	
	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		// On restore, the stored int is used, or 0 when nothing is stored. Otherwise the default
		// is written out so that later restores find it.
		int temp = restoreValue ? getPersistedInt(0) : (Integer) defaultValue;
		if (!restoreValue)
		persistInt(temp);
		oldValue = temp;
	}
	
	/**
	 * Clamps the value into [minValue, maxValue]: with limits -5 and 5, 9 becomes 5, -8 becomes -5
	 * and 3 is kept.
	 */
	private int validateValue(int value) {
		if (value > maxValue) {
			value = maxValue;
		} else if (value < minValue) {
			value = minValue;
		}
	
		return value;
	}
	
	private void updatePreference(int newValue) {
		SharedPreferences.Editor editor = getEditor();
		editor.putInt(getKey(), newValue);
		// The value is written under the preference key through the editor and also through
		// persistInt.
		persistInt(newValue);
		editor.commit();
	}

	@Override
	public void saveNumberFromPreference(int number) {
		updatePreference(number);
		// Stored so that a view created again opens on the newly saved number.
		oldValue = number;
	}
}
