/*
 * Base for cached, self-refreshing server data. Subclasses give a cache key and a parser, and
 * start their own download when syncForcefully here says one is due. A finished real download
 * stamps the current time and writes the whole object as JSON into shared preferences under the
 * subclass's key.
 */
package com.ValreTra.Managers.AppSync;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.RalraVia.RalraViaApplication;
import com.ValreTra.Entity.Download.MCDownload;
import com.ValreTra.Entity.Download.MCDownloadDelegate;
import com.ValreTra.MCConst;
import com.google.gson.Gson;

import java.util.Date;

/**
 *  Abstract sync Data Item
 */

public class MCSyncItem implements MCDownloadDelegate {
	
	/**
	 * Null means the item was never synced, and that always makes a sync required.
	 */
	public Date _timestamp;   // Every sync Item has a timestamp to keep it latest
	
	public MCDownload _download;
	
	/**
	 * Transient, so this flag is never cached and always starts as false after a restore.
	 */
	private transient boolean _isSyncForced;
	
	public static final String key_downloadCache = "downloadCache";
	public static final String key_timestampCache = "timestampCache";

	  public Date timestamp() { return _timestamp; }
	    public  MCDownload download()  { return _download; }

	    

		    
		    public String cacheKey() { 	
		    	MCConst.MCABSTRACTMETHOD("MCSyncItem, Abstract cachKey");
		    	return null;
		    }
		    
		    /* Returns whether a sync should start: no download is active and the sync is forced or required. */
		    public boolean syncForcefully (boolean force)
		    {
		        boolean doForceSync  = false;

		        // While a download is running, the call returns false and leaves the forced flag
		        // unchanged, so two downloads cannot overlap.
		        if (_download == null || ! _download.isActive)
		        {
		            _isSyncForced = force;
		            doForceSync   = force || _syncRequired();
		        }

		        return doForceSync;
		        
		    }
		    
		    protected boolean _syncRequired()
		    {
		        boolean isSyncRequired = false;

		        isSyncRequired |= _timestamp == null;
		        // Short-circuiting avoids reading a null timestamp. The limit is 43,200 seconds;
		        // the difference is taken as an absolute value, so a timestamp more than 12 hours
		        // in the future also triggers a sync.
		        isSyncRequired = isSyncRequired || Math.abs((System.currentTimeMillis()-_timestamp.getTime())/1000.0f) > 60.0f * 60.0f * 12.0f;

		        return isSyncRequired;
		    }    
		    
		    public Object parse(Object response) {
		    	MCConst.MCABSTRACTMETHOD("MCSyncItem, Abstract parse");
		    	return null;
		    }
		    
		   
		    
		    public void downloadDidFinish(MCDownload download, Object result)
		    {
		        // A null download marks a replay of cached data, which leaves the timestamp and
		        // the cache as they are.
		        if (download != null)
		        {
		        	_download = download;
		            _timestamp = new Date();
		            
		            Gson gson = new Gson ();
			   			// Gson writes the runtime subclass, including _download and its data,
			   			// which is the JSON that the subclass restores on the next start.
			   			String json = gson.toJson (this);
			   			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(RalraViaApplication.getAppContext());
			   			SharedPreferences.Editor ed = sharedPreferences.edit();
			   			ed.putString (cacheKey (), json);
			   			ed.commit ();
		        }
		    }

		    public void downloadDidFailWithError(MCDownload download, Error error)
		    {
			    if (_isSyncForced)
		        {
			        _isSyncForced = false;
		        }
		    }
	    
}
