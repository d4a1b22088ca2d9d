/*
 * Persists two widget display settings in private SharedPreferences through a lazily created
 * shared instance: a boolean flipped flag for the title bar date and a string tag naming the
 * widget view. Each save and load opens its preferences file by name on every call, so a save and
 * its load must use the same file and key.
 */
package com.ValreTra.IC.Settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.RalraVia.RalraViaApplication;
import com.RalraVia.WidgetService;

public class ICWidgetSettings {

	private static ICWidgetSettings mcSettings;
	
	public static ICWidgetSettings getSettings(){
		if (mcSettings == null){
			mcSettings = new ICWidgetSettings();
		}
		return mcSettings;
	}
	
	public void saveDateTitleBarViewState(boolean isFlipped){
		
		SharedPreferences sharedPreferences = RalraViaApplication.getAppContext().getSharedPreferences("TITLE_BAR_DATE_TEXT_FLIPPED", Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
		sharedPreferencesEditor.putBoolean("flipped", isFlipped);
		// commit() writes synchronously, and its boolean result is ignored.
		sharedPreferencesEditor.commit();
	}
	
	public boolean loadDateTitleBarViewState(){
		
		SharedPreferences sharedPreferences = RalraViaApplication.getAppContext().getSharedPreferences("TITLE_BAR_DATE_TEXT_FLIPPED", Context.MODE_PRIVATE);
		// Defaults to false, meaning unflipped, when nothing was saved.
		return sharedPreferences.getBoolean("flipped", false);
	}
	
	public void saveWidgetState(String widgetViewTag){
		
		SharedPreferences sharedPreferences = RalraViaApplication.getAppContext().getSharedPreferences("widget_list", Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
		sharedPreferencesEditor.putString("WIDGET_VIEW", widgetViewTag);
		sharedPreferencesEditor.commit();
	}
	
	public String loadWidgetState(){
		
		SharedPreferences sharedPreferences = RalraViaApplication.getAppContext().getSharedPreferences("widget_list", Context.MODE_PRIVATE);
		// Before any save, this returns WidgetService.WIDGET_VIEW_NOW.
		return sharedPreferences.getString("WIDGET_VIEW", WidgetService.WIDGET_VIEW_NOW);
	}
}
