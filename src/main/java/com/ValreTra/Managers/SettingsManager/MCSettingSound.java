/*
 * Wraps the sound settings: the Athan sounds, the alert sound, the volume and the advanced switch.
 * Setters change the in-memory MCSoundSettings first. Next they ask the alert manager to schedule
 * its notifications again. Only then do they save and broadcast through settingsUpdated under the
 * sound keys.
 */
package com.ValreTra.Managers.SettingsManager;

import com.ValreTra.Entity.Prayer.MCPrayerTime;
import com.ValreTra.Entity.Settings.MCSettings;
import com.ValreTra.Entity.Settings.MCSoundSettings;
import com.ValreTra.Entity.Sound.MCSound;
import com.ValreTra.IC.Managers.ICAppManager;

public class MCSettingSound extends MCSettingFacade{

    private static final long serialVersionUID = 1L;
	public static final String kSettingsObserveSoundKey = "SettingsObserveSoundKey";
	public static final String kSoundSettingsKey = "SoundSettingsSettingsKey";
    
    public MCSettingSound(MCSettings aSettings)
    {
        super();
        settings = aSettings;
    }

    public static String storageKey()
    {
        return kSoundSettingsKey;
    }
    
    public static String observerKey()
    {
        return kSettingsObserveSoundKey;
    }
    
    public static MCSettings defaultSettings()
    {
            return MCSoundSettings.defaultSettings();
    }
    
    public static MCSettingSound newDefaultSettings()
    {
        MCSettings settings = MCSettingSound.defaultSettings();
        MCSettingFacade.newDefaultSettings(settings, MCSettingSound.storageKey());
        return new MCSettingSound(settings);
    }
    
    public static MCSettingSound newSavedSettings()
    {
        MCSettings settings = MCSettingFacade.newSavedSettings(MCSettingSound.storageKey());
        return new MCSettingSound(settings);
    }
    
    public MCSoundSettings currentSoundSettings()
    {
        return (MCSoundSettings)this.settings;
    }
    
    /**
     * Uses getPrayer() minus one as the index into allAthanSounds, with 0 kept as 0. A prayer of 3
     * reads index 2; prayers 0 and 1 both read index 0. An index past the array's end throws
     * ArrayIndexOutOfBoundsException.
     */
    public MCSound athanSoundForPrayerTime(MCPrayerTime prayer) 
    {
        int prayer2=0;
        MCSound[] allSounds;
        allSounds=this.allAthanSounds();
        if(prayer.getPrayer() != 0)
        {prayer2= prayer.getPrayer()-1; }
        return allSounds[prayer2];
    }

    
    public void setAthanSound(MCSound athan) 
    {
       MCSoundSettings settings = this.currentSoundSettings();
       settings.setAthanSound(athan);
       // Rescheduling runs after the in-memory change and before saving; only the prayer alerts
       // are rescheduled here.
       ICAppManager.alertManager().prayersAlert().scheduleNotifications();
       this.settingsUpdated(MCSettingSound.storageKey(),MCSettingSound.observerKey());
    }
    
    public void setAlertSound(MCSound alert) {
    	MCSoundSettings settings = this.currentSoundSettings();
    	settings.alertSound = alert;
        // A new alert sound reschedules only the Tathker alerts.
        ICAppManager.alertManager().tathkerAlert().scheduleNotifications();
        this.settingsUpdated(MCSettingSound.storageKey(), MCSettingSound.observerKey());
    }

    public MCSound alertSound()
   {
      MCSoundSettings settings = this.currentSoundSettings();
      return settings.alertSound;
   }
    
    public MCSound athanSound()
   {
      MCSoundSettings settings = this.currentSoundSettings();
      return settings.athanSound();
   }
    
    /**
     * Returns the array held by the settings object itself, so writing into it changes the
     * settings without saving or broadcasting.
     */
    public MCSound[] allAthanSounds()
   {
      MCSoundSettings settings = this.currentSoundSettings();
      return settings.allAthanSounds;
   }

    public double volume()
    {
       MCSoundSettings settings = this.currentSoundSettings();
       return settings.volume;
    }
    
    public boolean advancedEnabled()
   {
      MCSoundSettings settings = this.currentSoundSettings();
      return settings.advancedEnabled;
   }

}
