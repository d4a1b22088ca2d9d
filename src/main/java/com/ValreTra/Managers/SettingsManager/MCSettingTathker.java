/*
 * Wraps the Tathker alert settings: an on/off state and a time per Tathker, both looked up by
 * tathkerKey(). The two changeAlertOfTathker overloads write into the maps taken from
 * MCTathkerSettings and then save and broadcast the whole settings object under the Tathker keys.
 */
package com.ValreTra.Managers.SettingsManager;

import com.ValreTra.Entity.Settings.MCSettings;
import com.ValreTra.Entity.Settings.MCTathkerSettings;
import com.ValreTra.Entity.Tathkar.MCTathker;

import java.util.HashMap;

public class MCSettingTathker extends MCSettingFacade{

    private static final long serialVersionUID = 1L;
    
	public static final String kSettingsObserveTathkerAlertsKey = "kSettingsObserveTathkerAlertsKey";
	public static final String kTathkerAlertsKey = "TathkerAlertsSettingsKey";

    public MCSettingTathker(MCSettings aSettings){
        super();
        settings = aSettings;
    }

    public static String storageKey()
    {
        return kTathkerAlertsKey;
    }
    
    public static String observerKey()
    {
        return kSettingsObserveTathkerAlertsKey;
    }
    
    public static MCSettings defaultSettings() 
    {
            return MCTathkerSettings.defaultSettings();
    }
    
    public static MCSettingTathker newDefaultSettings()
    {
        MCSettings settings = MCSettingTathker.defaultSettings();
        MCSettingFacade.newDefaultSettings(settings, MCSettingTathker.storageKey());
        return new MCSettingTathker(settings);
    }
    
    public static MCSettingTathker newSavedSettings()
    {
        MCSettings settings = MCSettingFacade.newSavedSettings(MCSettingTathker.storageKey());
        return new MCSettingTathker(settings);
    }
    
    
    public MCTathkerSettings currentTathkerAlerts() 
    {
        return (MCTathkerSettings)this.settings;
    }
    
    /**
     * The map holds Boolean objects; a key with no entry returns null, and unboxing it to boolean
     * throws NullPointerException.
     */
    public boolean tathkerAlertStateForTathker(MCTathker tathker) 
    {   
       String theKey = tathker.tathkerKey();
       return tathkerStates().get(theKey);
    }
    
    /**
     * Returns null for a Tathker whose key has no time entry.
     */
    public String tathkerAlertTimeForTathker(MCTathker tathker) 
    {   
       String theKey = tathker.tathkerKey();
       return tathkerTimes().get(theKey);
    }

    /**
     * The boolean overload sets the on/off state; the String overload below sets the time. Both
     * replace any earlier entry for the same key.
     */
    public void changeAlertOfTathker(MCTathker tathker, boolean isOn) 
    {
       
       tathkerStates().put(tathker.tathkerKey(),isOn);
       this.settingsUpdated(MCSettingTathker.storageKey(),MCSettingTathker.observerKey());
    }

    public void changeAlertOfTathker(MCTathker tathker, String newTime)
    { 
		tathkerTimes().put(tathker.tathkerKey(), newTime);
		this.settingsUpdated(MCSettingTathker.storageKey(),MCSettingTathker.observerKey());

     }

	/**
	 * Both map helpers go through currentTathkerAlerts each time, so they always use the current
	 * settings object.
	 */
	private HashMap<String, Boolean> tathkerStates() 
	{
        return this.currentTathkerAlerts().tathkerStates();
    }
	
	private HashMap<String, String> tathkerTimes()
	{
        return this.currentTathkerAlerts().tathkerTimes();
    }


}
