/*
 * Schedules a repeating broadcast with the UPDATE_WIDGET action to WidgetReceiver once a minute,
 * and cancels it through the PendingIntent kept from the last setAlarm call.
 */
package com.RalraVia;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class WidgetAlarm {

	public static final String UPDATE_WIDGET = "UPDATE_WIDGET";

	private WidgetAlarm widgetAlarm;

	/**
	 * Holds milliseconds: 60 * 1000 = 60000, which is one minute.
	 */
	private static final int INTERVAL_SEC = 60 * 1000;

	private PendingIntent pi;

	private Intent intent;

	public WidgetAlarm getWidgetAlarm() {

		if (widgetAlarm == null) {
			widgetAlarm = new WidgetAlarm();
		}
		return widgetAlarm;
	}

	public void cancelAlarm(Context context) {
		AlarmManager amg = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		amg.cancel(pi);
	}

	public void setAlarm(Context context) {

		AlarmManager amg = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		intent = new Intent(context.getApplicationContext(), WidgetReceiver.class);
		intent.setAction(UPDATE_WIDGET);
		// FLAG_CANCEL_CURRENT replaces any earlier matching PendingIntent, so cancelAlarm needs
		// the pi from this instance's latest setAlarm.
		pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		try {
			// An RTC start time of 60000 ms after the epoch is already past, so the alarm fires at
			// once and then every minute. An exception here is dropped and leaves no alarm set.
			amg.setRepeating(AlarmManager.RTC, INTERVAL_SEC, INTERVAL_SEC, pi);
		} catch (Exception e) {
		}

	}
}
