/*
 * Holds two alert kinds, prayer times in slot 0 and tathker in slot 1, which are built once in the
 * constructor and returned by the two accessors.
 */
package com.ValreTra.Managers.AlertManager;

import com.ValreTra.Entity.Prayer.MCPrayerTime;

public class MCAlertManager {
	
	MCAlertType[] _alertTypes = new MCAlertType[2];

	
	public void scheduleNotificationsForPrayerTime(MCPrayerTime pTime){
		
	}
	
	public MCAlertManager()
	{
		_alertTypes[0] = new MCAlertPrayers();
		_alertTypes[1] = new MCAlertTathker();	
	}
	
	public MCAlertType prayersAlert(){
		
		return _alertTypes[0];
	}
	
	public MCAlertType tathkerAlert(){
		
		return _alertTypes[1];
	}

}
