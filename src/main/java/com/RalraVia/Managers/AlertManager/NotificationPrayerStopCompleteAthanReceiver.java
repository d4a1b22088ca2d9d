/*
 * Stops NotificationPrayerStartCompleteAthanService on any broadcast it receives, and that
 * service's onDestroy halts the athan sound; the prayer notification's tap and dismiss actions
 * both target this receiver.
 */
package com.RalraVia.Managers.AlertManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationPrayerStopCompleteAthanReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    	// Stop the athan service.
        context.stopService(new Intent(context, NotificationPrayerStartCompleteAthanService.class));
    }
}
