/*
 * Prayer-time alert kind that offers today's prayer times as notification sources and checks the
 * athan settings to decide whether each prayer's alert is on. On construction it listens on the
 * app-wide local broadcast manager for athan alert setting changes, and it stops listening when
 * finalized. The stateForDatasource receiver reads a serialized notification source from an intent
 * and runs the same check on it.
 */
package com.ValreTra.Managers.AlertManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.RalraVia.RalraViaApplication;
import com.ValreTra.Entity.Date.MCDate;
import com.ValreTra.Entity.MCNotificationDatasource;
import com.ValreTra.Entity.Prayer.MCPrayerTime;
import com.ValreTra.Managers.SettingsManager.MCSettingAthan;
import com.ValreTra.Managers.SettingsManager.MCSettingsManager;
import com.ValreTra.Model.MCModelPrayerTimes;

public class MCAlertPrayers extends MCAlertType {
	
	public static final String kMCAlertPrayersObject = "kMCAlertPrayersObject";
	public static final String kMCAlertPrayersUserInfo = "kMCAlertPrayersUserInfo";
	
	private BroadcastReceiver scheduleNotification = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			//TODO: implement 
			// this is a receiver for an action wass broadcasted from the settings manager when the user updates his prayers notification Settings.
		
		}
	};
	
	public MCAlertPrayers() {
		super();
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(RalraViaApplication.getAppContext());
		// Registering uses the application context, so the receiver does not depend on any
		// activity; it stays registered until finalize unregisters it.
		lbm.registerReceiver(scheduleNotification, new IntentFilter(MCSettingAthan.kSettingsObserveAthanAlertsKey));
		
	}
	
	protected void finalize()  throws Throwable {
		super.finalize();
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(RalraViaApplication.getAppContext());
		lbm.unregisterReceiver(scheduleNotification);	 
	}

	MCModelPrayerTimes _prayersModel = new MCModelPrayerTimes();

	public BroadcastReceiver stateForDatasource = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			// The intent must carry an MCNotificationDatasource under kMCAlertPrayersObject; an
			// extra of another type fails the cast.
			stateForDatasource((MCNotificationDatasource) intent.getSerializableExtra(kMCAlertPrayersObject));
			
		}
	};
	
	@Override
	public MCNotificationDatasource[] notificationDatasources() {
		
		// The sources are the prayer times for the current date only, as the model returns them.
		return _prayersModel.prayerTimesDayForDate(MCDate.dateNow());
	}

	
	@Override
	public boolean stateForDatasource(MCNotificationDatasource datasource) {
		
		
		MCSettingAthan alertSettings = MCSettingsManager.athanSettings();
		// Only MCPrayerTime sources are accepted; any other implementation throws
		// ClassCastException here.
		MCPrayerTime pTime = (MCPrayerTime)datasource;
		return alertSettings.athanAlertStateForPrayer(pTime.getePrayer());
	}
}
