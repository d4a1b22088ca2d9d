/*
 * Base for alert kinds: each subclass supplies its notification sources and the on/off state of
 * each one, while scheduleNotifications only counts its calls in _interrupt.
 */
package com.ValreTra.Managers.AlertManager;

import android.content.Intent;

import com.ValreTra.Entity.MCNotificationDatasource;

abstract public class MCAlertType {
	
	Intent _allNotifs[];
	int _interrupt = 0;
	

	abstract public boolean stateForDatasource(MCNotificationDatasource datasource);


	abstract public MCNotificationDatasource[] notificationDatasources();
	
	public void scheduleNotifications(){
	
	_interrupt ++;
	}
	
	
	public void scheduleNotification(MCNotificationDatasource datasource){
		
	}
	
}
