/*
 * Runs on each tick of the minute-repeating alarm set by ServiceTathkerNotification. It walks
 * every tathker from a fresh MCModelTathker and posts a notification for each enabled one whose
 * fire date matches the current time and Gregorian day. It stops that service when no tathker is
 * enabled. Text and tag are written to fields before showTathkeerNotification reads them, so
 * several due tathkers in one pass each get their own values.
 */
package com.RalraVia.Managers.AlertManager;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.RalraVia.AthkarAndTathkeer;
import com.RalraVia.R;
import com.ValreTra.Entity.Date.MCDate;
import com.ValreTra.Managers.SettingsManager.MCSettingsManager;
import com.ValreTra.Model.MCModelTathker;

public class ReceiverTathkerNotification extends BroadcastReceiver {
	
	public static final String NOTIFICATION_TYPE = "NOTIFICATION_TYPE";
	private static final int NOTIFICATION_TATHKEER_ID = 12094;
	public static final int NOTIFICATION_PRAYER_TYPE = 1;
	public static final int NOTIFICATION_TATHKEER_TYPE = 2;
	
	private String notificationTitle;
	private String notificationText;
	private String notificationTag;
    
    @Override
    public void onReceive(Context context, Intent intent) {
    	    	
    	notificationTitle = context.getResources().getString(R.string.app_name);
    	// Becomes false as soon as any tathker in the loop is on, and stays true otherwise.
    	boolean isOff = true;
    	
    	
    	MCModelTathker mcModelTathker = new MCModelTathker();
    	for (int i = 0; i < mcModelTathker.tathkerArray().length; i++){
    		
    		// Check to see if turned on notifications.
    		if (mcModelTathker.tathkerAtIndex(i).isOn() == true){
    			// At least one tathker is on
    			isOff = false;
    			
    			// Check if the time now is the same time for the alarm.
    			if (mcModelTathker.tathkerAtIndex(i).get_FireDate().isOnTimeOf(MCDate.dateNow())){
    				// Both checks must pass, so a tathker fires only at its time and on its own
    				// Gregorian day.
    				if (mcModelTathker.tathkerAtIndex(i).get_FireDate().isOnSameGregorianDayAsDate(MCDate.dateNow())){
    					notificationText = mcModelTathker.tathkerAtIndex(i).getTitle();
    					// The English title becomes the notification tag; with the shared ID,
    					// tathkers with different tags show side by side, while a repeat with the
    					// same tag replaces the earlier notification.
    					notificationTag = mcModelTathker.tathkerAtIndex(i).getTitle_en();
        				showTathkeerNotification(context);
        			}
    				
    			}
    			
    		} else{ // Is off, keep the state of the previous ones.
    			
    			if (isOff == true){
    				isOff = true;
    			} else {
    				isOff = false;
    			}
    		}
    		
    	}
    	// Stopping the service runs its onDestroy, which cancels the repeating alarm and every
    	// notification of the app.
    	if (isOff == true){
    		// All Tathkeer are Off, so we can stop this Service;
    		context.stopService(new Intent(context, ServiceTathkerNotification.class)); // Make sure this Service is stopped.
    		

    	}

    	
		
    }
    
    public void showTathkeerNotification(Context context){
    	
    	// The alert sound chosen in settings plays with this notification.
    	Uri myUri = Uri.parse(MCSettingsManager.soundSettings().alertSound().url);

    	// Prepare intent which is triggered if the
    	// notification is selected
    	Intent resultIntent = new Intent(context, AthkarAndTathkeer.class);
    	// Tapping the notification opens the AthkarAndTathkeer activity.
    	PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    	
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
		    .setSmallIcon(R.drawable.ic_notification)
		    .setContentTitle(notificationTitle)
		    .setContentText(notificationText)
		    .setAutoCancel(true)
		    .setContentIntent(resultPendingIntent)
		    .setSound(myUri);
	
    	NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    	mNotificationManager.notify(notificationTag, NOTIFICATION_TATHKEER_ID, mBuilder.build());
    }
    

}
