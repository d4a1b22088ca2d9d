/*
 * Keeps an alert sound, an array of athan sounds and a volume, and on construction sets
 * advancedEnabled when the athan sounds are not all alike. newSoundSettingsWithAthan fills five
 * slots with one sound, so settings made that way start with advancedEnabled false. setAthanSound
 * overwrites every slot but leaves advancedEnabled unchanged. Gson skips the transient flag, and
 * initWithGson recomputes it through the constructor.
 */
package com.ValreTra.Entity.Settings;

import com.ValreTra.Entity.Sound.MCSound;
import com.google.gson.Gson;

import java.util.Arrays;

public class MCSoundSettings extends MCSettings {

    public MCSound alertSound;
    public MCSound[] allAthanSounds;
    public double volume;
    public transient boolean advancedEnabled;

    /**
     * inAdvanced must be non-null and non-empty, since the first entry seeds the comparison;
     * entries must be non-null for isEqual, which compares their sound files.
     */
    public MCSoundSettings (MCSound inAlert, MCSound[] inAdvanced, double inVolume)
    {
        alertSound  = inAlert;
        // The array itself is copied, but the MCSound objects are shared with the caller.
        allAthanSounds = new MCSound[inAdvanced.length];
        for (int i = 0; i < inAdvanced.length; i++)
        {
            allAthanSounds[i] = inAdvanced[i];
        }
        volume = inVolume;

        // Finding whether advanced is enabled
        advancedEnabled = false;
        MCSound prev = allAthanSounds[0];
        for (MCSound cur: allAthanSounds)
        {
            // Each sound is compared with the one before it, so any neighbouring pair that isEqual
            // reports as different sets the flag. For example, A,A,B,B,B gives true and five equal
            // sounds give false. The first step compares entry 0 with itself.
            advancedEnabled = advancedEnabled || !cur.isEqual(prev);
            prev = cur;
        }
    }

    public static MCSoundSettings defaultSettings()
    {
        MCSound athan = MCSound.defaultAthanSound();
        MCSound alert = MCSound.defaultAlertSound();
        return MCSoundSettings.newSoundSettingsWithAthan(athan, alert, 50.0);
    }

    public static MCSoundSettings newSoundSettingsWithAthan ( MCSound athan,  MCSound inAlertSound, double inVolume)
    {
        MCSound [] athanArray = new MCSound[5];
        for (int i = 0; i < athanArray.length; i++)
        {
            athanArray[i] = athan;
        }
        return newSoundSettingsWithAlert(inAlertSound, athanArray, inVolume);
    }

    public static MCSoundSettings newSoundSettingsWithAlert ( MCSound inAlertSound, MCSound[] inAll, double  inVolume)
    {
        return new MCSoundSettings(inAlertSound, inAll, inVolume);
    }

    /**
     * Returns slot 0 only, which stands for every slot while all sounds match.
     */
    public MCSound athanSound()
    {
        return allAthanSounds[0];
    }


    public void setAthanSound ( MCSound athanSound)
    {
        for (int i = 0; i < allAthanSounds.length; i++)
        {
            allAthanSounds[i] = athanSound;
        }
    }

    public String description () {
    return String.format("SoundSetting: %s, %s, %.2f",
                            alertSound, Arrays.toString(allAthanSounds), volume);
    }

    public static final String kAlertSoundKey = "AlertSoundKey";
    public static final String kAdvancedArrayKey = "AdvancedArrayKey";

    public static final String kVolumeValueKey = "VolumeValueKey";

    public MCSoundSettings initWithGson(String json) {
        Gson gson = new Gson();
        MCSoundSettings soundS = gson.fromJson(json, MCSoundSettings.class);
        return new MCSoundSettings(soundS.alertSound, soundS.allAthanSounds, soundS.volume);
    }
}
