/*
 * Schedules a one-shot wakeup alarm, one second after any broadcast it receives, that starts
 * ServiceTathkerNotification, which then sets up the minute-repeating tathker check.
 */
package com.RalraVia.Managers.AlertManager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class ReceiverTathkerStartOnBoot extends BroadcastReceiver {
	
	
	@Override
    public void onReceive(Context context, Intent intent) {
		
		this.setAlarm(context, intent);
		
	}
	
	private void setAlarm(Context context, Intent startIntent)
    {   
        Intent intent = new Intent(context.getApplicationContext(), ServiceTathkerNotification.class);
        // Request code 2 keeps this PendingIntent apart from the athan one, which uses code 1.
        PendingIntent pi = PendingIntent.getService(context.getApplicationContext(), 2, intent, 0);
        AlarmManager amg = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        Calendar cal_alarm = Calendar.getInstance();
        amg.set(AlarmManager.RTC_WAKEUP, (cal_alarm.getTimeInMillis() + 1000), pi); // In one second
    }

}
