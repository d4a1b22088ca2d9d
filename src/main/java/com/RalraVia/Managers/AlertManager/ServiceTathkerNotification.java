/*
 * Keeps a repeating wakeup alarm that broadcasts to ReceiverTathkerNotification about every minute
 * while the service runs, and removes that alarm when the service is destroyed.
 */
package com.RalraVia.Managers.AlertManager;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class ServiceTathkerNotification extends Service {
	
	//Time is in milliseconds
    private static final long INTERVAL_SEC = 60000L; // 60 sec. = 1 minute
    /**
     * Kept so cancelAlarm cancels the same alarm that setAlarm scheduled.
     */
    private PendingIntent pi;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        this.setAlarm(this, intent);
        
        return super.onStartCommand(intent, flags, startId);
    }

    private void setAlarm(Context context, Intent startIntent)
    {   
        Intent intent = new Intent(context, ReceiverTathkerNotification.class);
        // Each start command rebuilds the PendingIntent, and the alarm set with it replaces the
        // one already scheduled for the same intent.
        pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager amg = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The first trigger is an absolute time of 60000 ms after the epoch, which is already
        // past, so the alarm fires at once and then about every minute.
        amg.setRepeating(AlarmManager.RTC_WAKEUP, INTERVAL_SEC, INTERVAL_SEC, pi);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.cancelAlarm();
    }

    public void cancelAlarm()
    {
        NotificationManager ngr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll clears every notification the app has posted, including prayer ones.
        ngr.cancelAll();
        AlarmManager amg = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        amg.cancel( pi );
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
