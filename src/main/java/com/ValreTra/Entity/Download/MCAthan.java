package com.ValreTra.Entity.Download;

import android.util.Log;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Locale;

/**
 * <p>Contains all data in connection with an athan in its raw format
 * as well as the caf and mp3 links with name.</p>
 * 
 * @category Entity.Download
 */
public class MCAthan {

	/**
	 * Key of the raw dictionary field.
	 */
	public static final String key_rawDict = "rawDict";
	
	/**
	 * Name of the athan.
	 */
	public transient String name;
	
	/**
	 * Link to the .caf file of the athan.
	 */
	public transient String cafLink;
	
	/**
	 * Link to the .mp3 file of the athan.
	 */
	public transient String mp3Link;
	
	/**
	 * Short link to the .mp3 file of the athan.
	 */
	public transient String shortMp3Link;
	
	/**
	 * Contains all data in connection with an athan in its raw format.
	 */
	private HashMap<String, Object> rawDict;
	
	/**
	 * Builds one entry per map entry, each from its own dictionary, which is keyed by its index as
	 * a string: "0", "1" and so on.
	 */
	public static MCAthan[] athansWithDictionaries(HashMap<String, Object> dicts)
	{
		MCAthan[] mArray = new MCAthan[dicts.size()];
		for (int i = 0; i < dicts.size(); i++) {
			mArray[i] = MCAthan.athanWithDictionary((HashMap<String, Object>) dicts.get("" + i));
		}
		return mArray;
	}
	
	public static MCAthan athanWithDictionary(HashMap<String, Object> dictionary)
	{
		return new MCAthan(dictionary);
	}

	/**
	 * Keeps the given map by reference; each key is only logged with a "_" prefix and no field is
	 * assigned here.
	 */
	public MCAthan(HashMap<String, Object> dictionary)
	{
		rawDict = dictionary;
		
		// every key of the dictionary is reported as undefined
		String[] strings = new String[dictionary.size()];
		strings = dictionary.keySet().toArray(strings);
		
		for(String key : strings) {
			String newKey = "_" + key;
			
			// Values of any type are reported as text.
			setValueForUndefinedKey(String.valueOf(dictionary.get(key)), newKey);
		}
		
    }
	
	/**
	 * @return the locale dependent name key
	 */
	public String name()
	{
		String lang = Locale.getDefault().getDisplayLanguage();
		return "_name_" + lang;
	}
	
	/**
	 * Two athans are equal when their raw dictionaries are equal; anything that is not an MCAthan
	 * gives false.
	 */
	public boolean isEqual(Object object)
	{
		if (!(object instanceof MCAthan)) {
			return false;
		}
		
		return rawDict.equals(((MCAthan)object).rawDict);
	}
	
	public String description() {
		return name;
	}
	
	public void setValueForUndefinedKey(String value, String key)
	{
		Log.i("WARNING!!", String.format("WARNING!! Undefined key: (%s) in (%s)", key, toString()));
	}
	
	/**
	 * Gson fills only rawDict because the other fields are transient; the result is rebuilt
	 * through the constructor.
	 */
	public MCAthan initWithGson(String json)
	{
		Gson gson = new Gson();
		MCAthan mcAthan = gson.fromJson(json, MCAthan.class);
		
		return new MCAthan(mcAthan.rawDict);
	}
}
