/*
 * Specializes the base app manager for this application. It keeps its own lazily created singleton
 * and exposes the shared managers through static accessors. It supplies a fixed name, the version
 * from a string resource, links, email and handle. It also selects ICTimeLeftManager as the
 * time-left class that the base initializer instantiates.
 */
package com.ValreTra.IC.Managers;

import com.RalraVia.RalraViaApplication;
import com.RalraVia.R;
import com.ValreTra.IC.TimeManagers.ICTimeLeftManager;
import com.ValreTra.Managers.AlertManager.MCAlertManager;
import com.ValreTra.Managers.MCAppManager;
import com.ValreTra.Managers.MCLocationTracker;
import com.ValreTra.Managers.MCShareManager;
import com.ValreTra.Managers.TimeManagers.MCScheduler;
import com.ValreTra.Managers.TimeManagers.MCTimeLeftManager;

public class ICAppManager extends MCAppManager {
	
	/**
	 * This static field hides the base class field, so this singleton is a separate object from
	 * the one MCAppManager.sharedManager() creates.
	 */
	static ICAppManager instance = null;
	
	public synchronized static ICAppManager sharedManager() {
		if(instance == null)
			instance = new ICAppManager();
		return instance;
	}
	
	/**
	 * Each accessor reads a field of this class's singleton, and that field stays null until
	 * initializeApplication() has run on this instance.
	 */
	public static MCShareManager shareManager()
	{
		return sharedManager().shareManager;
	}
	public static MCScheduler scheduler()
	{
		return sharedManager().scheduler;
	}
	public static MCTimeLeftManager timeLeftManager()
	{
		return sharedManager().timeLeftManager;
	}
	public static MCAlertManager alertManager()
	{
		return sharedManager().alertManager;
	}
	public static MCLocationTracker locationTracker(){
		return sharedManager().locationTracker;
	}
	
	
	@Override
	public Class timeLeftManagerClass() {
		return ICTimeLeftManager.class;
	}

	@Override
	public String applicationName(){
		return "RalraVia";
	}

	@Override
	public String applicationVersion(){
		return RalraViaApplication.getAppContext().getResources().getString(R.string.app_version);
	}
	
	@Override
	public String applicationLink()	{
		return "http://link.example/app";
	}

	@Override
	public String applicationFacebook() {
		return "https://www.facebook.com/sampleapp";
	}

	@Override
	public String applicationEmail(){
		return "contact@mail.example";
	}

	@Override
	public String applicationTwitterHandle(){
		return "sampleapp";
	}
}
