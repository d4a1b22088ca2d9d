/*
 * Runs each time the minute-repeating alarm set by ServiceAthanNotification fires. It computes
 * today's prayer times, and if an enabled prayer falls on the current hour and minute it posts a
 * notification and, unless the phone is in vibrate mode, starts the athan playback service. It
 * also stops ServiceAthanNotification once every prayer's athan alert is off, which cancels that
 * alarm. The title and text fields carry values from onReceive into showPrayerNotification, so
 * they must be set before that method is called.
 */
package com.RalraVia.Managers.AlertManager;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v4.app.NotificationCompat;

import com.RalraVia.R;
import com.ValreTra.Entity.Date.MCDate;
import com.ValreTra.Entity.Prayer.EPrayer;
import com.ValreTra.Entity.Prayer.MCPrayerTime;
import com.ValreTra.Managers.SettingsManager.MCSettingsManager;
import com.ValreTra.Model.MCModelPrayerTimes;

import java.util.Calendar;

public class ReceiverAthanNotification extends BroadcastReceiver {	
	
	public static final String NOTIFICATION_TYPE = "NOTIFICATION_TYPE";
	/**
	 * A fixed ID, so each new prayer notification replaces the one still showing.
	 */
	private static final int NOTIFICATION_PRAYER_ID = 12093;
	public static final int NOTIFICATION_PRAYER_TYPE = 1;
	public static final int NOTIFICATION_TATHKEER_TYPE = 2;
	
	private String notificationTitle;
	private String notificationText;
    
    @Override
    public void onReceive(Context context, Intent intent) {
    	    	
    	notificationTitle = context.getResources().getString(R.string.app_name);
    	
    	// Times are recomputed on every call from MCDate.dateNow(), so they always follow the
    	// current day.
    	MCModelPrayerTimes mcModelPrayerTimes = new MCModelPrayerTimes();
    	MCPrayerTime[] mcPrayerTimes = mcModelPrayerTimes.prayerTimesDayForDate( MCDate.dateNow() );
    	
    	Calendar calendar =  Calendar.getInstance();
    	
    	// Only indices 0, 2, 3, 4 and 5 are checked. The chain stops at the first enabled prayer
    	// whose hour and minute both equal the current time, so at most one notification is posted
    	// per call. Example: with Fajr enabled at 4:52, a call at 04:52 posts its
    	// notificationString, while a call at 04:53 posts nothing, since only the exact minute
    	// matches.
    	if (MCSettingsManager.athanSettings().athanAlertStateForPrayer(EPrayer.FAJR) == true && mcPrayerTimes[0].hour() == calendar.get(calendar.HOUR_OF_DAY) && mcPrayerTimes[0].minute() == calendar.get(calendar.MINUTE)){
    		notificationText = mcPrayerTimes[0].notificationString();
    		showPrayerNotification(context);
    	} else if (MCSettingsManager.athanSettings().athanAlertStateForPrayer(EPrayer.DOHOR) == true && mcPrayerTimes[2].hour() == calendar.get(calendar.HOUR_OF_DAY) && mcPrayerTimes[2].minute() == calendar.get(calendar.MINUTE)){
    		notificationText = mcPrayerTimes[2].notificationString();
    		showPrayerNotification(context);
    	} else if (MCSettingsManager.athanSettings().athanAlertStateForPrayer(EPrayer.AESER) == true && mcPrayerTimes[3].hour() == calendar.get(calendar.HOUR_OF_DAY) && mcPrayerTimes[3].minute() == calendar.get(calendar.MINUTE)){
    		notificationText = mcPrayerTimes[3].notificationString();
    		showPrayerNotification(context);
    	} else if (MCSettingsManager.athanSettings().athanAlertStateForPrayer(EPrayer.MGRIB) == true && mcPrayerTimes[4].hour() == calendar.get(calendar.HOUR_OF_DAY) && mcPrayerTimes[4].minute() == calendar.get(calendar.MINUTE)){
    		notificationText = mcPrayerTimes[4].notificationString();
    		showPrayerNotification(context);
    	} else if (MCSettingsManager.athanSettings().athanAlertStateForPrayer(EPrayer.ESHA) == true && mcPrayerTimes[5].hour() == calendar.get(calendar.HOUR_OF_DAY) && mcPrayerTimes[5].minute() == calendar.get(calendar.MINUTE)){
    		notificationText = mcPrayerTimes[5].notificationString();
    		showPrayerNotification(context);
    	}
    	
    	
    	// Stopping the service runs its onDestroy, which cancels the repeating alarm and all of
    	// the app's notifications.
    	if (MCSettingsManager.athanSettings().athanAlertStateForPrayer(EPrayer.FAJR) == false && MCSettingsManager.athanSettings().athanAlertStateForPrayer(EPrayer.DOHOR) == false && MCSettingsManager.athanSettings().athanAlertStateForPrayer(EPrayer.AESER) == false && MCSettingsManager.athanSettings().athanAlertStateForPrayer(EPrayer.MGRIB) == false && MCSettingsManager.athanSettings().athanAlertStateForPrayer(EPrayer.ESHA) == false){
    		// All athan alerts are off, so stop the service.
    		context.stopService(new Intent(context, ServiceAthanNotification.class));
    	}
		
    }
    
    public void showPrayerNotification(Context context){
    	
    	
    	Intent resultIntent = new Intent(context, NotificationPrayerStopCompleteAthanReceiver.class);
    	// The same PendingIntent serves as both tap and delete action, so tapping or swiping the
    	// notification broadcasts to the receiver that stops the athan service;
    	// FLAG_CANCEL_CURRENT replaces any earlier one.
    	PendingIntent resultPendingIntent = PendingIntent.getBroadcast(context, 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    	
    	NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
	    .setSmallIcon(R.drawable.ic_notification)
	    .setContentTitle(notificationTitle)
	    .setContentText(notificationText)
	    .setAutoCancel(true)
	    .setContentIntent(resultPendingIntent);
    	
    	// Stop the athan when the notification is dismissed.
    	mBuilder.setDeleteIntent(resultPendingIntent);
    	
    	// Just vibrate if the phone is in vibrate mode, otherwise start the athan.
    	AudioManager am = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);
    	if (am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE){
    		// The pattern alternates off and on in milliseconds: no delay, then three 200 ms
    		// buzzes separated by 200 ms pauses.
    		mBuilder.setVibrate(new long[]{0, 200, 200, 200, 200, 200, 0});
    	} else {
    		
    		// Start the athan/alert.
    		this.startCompleteAthanService(context);
    	}
	
    	NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    	mNotificationManager.notify(NOTIFICATION_PRAYER_ID, mBuilder.build());
    	
    }
    
    /**
     * In any other ringer mode this service is started, and it checks the ringer and call state
     * again itself, playing nothing in silent mode.
     */
    private void startCompleteAthanService(Context context){
    	
    	context.startService(new Intent(context, NotificationPrayerStartCompleteAthanService.class));
    }
    

}
