/*
 * Lazily created singleton that holds the app parameters and the tweet feed. Building it restores
 * both from shared preferences, and each of them starts a download if its cached copy is missing
 * or stale.
 */
package com.ValreTra.Managers.AppSync;

public class MCAppSync  {

	public static final String kMCAppSyncCache = "MCAppSyncCache";
	
	MCSyncAppParam appParameters;

    MCSyncTwitter twitterFeed;
	
	public MCAppSync()
	{
		appParameters = MCSyncAppParam.savedMCSyncAppParam();
		twitterFeed = MCSyncTwitter.savedMCSyncTwitter();
	    
	}
	
	/**
	 * Makes MCAppSync: A singleton class for getting values loaded from central server
	*/
	
	static  MCAppSync instance = null;
	
	/**
	 * Synchronized so that two threads cannot both see null and build two instances, which would
	 * restore and sync each item twice.
	 */
	static public synchronized MCAppSync sharedSynchronizer()
	{
		if (instance==null) {
		    instance = new MCAppSync();
		}
		return instance;
	}
	

	static public MCSyncAppParam appParameters() { return sharedSynchronizer().appParameters; }
	static public MCSyncTwitter twitterFeed() { return sharedSynchronizer().twitterFeed; }
	
}
