package com.RalraVia.Managers.AlertManager;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.ValreTra.Entity.Sound.MCSound;
import com.ValreTra.Managers.SettingsManager.MCSettingsManager;
import com.ValreTra.Managers.SoundManager.MCSoundsManager;

/**
 * Plays the athan once per start and stays alive until the sound-finished broadcast stops it.
 */
public class NotificationPrayerStartCompleteAthanService extends Service {
	
	// Stops this service when the athan sound has finished playing.
	NotificationPrayerStopCompleteAthanReceiver stopCompleteAthanReceiver = 
			new NotificationPrayerStopCompleteAthanReceiver();
	
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	
    	// Call the function to start the service.
    	startService();
        
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Call the function to stop the service.
        stopService();
        
        // Unregister this receiver.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(stopCompleteAthanReceiver);
    }
    
	/**
	 * Registers the stop receiver even when no sound plays, so it must always be unregistered in
	 * onDestroy.
	 */
	private void startService() {
		
		// Play the athan only in normal ringer mode and when not ringing or in a call.
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Silent and vibrate modes fall through without sound; only normal mode outside a ringtone
		// or call plays.
		switch( am.getRingerMode() ){
		    case AudioManager.RINGER_MODE_SILENT:
		        break;
		    case AudioManager.RINGER_MODE_VIBRATE:
		        break;
		    case AudioManager.RINGER_MODE_NORMAL:
		    	if (am.getMode() != AudioManager.MODE_RINGTONE){
					if (am.getMode() != AudioManager.MODE_IN_CALL){
						
						// Start the athan/alert.
						MCSoundsManager.playSound(MCSettingsManager.soundSettings().athanSound());
		            }
		        }
		    	break;
		}
		
		// Register for when the sound is done playing, then we will stop the service.
		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(
				stopCompleteAthanReceiver, new IntentFilter(MCSound.kMCSoundFinishedPlaying));

 	}
	
	/**
	 * Stops playback so dismissing the notification or finishing the sound leaves nothing playing.
	 */
	private void stopService() {
		/* Stop the sound */
    	MCSoundsManager.stopPlaying();
    }

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
