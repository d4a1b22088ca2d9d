/*
 * Holds one wrapper for each of the six settings groups and hands them out through static
 * accessors. On the first start, shown by a missing flag in the default SharedPreferences, it
 * writes defaults for every group and then sets the flag. On later starts it loads each group from
 * what was saved.
 */
package com.ValreTra.Managers.SettingsManager;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.RalraVia.RalraViaApplication;

public  class MCSettingsManager {

	/**
	 * Created lazily by sharedManager; every static accessor below goes through it.
	 */
	private static MCSettingsManager instance = null;
	
	/**
	 * Preference key for the first-run flag; a different key name would make every install look
	 * new and write the defaults again.
	 */
	public static String SETTINGSINITIALIZED = "DidYouEverInitializeTheSettings39";
	
	public MCSettingGeneral generalSettings;
	public MCSettingEqama eqamaSettings;
    public MCSettingAthan athanSettings;
    public MCSettingTathker tathkerSettings;
    public MCSettingAlerts alertsSettings;
    public MCSettingSound soundSettings;
	
    /**
     * Synchronized so two threads racing on the first call cannot build two managers, each loading
     * or writing settings.
     */
    public static synchronized MCSettingsManager sharedManager(){
  	  if(instance == null){
  		instance=new MCSettingsManager();
  	  }
  	  return instance;
  	}
    
    public static  MCSettingGeneral generalSettings(){
    	return sharedManager().generalSettings;
    }
    public static  MCSettingEqama eqamaSettings(){
    	return sharedManager().eqamaSettings;
    }
    public static  MCSettingAthan athanSettings(){
    	return sharedManager().athanSettings;
    }
    public static  MCSettingTathker tathkerSettings(){
    	return sharedManager().tathkerSettings;
    }
    public static  MCSettingAlerts alertsSettings(){
    	return sharedManager().alertsSettings;
    }
    public static  MCSettingSound soundSettings(){
    	return sharedManager().soundSettings;
    }
    
	  /**
	   * Loads or writes the settings for all six groups in one pass. Building generalSettings also
	   * registers it with the app parameters.
	   */
	  public MCSettingsManager(){
		//check if user run first time will check the settings with boolean
		SharedPreferences sp = null;
		sp = PreferenceManager.getDefaultSharedPreferences(RalraViaApplication.getAppContext());
		boolean settingsInitialized = sp.getBoolean(SETTINGSINITIALIZED, false);
		if(! settingsInitialized)//first time starting the application 
		{
			// user run for the first time the app
			generalSettings = MCSettingGeneral.newDefaultSettings();
			eqamaSettings = MCSettingEqama.newDefaultSettings();
			athanSettings = MCSettingAthan.newDefaultSettings();
			tathkerSettings = MCSettingTathker.newDefaultSettings();
			alertsSettings = MCSettingAlerts.newDefaultSettings();
			soundSettings = MCSettingSound.newDefaultSettings();
			
			// The flag is written only after all six groups are saved. If the app stops before
			// this commit, the next start writes the defaults again.
			SharedPreferences.Editor  sharedPreferencesEditor = sp.edit();
			sharedPreferencesEditor.putBoolean(MCSettingsManager.SETTINGSINITIALIZED, true);//set apps first run done 
			sharedPreferencesEditor.commit();
	}
		else//not the first time starting the application
		{
			generalSettings = MCSettingGeneral.newSavedSettings();
			eqamaSettings = MCSettingEqama.newSavedSettings();
			athanSettings = MCSettingAthan.newSavedSettings();
			tathkerSettings = MCSettingTathker.newSavedSettings();
			alertsSettings = MCSettingAlerts.newSavedSettings();
			soundSettings = MCSettingSound.newSavedSettings();
		}
	  }
	  
}
