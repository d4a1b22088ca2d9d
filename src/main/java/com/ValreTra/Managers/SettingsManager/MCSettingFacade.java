/*
 * Keeps each group of settings in the app's default SharedPreferences as a Gson JSON string under
 * that group's storage key. The static methods write a fresh settings object or read one back,
 * picking the concrete class from the key. An instance holds the live settings object, and
 * settingsUpdated is the single path that saves it and tells listeners. Subclasses change fields
 * on settings first, then call settingsUpdated with their own storage and observer keys, so what
 * is saved and broadcast is always the in-memory object at that moment.
 */
package com.ValreTra.Managers.SettingsManager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.RalraVia.RalraViaApplication;
import com.ValreTra.Entity.Settings.MCAlertsSettings;
import com.ValreTra.Entity.Settings.MCAthanSettings;
import com.ValreTra.Entity.Settings.MCEqamaSettings;
import com.ValreTra.Entity.Settings.MCGeneralSettings;
import com.ValreTra.Entity.Settings.MCSettings;
import com.ValreTra.Entity.Settings.MCSoundSettings;
import com.ValreTra.Entity.Settings.MCTathkerSettings;
import com.google.gson.Gson;

import java.io.Serializable;

public class MCSettingFacade implements Serializable{

    private static final long serialVersionUID = 1L;
    /**
     * The live settings object that subclasses cast to their own type; it is what settingsUpdated
     * serializes, and it travels with the facade in the broadcast.
     */
    public MCSettings settings;
    /**
     * True only while settingsUpdated is saving and broadcasting; a call made on the same object
     * during that time is dropped, not queued.
     */
    private boolean didPostNotif = false;
    
    
    /**
     * Extra name under which settingsUpdated attaches this facade to the broadcast intent, so
     * receivers can read the changed settings from it.
     */
    public static final String kMCSettingFacadeObject = "kMCSettingFacadeObject";
    
    /**
     * Overwrites whatever is stored under aStorageKey with aSettings as JSON; commit writes
     * synchronously, so the value is on disk when this returns.
     */
    public static void newDefaultSettings(MCSettings aSettings, String aStorageKey)
    {
        SharedPreferences sp = null;
        sp = PreferenceManager.getDefaultSharedPreferences(RalraViaApplication.getAppContext());
        SharedPreferences.Editor  ed = sp.edit();

        
        Gson gsonObj = new Gson();
        String jsonStr = gsonObj.toJson(aSettings);
        ed.putString(aStorageKey , jsonStr);//SAVE OBJECT

        ed.commit();
    }
    
    /**
     * Compares aStorageKey with each subclass's key constant to choose the class Gson builds. For
     * a key that matches none of the six, no branch runs and the result is null.
     */
    public static MCSettings newSavedSettings(String aStorageKey)
    {
        MCSettings settings = null;
        
        SharedPreferences sp = null;
        sp = PreferenceManager.getDefaultSharedPreferences(RalraViaApplication.getAppContext());
        
        Gson gsonObj = new Gson();
        if(aStorageKey.equals(MCSettingAthan.kAthanAlertsKey))
        {
             settings = gsonObj.fromJson(sp.getString(aStorageKey, ""), MCAthanSettings.class);
        }
        else if(aStorageKey.equals(MCSettingAlerts.kAlertsSettingsKey))
        {
             settings = gsonObj.fromJson(sp.getString(aStorageKey, ""), MCAlertsSettings.class);
        }
        else if(aStorageKey.equals(MCSettingEqama.kEqamaTimesKey))
        {
             settings = gsonObj.fromJson(sp.getString(aStorageKey, ""), MCEqamaSettings.class);
        }
        else if(aStorageKey.equals(MCSettingGeneral.kGeneralSettingsKey))
        {
             settings = gsonObj.fromJson(sp.getString(aStorageKey, ""), MCGeneralSettings.class);
        }
        else if(aStorageKey.equals(MCSettingTathker.kTathkerAlertsKey))
        {
             settings = gsonObj.fromJson(sp.getString(aStorageKey, ""), MCTathkerSettings.class);
        }
        else if(aStorageKey.equals(MCSettingSound.kSoundSettingsKey))
        {
             settings = gsonObj.fromJson(sp.getString(aStorageKey, ""), MCSoundSettings.class);
        }

        
        
        return settings;
    }
    
    /**
     * Saves the current settings under aStorageKey, then sends a local broadcast whose action is
     * aObserverKey, so only receivers registered for that group's key hear it.
     */
    public void settingsUpdated(String aStorageKey, String aObserverKey)
    {
    	if(!this.didPostNotif)
    	{
    		this.didPostNotif = true;
    		SharedPreferences sp = null;
            sp = PreferenceManager.getDefaultSharedPreferences(RalraViaApplication.getAppContext());
            SharedPreferences.Editor  ed = sp.edit();

            
            Gson gsonObj = new Gson();
            String jsonStr = gsonObj.toJson(settings);
            ed.putString(aStorageKey , jsonStr);//SAVE OBJECT

            
            ed.commit();

            // The intent action is the observer key, for example MCSettingGeneral.observerKey()
            // for general settings.
            Intent intent = new Intent(aObserverKey);
            // The facade is Serializable, so it can go in as an extra together with its settings
            // field.
            intent.putExtra(MCSettingFacade.kMCSettingFacadeObject, this);
            LocalBroadcastManager.getInstance(RalraViaApplication.getAppContext()).sendBroadcast(intent);

            this.didPostNotif = false;
    	}
        
    }
    

}
