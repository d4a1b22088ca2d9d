/*
 * Shared manager that owns the three sound categories, finds sounds by title across them, and
 * plays one sound at a time through a static MediaPlayer. A local broadcast receiver registered at
 * construction clears the current sound when a finished-playing notice names it. Playback state is
 * static and changed inside synchronized static methods, so all instances and callers share it.
 */
package com.ValreTra.Managers.SoundManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.RalraVia.RalraViaApplication;
import com.ValreTra.Entity.Sound.MCSound;
import com.ValreTra.MCConst;

public class MCSoundsManager extends Object {

    static MCSoundsManager instance = null;
    public static MCSoundsManager sharedManager;

    static MediaPlayer audioPlayer = null;
    static MCSound soundPlaying = null;
    public MCSoundType[] soundTypes;
    public MCSoundsStored storedSounds;
    public MCSoundsImported importedSounds;
    public MCSoundsDownloaded downloadedSounds;


    /////////////// Broadcast Receiver
    BroadcastReceiver soundFinishedPlaying = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            soundFinishedPlaying(intent);
        }
    };


    public MCSoundsManager() {
        super();

        // The order is fixed: storedSounds(), downloadedSounds() and importedSounds() cast slots
        // 0, 1 and 2, so reordering would cause ClassCastException. Lookups by title also search
        // stored sounds first.
        soundTypes = new MCSoundType[3] ;
        soundTypes[0] =  new MCSoundsStored();
        soundTypes[1] =  new MCSoundsDownloaded();
        soundTypes[2] =   new MCSoundsImported();

        LocalBroadcastManager.getInstance(RalraViaApplication.getAppContext()).registerReceiver(soundFinishedPlaying, new IntentFilter(MCSound.kMCSoundFinishedPlaying));

    }

    public synchronized static MCSoundsManager sharedManager() {
        if (instance == null) {
            instance = new MCSoundsManager();
        }
        return instance;
    }

    @Override
    protected void finalize() throws Throwable {
        LocalBroadcastManager.getInstance(RalraViaApplication.getAppContext()).unregisterReceiver(soundFinishedPlaying);
        super.finalize();
    }

    public static MCSound alertSoundNamed(String name) {

        // "silent" in any letter case returns the silent sound. Otherwise the first alert sound
        // whose title equals name exactly wins, scanning categories in array order. With no match,
        // MCConst.MCABSTRACTMETHOD is called and null is returned; name must not be null.
        if (!name.toLowerCase().equals("silent")) {
            // find it
            MCSoundsManager mgr = MCSoundsManager.sharedManager();
            for (MCSoundType type : mgr.soundTypes) {
                for (MCSound s : type.alertSounds()) {
                    if (s.title.equals(name)) { return s ; }
                }
            }
            MCConst.MCABSTRACTMETHOD("MCSoundsManager");
            return null;
        } else {
            return MCSound.silentSound() ;
        }

    }

    public  static  MCSound athanSoundNamed(String name) {

        // Same search as alertSoundNamed, over the athan lists.
        if (!name.toLowerCase().equals("silent")) {
            // find it
            MCSoundsManager mgr = MCSoundsManager.sharedManager();
            for (MCSoundType type : mgr.soundTypes) {
                for (MCSound s : type.athanSounds()) {
                    if (s.title.equals(name)) { return s ; }
                }
            }

            MCConst.MCABSTRACTMETHOD("MCSoundsManager");
            return null ;
        } else {
            return MCSound.silentSound();
        }
    }

    public static MCSoundsStored storedSound(){ return MCSoundsManager.sharedManager().storedSounds() ; }

    public static MCSoundsImported importedSound() { return MCSoundsManager.sharedManager().importedSounds() ; }
    public static MCSoundsDownloaded downloadedSound() { return MCSoundsManager.sharedManager().downloadedSounds() ; }

    public static synchronized void playSound(final MCSound aSound) {
        // The sound still playing is told it has completed, with the old player, before being
        // replaced, so its completion handling runs even though it was cut off.
        if (soundPlaying != null) {
            soundPlaying.onCompletion(audioPlayer);
        }

        soundPlaying = aSound;
        if (audioPlayer != null) {
            // The old player is stopped and released before it is replaced.
            audioPlayer.stop();
            audioPlayer.release();
        }

        audioPlayer = MediaPlayer.create(RalraViaApplication.getAppContext(), Uri.parse(aSound.url.replace(".mp3", "")));
        // MediaPlayer.create returns null when it cannot open the source; then no listeners are
        // attached and audioPlayer stays null.
        if (audioPlayer != null) {
            audioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // The sound itself receives the completion callback.
            audioPlayer.setOnCompletionListener(aSound);
        }
    }

    public static synchronized void stopPlaying() {
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
        }
        // Both are nulled after release, so a later playSound or stopPlaying does not call stop()
        // on a released player.
        soundPlaying = null;
        audioPlayer = null;
    }

    public static MCSound soundPlaying() {
        return soundPlaying;
    }

    public MCSoundsStored storedSounds() {
        return (MCSoundsStored)soundTypes[0];
    }
    public MCSoundsDownloaded downloadedSounds() {
        return (MCSoundsDownloaded)soundTypes[1];
    }
    public MCSoundsImported importedSounds() {
        return (MCSoundsImported)soundTypes[2];
    }

    public void soundFinishedPlaying(Intent notif) {
        Object sound = notif.getSerializableExtra(MCSound.kMCSoundObject);
        // Identity comparison: only the exact object held in soundPlaying clears it.
        if (sound == soundPlaying) {
            soundPlaying = null;
        }
    }

}
