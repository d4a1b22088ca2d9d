/*
 * Category for downloaded sounds, stored under "DownloadedSounds". Adding or removing an athan
 * sound also sends a local broadcast carrying that sound, so observers can refresh. filterList
 * drops from a list of athans those whose file name matches an athan sound already downloaded.
 */
package com.ValreTra.Managers.SoundManager;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.RalraVia.RalraViaApplication;
import com.RalraVia.R;
import com.ValreTra.Entity.Download.MCAthan;
import com.ValreTra.Entity.Sound.MCSound;

import java.util.ArrayList;

public class MCSoundsDownloaded extends MCSoundType {

    public static final String kMCSoundsDownloadedObserverKey = "MCSoundsDownloadedObserverKey";
    public static final String kMCSoundsDownloadedObject = "kMCSoundsDownloadedObject";

    @Override
    public boolean addAthanSound(MCSound newSound) {
        // The broadcast goes out even when the base call returns false for a duplicate.
        boolean ret = super.addAthanSound(newSound);

        Intent intent = new Intent(kMCSoundsDownloadedObserverKey);
        intent.putExtra(kMCSoundsDownloadedObject, newSound);
        LocalBroadcastManager.getInstance(RalraViaApplication.getAppContext()).sendBroadcast(intent);
        return ret;
    }

    @Override
    public boolean removeAthanSound(MCSound rmSound) {
        Error error = null;
        // When the sound was not in the list, observers are still notified, but false is returned.
        if (super.removeAthanSound(rmSound) && error == null) {
            Intent intent = new Intent(kMCSoundsDownloadedObserverKey);
            intent.putExtra(kMCSoundsDownloadedObject, rmSound);
            LocalBroadcastManager.getInstance(RalraViaApplication.getAppContext()).sendBroadcast(intent);
        } else {
            Log.d("MCSoundsDownloaded", String.format("Error removing sound (%s) :/ ERROR: (%s)", rmSound, error != null ? error.getLocalizedMessage() : null));

            Intent intent = new Intent(kMCSoundsDownloadedObserverKey);
            intent.putExtra(kMCSoundsDownloadedObject, rmSound);
            LocalBroadcastManager.getInstance(RalraViaApplication.getAppContext()).sendBroadcast(intent);

            return false;
        }

        return true;
    }


    public void filterList(ArrayList<MCAthan> athans) {
        // Matches are gathered first and removed after the loops, because removing from athans
        // while iterating it would throw ConcurrentModificationException.
        ArrayList<MCAthan> array = new ArrayList<MCAthan>(athans.size());
        MCSound[] currentlyDownloaded = this.athanSounds();

        for (MCAthan a : athans) {
            for (MCSound s : currentlyDownloaded) {
                // Compares only the text after the last '/', e.g. "a/b/x.mp3" and "c/x.mp3" both
                // give "x.mp3". A value with no '/' gives lastIndexOf -1, so the whole string is
                // compared.
                if (s.url.substring(s.url.lastIndexOf('/') + 1).equals(a.mp3Link.substring(a.mp3Link.lastIndexOf('/') + 1))) {
                    array.add(a);
                    break;
                }
            }
        }
        athans.removeAll(array);
    }

    @Override
    public String title() {
        return RalraViaApplication.getAppContext().getResources().getString(R.string.Downloaded_Sounds);
    }

    @Override
    public String key() {
        return "DownloadedSounds";
    }

    @Override
    public String footer() {
        return RalraViaApplication.getAppContext().getResources().getString(R.string.Swipe_to_delete_sounds);
    }
}
