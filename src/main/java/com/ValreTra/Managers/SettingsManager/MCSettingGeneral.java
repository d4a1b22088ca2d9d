/*
 * Wraps the general settings (calendar, time format, language and Hijri day offset) and stores
 * them under their own key. Every setter changes the in-memory MCGeneralSettings first, then calls
 * settingsUpdated. The override asks the scheduler to recalculate the date, then saves and
 * broadcasts. Each instance also listens to the app parameters for "hijriOffset" and, while auto
 * Hijri is on, takes over the server's offset. It keeps its own list of observers for that
 * property. The mDataFromServer flag marks whether an offset write came from the server or from
 * the user. A write from the user switches auto Hijri off.
 */
package com.ValreTra.Managers.SettingsManager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.RalraVia.RalraViaApplication;
import com.RalraVia.MainFragmentActivity;
import com.RalraVia.R;
import com.ValreTra.Entity.Date.ECalendar;
import com.ValreTra.Entity.Date.ELanguage;
import com.ValreTra.Entity.Date.ETimeFormat;
import com.ValreTra.Entity.Settings.MCGeneralSettings;
import com.ValreTra.Entity.Settings.MCSettings;
import com.ValreTra.IC.Managers.ICAppManager;
import com.ValreTra.Managers.AppSync.MCAppSync;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MCSettingGeneral extends MCSettingFacade implements PropertyChangeListener{

    private static final long serialVersionUID = 1L;
	/**
	 * Listeners for the Hijri offset; addObserver only puts entries here for the key
	 * "hijriOffset".
	 */
	private List<PropertyChangeListener> mHijriOffsetObservers = new ArrayList<PropertyChangeListener>();
	/**
	 * Set just before an offset write that comes from the app parameters; setHijriOffset reads it
	 * to keep auto Hijri on, then always clears it.
	 */
	private boolean mDataFromServer;
	
    public static String kSettingsObserveGeneralSettingsKey = "SettingsObserveGeneralSettingsKey";
    public static String kGeneralSettingsKey =  "GeneralSettingsKey";
    
    /**
     * Each instance registers itself with the app parameters, and only finalize removes it again.
     */
    public MCSettingGeneral(MCSettings aSettings)
    {
        settings = aSettings;
		MCAppSync.appParameters().addObserver(this, "hijriOffset");
	}

    public static String storageKey()
    {
        return kGeneralSettingsKey;
    }
    
    public static String observerKey()
    {
        return kSettingsObserveGeneralSettingsKey;
    }
    
    public static MCSettings defaultSettings()
    {
            return MCGeneralSettings.defaultSettings();
    }
    
    /**
     * Writes the defaults to storage before wrapping them, so the stored copy and the returned
     * object start out equal.
     */
    public static MCSettingGeneral newDefaultSettings()
    {
        MCSettings settings;
        settings = MCSettingGeneral.defaultSettings();
        MCSettingFacade.newDefaultSettings(settings, MCSettingGeneral.storageKey());
        return new MCSettingGeneral(settings);
    }
    
    /**
     * Reads the JSON saved under the general key; currentGeneralSettings later casts it to
     * MCGeneralSettings.
     */
    public static MCSettingGeneral newSavedSettings()
    {
        MCSettings settings = MCSettingFacade.newSavedSettings(MCSettingGeneral.storageKey());
        return new MCSettingGeneral(settings);
    }
    
    
	@Override
	protected void finalize() throws Throwable {
		MCAppSync.appParameters().removeObserver(this);
		super.finalize();
	}
    
  //application parameters on change
   	public void propertyChange(PropertyChangeEvent evt) 
   	{
   		// Reacts only to "hijriOffset" and only while autoHijri is on. With auto on and a server
   		// offset of 1, the flag makes setHijriOffset(1) keep auto on, then save and broadcast.
   		if(evt.getPropertyName().equals("hijriOffset"))
   		{
   			MCGeneralSettings settings = currentGeneralSettings();
   			if(settings.autoHijri)
   			{
   				int newOffset = MCAppSync.appParameters().hijriOffset();
   				mDataFromServer = true;
   				setHijriOffset(newOffset);
   			}
   		}
   	}
   	
   	private void notifyObserversOfHijriOffset(Object source, String property, Object oldValue, Object newValue)
   	{
   		// Builds a new event for each listener, always with this object as source and
   		// "hijriOffset" as the name.
   		for(PropertyChangeListener name: mHijriOffsetObservers)
   		{
   			PropertyChangeEvent evt = new PropertyChangeEvent(this, "hijriOffset", oldValue, newValue);
   			name.propertyChange(evt);
   		}
   	}
   	
   	/**
   	 * List.add accepts repeats, so adding the same listener twice means it is called twice per
   	 * change; keys other than "hijriOffset" are ignored.
   	 */
   	public void addObserver(PropertyChangeListener o, String key) 
   	{
   		if(key.equals("hijriOffset"))
   		{
   			mHijriOffsetObservers.add(o);
   		}
   	}
   	
   	public void removeObserver(PropertyChangeListener o) 
   	{
   		// Removes only the first matching entry if the listener was added more than once.
   		mHijriOffsetObservers.remove(o);
   	}
    
    public MCGeneralSettings currentGeneralSettings()
    {
       return (MCGeneralSettings)this.settings;
    }
    
    @Override
    public void settingsUpdated(String aStorageKey, String aObserverKey) 
    {
    	if(ICAppManager.scheduler() != null)
		{
			ICAppManager.scheduler().recalculateDateNow();
		}
    	super.settingsUpdated(aStorageKey, aObserverKey);
    }
    
    public void changePreferredCalendarByFlipping()
    {
            MCGeneralSettings settings = this.currentGeneralSettings();
            // Any value other than HIJRI becomes HIJRI, and HIJRI becomes GREGORIAN.
            settings.calendar = (settings.calendar == ECalendar.HIJRI)? ECalendar.GREGORIAN : ECalendar.HIJRI;
            this.settingsUpdated(MCSettingGeneral.storageKey(), MCSettingGeneral.observerKey());
    }
    
    public void setTimeFormat(ETimeFormat newFormat)
    {
       MCGeneralSettings settings = this.currentGeneralSettings();
       settings.timeFormat = newFormat;
       this.settingsUpdated(MCSettingGeneral.storageKey(),MCSettingGeneral.observerKey());
    }
    
    public void setLanguage(ELanguage language)
    {
       MCGeneralSettings settings = this.currentGeneralSettings();
       settings.language = language;
       
       String strLanguage = "";
       // ARABIC maps to "ar" and ENGLISH to "en"; any other value leaves strLanguage at its
       // starting value.
       switch (language) {
		case ARABIC:
			strLanguage = "ar";
			break;
		case ENGLISH:
			strLanguage = "en";
			break;

		default:
			break;
		}
       //set new language to the application prefrences
       SharedPreferences sp = null;
     sp = PreferenceManager.getDefaultSharedPreferences(RalraViaApplication.getAppContext());
     SharedPreferences.Editor  sharedPreferencesEditor = sp.edit();
     // A second copy of the language, kept under its own preference key apart from the JSON
     // settings.
     sharedPreferencesEditor.putString("language_list_preference", strLanguage);
     sharedPreferencesEditor.commit();
     
       // Saves and broadcasts before the toast, the locale change and the restart below.
       this.settingsUpdated(MCSettingGeneral.storageKey(), MCSettingGeneral.observerKey());
       //show the alert that the language changed
       Toast.makeText(RalraViaApplication.getAppContext(),RalraViaApplication.getAppContext().getResources().getString(R.string.languageChangedAlertText) , Toast.LENGTH_SHORT).show();

       //apply the new locale to the app resources
   	Locale locale = new Locale(strLanguage);
   	Locale.setDefault(locale);
   	Configuration config = new Configuration();
   	config.locale = locale;
   	// Changes the shared resources of the application context, so strings loaded after this point
   	// use the new locale.
   	RalraViaApplication.getAppContext().getResources().updateConfiguration(config, null);
   	
   	//reset app form root for the language to take new effect
   	
       Intent intent=new Intent(RalraViaApplication.getAppContext(),MainFragmentActivity.class);
       // NEW_TASK is required to start an activity from a non-activity context. CLEAR_TOP drops
       // the activities above an existing MainFragmentActivity so the screens are rebuilt in the
       // new language.
       intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
       intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
       RalraViaApplication.getAppContext().startActivity(intent);
    
    }
    
    public void setHijriOffset(int hijriOffset)
    {
       MCGeneralSettings settings = this.currentGeneralSettings();
       settings.hijriOffset = hijriOffset;
       if(!mDataFromServer)
       {
    	   setAutoHijri(false);
       }
       
       mDataFromServer = false;

       this.settingsUpdated(MCSettingGeneral.storageKey(),MCSettingGeneral.observerKey());
    }
    
    public void setAutoHijri(boolean isActive)
    {
       MCGeneralSettings settings = this.currentGeneralSettings();
       settings.autoHijri = isActive;
       // Only turning auto on pulls the server offset; turning it off keeps the current offset.
       if(settings.autoHijri)
       {
    	   int newOffset = MCAppSync.appParameters().hijriOffset();
    	   // The flag covers an observer writing the offset back through setHijriOffset, which
    	   // then keeps auto Hijri on; it is cleared afterwards, so a later manual change turns it
    	   // off.
    	   mDataFromServer = true;
    	   notifyObserversOfHijriOffset(this, "hijriOffset", hijriOffset(), newOffset);
    	   mDataFromServer = false;
    	   // Set after notifying, so the server offset is what gets saved even if no listener
    	   // wrote it back.
    	   settings.hijriOffset = newOffset;
       }
       
       this.settingsUpdated(MCSettingGeneral.storageKey(),MCSettingGeneral.observerKey());
    } 
    
    /**
     * These getters read straight from the in-memory settings, so they reflect changes that have
     * not yet been saved.
     */
    public ELanguage language()
    {
       return this.currentGeneralSettings().language;
    }
    
    public ETimeFormat timeFormat()
    {
       return this.currentGeneralSettings().timeFormat;
    }
    
    public int hijriOffset()
    {
       return this.currentGeneralSettings().hijriOffset;
    }
    
    public boolean autoHijri()
    {
       return this.currentGeneralSettings().autoHijri;
    }
    
    public ECalendar calendar()
    {
       return this.currentGeneralSettings().calendar;
    }
}
