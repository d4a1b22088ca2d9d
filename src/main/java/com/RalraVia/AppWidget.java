package com.RalraVia;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

/**
 * The home-screen widget. An update redraws it through WidgetService and keeps the minute alarm
 * that redraws it going; the alarm stops when the last widget is removed.
 */
public class AppWidget extends AppWidgetProvider {

	// cancelAlarm only cancels what the same instance set
	private static final WidgetAlarm widgetAlarm = new WidgetAlarm();

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		// The service draws the widget now, and the alarm redraws it every minute after.
		context.startService(new Intent(context, WidgetService.class));
		widgetAlarm.setAlarm(context);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		// This runs when the last widget is removed. It goes through the static alarm, the same
		// instance that set the alarm.
		widgetAlarm.cancelAlarm(context);
	}
}
