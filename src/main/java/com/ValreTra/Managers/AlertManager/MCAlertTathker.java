/*
 * Tathker alert kind that offers the tathker list from its model as notification sources and
 * checks the tathker settings to decide whether each entry's alert is on. On construction it
 * listens on the app-wide local broadcast manager for tathker alert setting changes, and it stops
 * listening when finalized. The stateForDatasource receiver reads a serialized source from an
 * intent and runs the same check on it.
 */
package com.ValreTra.Managers.AlertManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.RalraVia.RalraViaApplication;
import com.ValreTra.Entity.MCNotificationDatasource;
import com.ValreTra.Entity.Tathkar.MCTathker;
import com.ValreTra.Managers.SettingsManager.MCSettingTathker;
import com.ValreTra.Managers.SettingsManager.MCSettingsManager;
import com.ValreTra.Model.MCModelTathker;

public class MCAlertTathker extends MCAlertType {

	public static final String kMCAlertTathkerObject = "kMCAlertTathkerObject";
	public static final String kMCAlertTathkerUserInfo = "kMCAlertTathkerUserInfo";

	private BroadcastReceiver scheduleNotification = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			//TODO: implement 
			// this is a receiver for an action wass broadcasted from the settings manager when the user updates his tatheker Settings.
		
		}
	};
	
	public MCAlertTathker() {
		super();
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(RalraViaApplication.getAppContext());
		// Uses the application context, so this registration lasts until finalize removes it.
		lbm.registerReceiver(scheduleNotification, new IntentFilter(MCSettingTathker.kSettingsObserveTathkerAlertsKey));
		
	}
	
	protected void finalize()  throws Throwable {
		super.finalize();
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(RalraViaApplication.getAppContext());
		lbm.unregisterReceiver(scheduleNotification);	 
	}
	
	
	MCModelTathker _tathkerModel = new MCModelTathker();
	
	public BroadcastReceiver stateForDatasource = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			// Expects an MCNotificationDatasource extra under kMCAlertTathkerObject; anything else
			// fails the cast.
			stateForDatasource((MCNotificationDatasource) intent.getSerializableExtra(kMCAlertTathkerObject));
			
		}
	};
	
	
	@Override
	public MCNotificationDatasource[] notificationDatasources() {
		
		// Returns whatever array the model holds, unfiltered; the on/off check happens separately
		// in stateForDatasource.
		return _tathkerModel.tathkerArray();
	}

	@Override
	public boolean stateForDatasource(MCNotificationDatasource datasource) {
		
		MCSettingTathker settings = MCSettingsManager.tathkerSettings();
		// Only MCTathker sources are accepted; any other type throws ClassCastException.
		MCTathker tathker = (MCTathker)datasource;
		return settings.tathkerAlertStateForTathker(tathker);
	}

}
