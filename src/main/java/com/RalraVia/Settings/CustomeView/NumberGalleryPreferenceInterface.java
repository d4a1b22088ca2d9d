/*
 * Callback through which a number gallery hands the chosen number to its preference for saving.
 */
package com.RalraVia.Settings.CustomeView;

public interface NumberGalleryPreferenceInterface {
	
	public void saveNumberFromPreference(int number);
}
