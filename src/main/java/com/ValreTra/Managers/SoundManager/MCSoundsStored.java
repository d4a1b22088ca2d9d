/*
 * Built-in category stored under "DefaultSounds". After the base constructor has loaded any
 * archived lists, the constructor appends fixed entries. The athan list gets a silent sound, the
 * device's default notification sound, a bundled short athan and the sounds from MCModelSounds.
 * The alert list gets a silent sound and the notification sound. Display names come from the
 * athanNames string array, which therefore needs at least three entries.
 */
package com.ValreTra.Managers.SoundManager;

import android.media.RingtoneManager;

import com.RalraVia.RalraViaApplication;
import com.RalraVia.R;
import com.ValreTra.Entity.Sound.MCSound;
import com.ValreTra.Model.MCModelSounds;

import java.util.ArrayList;
import java.util.Arrays;

public class MCSoundsStored extends MCSoundType {

    public MCSoundsStored() {
        // add stored sound types

        // silent sound
        MCSound silentSound = MCSound.silentSound();
        silentSound.name_ar = "صامت" ;
        silentSound.name_en = "Silent";
        // Built-ins are appended after any archived athan sounds, so archived ones come first in
        // the list.
        _athanSounds.add(silentSound);

        // default sound
        String deffSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString();
        // The system default notification URI, as a string, serves as the sound's url.
        MCSound def = MCSound.newSoundWithTitle(RalraViaApplication.getAppContext().getApplicationContext().getResources().getStringArray(R.array.athanNames)[1], deffSound);
        def.name_ar = "صوت التنبيه" ;
        def.name_en = "Notification Sound";
        _athanSounds.add(def);

        // naser alqutami short athan
        String athanSound = "android.resource://com.RalraVia/raw/naserqutami_0_short.mp3";
        // playSound strips ".mp3" from this string before parsing it as a resource URI.
        MCSound athanSoundObj = MCSound.newSoundWithTitle(RalraViaApplication.getAppContext().getApplicationContext().getResources().getStringArray(R.array.athanNames)[2], athanSound);
        athanSoundObj.name_ar = "ناصر القطامي" ;
        athanSoundObj.name_en = "Nasser Alqutami";
        _athanSounds.add(athanSoundObj);

        MCModelSounds soundModel = new MCModelSounds() ;
        ArrayList<MCSound> soundMods =    new ArrayList<MCSound>(Arrays.asList(soundModel.sounds()));
        _athanSounds.addAll(soundMods);


        // add alert sounds
        MCSound alertSilentSound = MCSound.silentSound();
        alertSilentSound.name_ar = "صامت" ;
        alertSilentSound.name_en = "Silent";
        _alertSounds.add(alertSilentSound);

        // The alert entry comes from a second newSoundWithTitle call with the same URI and name as
        // the athan notification sound.
        deffSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString();
        String sndName = RalraViaApplication.getAppContext().getApplicationContext().getResources().getStringArray(R.array.athanNames)[1];
        def = MCSound.newSoundWithTitle(sndName , deffSound);
        def.name_ar = "صوت التنبيه" ;
        def.name_en = "Notification Sound";
        _alertSounds.add(def);

    }

    @Override
    public String title() {
        return RalraViaApplication.getAppContext().getResources().getString(R.string.Default_Sounds);
    }

    @Override
    public String key(){
        return "DefaultSounds";
    }

    @Override
    public String footer() {
         return RalraViaApplication.getAppContext().getResources().getString(R.string.Please_make_sure_the_device_is_not_in_silent_mode);
    }

    public String[] _athanSoundFiles() {
        // Fixed list of twelve file names; a new array is built on each call.
        return new String[]{
                "abdulbasetabdulsamad_0.mp3",
                "abdulbasetabdulsamad_1.mp3",
                "alimulla_0.mp3",
                "khalidjhaim_0.mp3",
                "majidharam_0.mp3",
                "masjidalaqsa_0.mp3",
                "masjidalaqsa_1.mp3",
                "mnsorzahrani_0.mp3",
                "mshariafasi_1.mp3",
                "random_0.mp3",
                "yahyahawwa_0.mp3",
                "yusufislam_0.mp3",
        };
    }

    public String[] _athanName() {
        String[] names = RalraViaApplication.getAppContext().getApplicationContext().getResources().getStringArray(R.array.athanNames);

        // skip the first three names
        String[] result = new String[names.length - 3];
        // With 15 names the result holds 12, and result[0] is names[3]. Fewer than three names
        // makes the size negative and throws NegativeArraySizeException.
        for (int i = 3; i < names.length; i++) {
            result[i - 3] = names[i];
        }

        return result;
    }

}
