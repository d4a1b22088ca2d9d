/*
 * Turns widget broadcasts into WidgetService starts. A click on one widget view stores the other
 * view as the new state before the service runs, and the minute alarm just triggers a redraw.
 */
package com.RalraVia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ValreTra.IC.Settings.ICWidgetSettings;

public class WidgetReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		ICWidgetSettings settings = ICWidgetSettings.getSettings();

		// Any other action does nothing. A NOW_CLICK stores the day view and a DAY_CLICK stores
		// the now view, which toggles the widget.
		if (intent.getAction().equals("NOW_CLICK")) {

			settings.saveWidgetState(WidgetService.WIDGET_VIEW_DAY);
			Intent in = new Intent(context, WidgetService.class);
			context.startService(in);

		} else if (intent.getAction().equals("DAY_CLICK")) {

			settings.saveWidgetState(WidgetService.WIDGET_VIEW_NOW);
			Intent in = new Intent(context, WidgetService.class);
			context.startService(in);

		} else if (intent.getAction().equals(WidgetAlarm.UPDATE_WIDGET)) {

			Intent in = new Intent(context, WidgetService.class);
			context.startService(in);
		}
	}

}
