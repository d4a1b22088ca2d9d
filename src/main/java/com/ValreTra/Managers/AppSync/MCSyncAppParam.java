/*
 * Keeps the server's app parameters: the athan sound list, with download links built from a URL
 * prefix, and a hijri date offset. A saved copy is restored from shared preferences as raw JSON
 * and replayed through downloadDidFinish, and a new download starts when that copy is missing or
 * stale. Each parse or failure notifies the listeners registered for each property.
 */
package com.ValreTra.Managers.AppSync;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.RalraVia.RalraViaApplication;
import com.ValreTra.Entity.Download.MCAthan;
import com.ValreTra.Entity.Download.MCDownload;
import com.google.gson.Gson;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MCSyncAppParam extends MCSyncItem
{
	private static final String crashTag = "PlayStore Crashes";
	public static final String nMCAppSyncAppParamObserverKey = "MCAppSyncObserverKey";
	
	public static final String key_athansInfo = "athansInfo";
	public static final String key_athansList = "athansList";
	public static final String key_athansURLPrefix = "urlPrefix";
	public static final String key_hijriOffset = "hijriOffset";
	
	private MCAthan[] athansList;
    private int hijriOffset;

    /**
     * Transient, so Gson leaves the listener lists out of the cached JSON.
     */
    private transient List<PropertyChangeListener> hijriOffsetObservers = new ArrayList<PropertyChangeListener>();
    private transient List<PropertyChangeListener> athansListObservers = new ArrayList<PropertyChangeListener>();

    public MCSyncAppParam(MCSyncAppParam params)
    {
    	if (params!=null) {
    		this._timestamp = params._timestamp;
    		if (params._download != null) {
    			// Passing a null download makes the base class skip refreshing the timestamp and
    			// rewriting the cache, so the restored data keeps its original age.
    			downloadDidFinish(null, params._download.data);
			}
    	}
    	// Runs after the cache is replayed and the timestamp copied, so the age check in the base
    	// class sees the saved time.
    	syncForcefully(false); //sync if needed.
    }
    
    
    
    public static MCSyncAppParam savedMCSyncAppParam() {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RalraViaApplication.getAppContext());
		// The key must match cacheKey(), because the base class writes the JSON under that key.
		String json = prefs.getString("AppParamsCache", ""); 
		
		MCSyncAppParam ciCopy = null;
		if (!json.equals("")) {
			Gson gson = new Gson();
			ciCopy = gson.fromJson(json, MCSyncAppParam.class);
		}
		return new MCSyncAppParam(ciCopy);
	}
    
    /**
	 * Sync object immediately in case it's nil or expired (expiration time: 12 hours)
	 * 
	 * in some cases, we need to force it immediately.
	 */
    public boolean syncForcefully(boolean force)
    {
    	boolean syncDidStart = false;
    	
    	// The base class returns true only when no download is active and the sync is forced or
    	// the data is older than twelve hours.
    	if (super.syncForcefully(force)) {
			_download = MCDownload.newDownloadRalraviaParams();
			_download.delegate = this;
			// This object is both the delegate and the parser; its parse returns the raw response
			// unchanged, so downloadDidFinish receives the JSON text.
			_download.startDownloadWithJSONParser(this);
			
			syncDidStart = true;
		}
    	
    	return syncDidStart;
    }
	
	@Override
	public String cacheKey() {
		return "AppParamsCache";
	}
    
    public MCAthan[] athansList() { return athansList; }
    public int  hijriOffset()  { return hijriOffset; }
    
    
    private void notifyObserversOfHijriOffset(Object sender, String propertyName, Object oldValue, Object newValue)
    {
        for (PropertyChangeListener observer: hijriOffsetObservers)
            observer.propertyChange(new PropertyChangeEvent(this, key_hijriOffset, oldValue, newValue));
    }
    private void notifyObserversOfAthansList(Object sender, String propertyName, Object oldValue, Object newValue)
    {
        for (PropertyChangeListener observer: athansListObservers)
            observer.propertyChange(new PropertyChangeEvent(this, key_athansList, oldValue, newValue));
    }
    
    public void addObserver(
    	    PropertyChangeListener newListener, String key) {
    	// Keys other than hijriOffset and athansList are ignored, so such a listener is never
    	// called.
    	if(key.equals(key_hijriOffset)) {
    		hijriOffsetObservers.add(newListener);
    	} else if(key.equals(key_athansList)) {
    		athansListObservers.add(newListener);
    	}
    }

    public void removeObserver (
    	    PropertyChangeListener listener) {
    	// Removes the listener from both lists, whichever one it was added to.
    	hijriOffsetObservers.remove(listener);
    	athansListObservers.remove(listener);
    }
    
    
    /******* MCDownload Delegates ********/

    /**
     *  Reponse didFinish downloading data from the server successfully.
     */
    @Override
    public void downloadDidFinish(MCDownload download, Object result)
    {
		super.downloadDidFinish(download, result);
    	
    	try {
        	
        	/* Root object Dictionary    */
    		Log.i(crashTag,"Trying downloadDidFinish");
    		// The result must be a JSON text whose top-level value is an object; any other value
    		// fails the cast and goes through the generic failure path.
    		JSONObject appParams_JSONObject = (JSONObject) new JSONTokener((String) result).nextValue();
    		Log.i(crashTag,"result into appParams_JSONObject " + appParams_JSONObject.toString());
    		
	    		JSONObject athansInfo_JSONObject = appParams_JSONObject.getJSONObject(key_athansInfo);
	    		Log.i(crashTag,"athansInfo " + athansInfo_JSONObject.toString());
	    				String athansURLPrefix = athansInfo_JSONObject.getString(key_athansURLPrefix);
	    				Log.i(crashTag,"urlPrefix " + athansURLPrefix.toString());
	    			
	    				JSONArray athansList_JSONArray = athansInfo_JSONObject.getJSONArray(key_athansList);
	    				Log.i(crashTag,"rawAthans " + athansList_JSONArray.toString());
	    	 			HashMap<String, Object> athansListDictionary = new HashMap<String, Object>(athansList_JSONArray.length());
	    				for(int i = 0 ; i < athansList_JSONArray.length();i++){
	    					
	    					// Each Object in Athan
	    					JSONObject fixedDict = (JSONObject) athansList_JSONArray.get(i);
	    					
	    					Log.i("PlayStore Crashes in loop","fixedDict " + fixedDict.toString());
	    					
	    					
	    					// Getting the File Name from JSONObject Dictionary
	    					String filename = ((JSONObject) athansList_JSONArray.get(i)).getString("filename");        
	    					Log.i("PlayStore Crashes in loop","filename " + filename);
	    					
	    					// Adding the links of each athan sound
	    					fixedDict.put("cafLink", String.format("%s/caf/%s.caf",athansURLPrefix, filename));
		                    fixedDict.put("shortMp3Link", String.format("%s/short/%s.mp3",athansURLPrefix, filename));
		                    fixedDict.put("mp3Link",String.format("%s/mp3/%s.mp3",athansURLPrefix,filename));
	    					
	    					// Keys are the indices as strings, "0", "1" and so on; each value is the
	    					// athan's own dictionary.
	    					HashMap<String, Object> athanDictionary = new HashMap<String, Object>();
	    					for (Iterator<String> keys = fixedDict.keys(); keys.hasNext();) {
	    						String key = keys.next();
	    						athanDictionary.put(key, fixedDict.get(key));
	    					}
	    					// Each athan is stored as a plain map copy of its JSON object, with
	    					// the three added link fields included.
	    					athansListDictionary.put(""+i,athanDictionary);
	    					
	    					Log.i("PlayStore Crashes in loop","fixedAthans " + athansListDictionary.toString());
	    					
	    				}
	    				// The old array is read as an argument before the assignment in the last
	    				// argument runs, so listeners get both the previous and the new list.
	    				notifyObserversOfAthansList(this, key_athansList, athansList, athansList = MCAthan.athansWithDictionaries(athansListDictionary));
	    			
    		// The offset must be a JSON string such as "1". A numeric value fails the cast and is
    		// handled as a generic failure, and by then the athans list has already been replaced.
    		notifyObserversOfHijriOffset(this, key_hijriOffset, hijriOffset, hijriOffset = Integer.parseInt((String)appParams_JSONObject.get(key_hijriOffset)));
    		
		} catch (JSONException e) {
			e.printStackTrace();
			// download() returns the stored download even when a cached replay passed null here.
			downloadDidFailWithError(download(), new Error(e.getMessage()));
		}catch (Exception e) {
			downloadDidFailWithError(download(), new Error());
		}
    }
    
    @Override
	public void downloadDidFailWithError(MCDownload download, Error error)
	{
		super.downloadDidFailWithError(download, error);
		// On failure, listeners get null as the new value, but the stored fields keep their last
		// values.
		notifyObserversOfAthansList(this, key_athansList, athansList, null);
		notifyObserversOfHijriOffset(this, key_hijriOffset, hijriOffset, null);
		
		Log.i("PlayStore Crashes in loop","downloadDidFailWithError download " + ((download!=null)?download.toString():"null") + " error "+ error);
	}

	@Override
	public Object parse(Object response) {
		// Returns the response unchanged so that downloadDidFinish can parse the JSON itself.
		return response;
	}
    
}
