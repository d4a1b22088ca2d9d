/*
 * Base class for one category of sounds, holding separate athan and alert lists. The constructor
 * loads both lists from default preferences, where each is a Gson JSON array stored under key()
 * plus a suffix. Each add or remove rewrites the whole list under the same name. Subclasses supply
 * key(), title() and footer(); the base versions report an abstract method through MCConst and
 * return null. Removing a sound that is selected in the sound settings first resets that setting
 * to the default sound.
 */
package com.ValreTra.Managers.SoundManager;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.RalraVia.RalraViaApplication;
import com.ValreTra.Entity.Sound.MCSound;
import com.ValreTra.MCConst;
import com.ValreTra.Managers.SettingsManager.MCSettingsManager;
import com.google.gson.Gson;

import java.util.ArrayList;

public class MCSoundType extends Object {


    public static final String kAlertSuffix = "kAlertSuffix4";
    public static final String kAthanSuffix = "kAthanSuffix4";

    public ArrayList<MCSound> _athanSounds;
    public ArrayList<MCSound> _alertSounds;

    public MCSoundType() {

        _athanSounds = new ArrayList<>();
        _alertSounds = new ArrayList<>();

        // load archived sounds from preferences
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(RalraViaApplication.getAppContext());
        Gson gson = new Gson();

        // key() is called during construction, so a subclass override runs before that subclass's
        // own fields are set and must not depend on them; the subclasses shown return constants. A
        // missing entry yields the empty string, which Gson parses to null, so the log branch is
        // taken. For MCSoundsDownloaded the name is "DownloadedSounds" + "kAlertSuffix4" =
        // "DownloadedSoundskAlertSuffix4".
        MCSound[] alerts = gson.fromJson(pref.getString(this.key().concat(kAlertSuffix), ""), MCSound[].class);
        if (alerts != null) {
            for (MCSound s : alerts) {
                this._alertSounds.add(s);
            }
        } else {
            Log.d("MCSoundType", String.format("No %s alerts archived", this.title()));
        }

        MCSound[] athans = gson.fromJson(pref.getString(this.key().concat(kAthanSuffix), ""), MCSound[].class);
        if (athans != null) {
            for (MCSound s : athans) {
                this._athanSounds.add(s);
            }
        } else {
            Log.d("MCSoundType", String.format("No %s alerts archived", this.title()));
        }


    }

    public boolean addAlertSound(MCSound newSound) {
        boolean ret = true;
        // Duplicates, judged by MCSound.equals, are rejected with false, and nothing is written.
        for (MCSound s : _alertSounds) {
            if (s.equals(newSound)) {
                return false;
            }
        }
        _alertSounds.add(newSound);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(RalraViaApplication.getAppContext());
        SharedPreferences.Editor ed = pref.edit();

        Gson gson = new Gson();
        // The whole list is serialized, not just the new item, so the stored array mirrors
        // _alertSounds; commit() writes synchronously before returning.
        String json = gson.toJson(_alertSounds);
        ed.putString(this.key().concat(kAlertSuffix), json);
        ed.commit();
        return ret;
    }

    public boolean addAthanSound(MCSound newSound) {
        boolean ret = true;
        // Same duplicate rule and storage scheme as addAlertSound, under the athan suffix.
        for (MCSound s : _athanSounds) {
            if (s.equals(newSound)) {
                return false;
            }
        }
        _athanSounds.add(newSound);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(RalraViaApplication.getAppContext());
        SharedPreferences.Editor ed = pref.edit();

        Gson gson = new Gson();
        String json = gson.toJson(_athanSounds);
        ed.putString(this.key().concat(kAthanSuffix), json);
        ed.commit();
        return ret;
    }

    /**
     * Returns false when the sound is not listed; otherwise removes it and rewrites the whole list
     * to preferences, as the add methods do.
     */
    public boolean removeAlertSound(MCSound rmSound) {
        if (!_alertSounds.contains(rmSound)) {
            return false;
        }

        // If the removed sound is the user's current alert choice, the setting falls back to the
        // default alert sound so it does not keep naming the removed sound.
        MCSound selectedSound = MCSettingsManager.soundSettings().alertSound();
        if (selectedSound.equals(rmSound)) {
            MCSettingsManager.soundSettings().setAlertSound(MCSound.defaultAlertSound());
        }
        _alertSounds.remove(rmSound);
        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(RalraViaApplication.getAppContext()).edit();
        ed.putString(this.key().concat(kAlertSuffix), new Gson().toJson(_alertSounds));
        ed.commit();
        return true;
    }

    public boolean removeAthanSound(MCSound rmSound) {
        if (!_athanSounds.contains(rmSound)) {
            return false;
        }

        // Same fallback for the selected athan sound, using the default athan sound.
        MCSound selectedSound = MCSettingsManager.soundSettings().athanSound();
        if (selectedSound.equals(rmSound)) {
            MCSettingsManager.soundSettings().setAthanSound(MCSound.defaultAthanSound());
        }

        _athanSounds.remove(rmSound);
        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(RalraViaApplication.getAppContext()).edit();
        ed.putString(this.key().concat(kAthanSuffix), new Gson().toJson(_athanSounds));
        ed.commit();
        return true;
    }

    public String title() {
        MCConst.MCABSTRACTMETHOD(MCSoundType.class.getName());
        return null;
    }

    public String key() {
        MCConst.MCABSTRACTMETHOD(MCSoundType.class.getName());
        return null;
    }

    public String footer() {
        MCConst.MCABSTRACTMETHOD(MCSoundType.class.getName());
        return null;
    }

    public boolean isEqual(Object object) {
        // Two categories count as equal when their keys match, whatever their lists hold.
        return object instanceof MCSoundType &&((MCSoundType )object).key().equals(this.key());
    }
    public MCSound[] alertSounds() {
        // Copies into a new array of exact size, so callers can iterate or change the array
        // without altering the list.
        MCSound[] ret = new MCSound[_alertSounds.size()];
        ret = _alertSounds.toArray(ret);
        return ret;
    }

    public MCSound[] athanSounds() {
        MCSound[] ret = new MCSound[_athanSounds.size()];
        ret = _athanSounds.toArray(ret);
        return ret;
    }

}
