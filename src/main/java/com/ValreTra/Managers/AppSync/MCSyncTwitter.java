/*
 * Keeps the latest tweets downloaded from the server and refreshes them when the cache is stale.
 * Raw responses go through parse, which turns them into a list of string maps, and
 * downloadDidFinish turns that list into MCTweet objects and notifies the tweets listeners. A
 * saved copy is restored from shared preferences and replayed with a null download so that its
 * timestamp is kept.
 */
package com.ValreTra.Managers.AppSync;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.RalraVia.RalraViaApplication;
import com.ValreTra.Entity.Download.MCDownload;
import com.ValreTra.Entity.Download.MCTweet;
import com.google.gson.Gson;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MCSyncTwitter extends  MCSyncItem {
	
    // Listener list to notify everyone who cares.
    private transient List<PropertyChangeListener> tweetObservers = new ArrayList<PropertyChangeListener>();

    // Latest Tweets
    private MCTweet[] tweets;

    public MCSyncTwitter(MCSyncTwitter twitter)
    {
    	if (twitter!=null) {
    		this._timestamp = twitter._timestamp;
    		if (twitter._download != null) {
    			// The cached raw data is parsed first, because downloadDidFinish here expects a
    			// list of maps rather than JSON text.
    			downloadDidFinish(null, parse(twitter._download.data));
			}
    	}
    	// Runs after the timestamp is restored, so a fresh cache does not start a new download.
    	syncForcefully(false); //sync if needed.
    }
    
    
    
    public static MCSyncTwitter savedMCSyncTwitter() {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RalraViaApplication.getAppContext());
		// Must match cacheKey(), the key under which the base class saves this object.
		String json = prefs.getString("TwitterCache", ""); 
		
		MCSyncTwitter ciCopy = null;
		if (!json.equals("")) {
			Gson gson = new Gson();
			ciCopy = gson.fromJson(json, MCSyncTwitter.class);
		}
		return new MCSyncTwitter(ciCopy);
	}
    
      
   /** 
    * Latest tweets
    * @return  Array of MCTweet
    */
    public MCTweet[] tweets() {
        return tweets;
    }
    
    
    /** 
     * Starts a tweets download when the sync is forced or required.
     */
     public boolean syncForcefully (boolean force)
     {
         boolean syncDidStart = false;

         if (super.syncForcefully(force))
         {
             // This object is both the delegate and the parser, so parse here shapes the result
             // that downloadDidFinish receives.
             _download = MCDownload.newDownloadTweets();
             _download.delegate = this;
             _download.startDownloadWithJSONParser(this);

             syncDidStart = true;
         }

         return syncDidStart;
     }
     
     @Override
 	public String cacheKey() {
 		return "TwitterCache";
 	}

     
     /**
      * Notifying the tweets observers
      */
 	private void notifyObserversOfTweets(Object sender, String propertyName, Object oldValue, Object newValue)
     {
         for (
                 PropertyChangeListener observer : tweetObservers)
             observer.propertyChange(new PropertyChangeEvent(this, "tweets", oldValue, newValue));
     }
 	
 	 public void addObserver(
     	    PropertyChangeListener newListener, String key) {
     		// Only the key "tweets" registers a listener; any other key is ignored.
     		if(key.equals("tweets")) {
     			tweetObservers.add(newListener);
     		}
     	}

     public void removeObserver (
     	    PropertyChangeListener listener) {
     		tweetObservers.remove(listener);
     }
  
     /******* MCDownload Delegates ********/

     /**
      *  Reponse didFinish downloading data from the server successfully.
      */
     @Override
     public void downloadDidFinish(MCDownload download, Object result)
     {
         super.downloadDidFinish(download, result);
         
         // The result must be the list of string maps that parse returns; anything else throws
         // ClassCastException.
         ArrayList<MCTweet> listTweets = new ArrayList<MCTweet>(((ArrayList) result).size());
         
         for (HashMap<String, String> dict : (ArrayList<HashMap<String,String>>)result) {
        	 MCTweet mcTweet = MCTweet.newTweetWithTwitterDict (dict);
        	 listTweets.add(mcTweet);
		}
         
         this.tweets = new MCTweet[listTweets.size()];
       
         
         // The array is sized to match the list, so toArray fills it and keeps the order in which
         // the tweets were parsed.
         this.tweets = listTweets.toArray(this.tweets);
         
         
         // Both the old and new values are the new array, so listeners should read the value
         // rather than compare the two.
         notifyObserversOfTweets(this, "tweets", this.tweets, this.tweets);

     }

     @Override
     public void downloadDidFailWithError(MCDownload download, Error error)
     {
         super.downloadDidFailWithError(download, error);
         // Listeners get null as the new value, but the stored tweets stay as they were.
         notifyObserversOfTweets(this, "tweets", tweets, null);

     }

     
     /**
      * Parses the raw response from server into a list of tweet dictionaries.
      */
     @Override
 	public Object parse(Object response) {
      		
      	ArrayList<HashMap<String,String>> tweets = new ArrayList<HashMap<String,String>>();
      	try {
      		
					// The response must be a JSON array text. Any exception ends the loop, and the
					// tweets parsed before it are still returned.
					JSONArray  jTweets = new JSONArray(new StringBuilder((String) response).toString());
				
				for(int i = 0 ; i < jTweets.length(); i++){
		    		
		    		JSONObject jTweet = jTweets.getJSONObject(i);
					HashMap<String,String> tweet = new HashMap<String ,String>();
		            // name and screen_name come from the tweet's author, its "user" object.
		            tweet.put("name", jTweet.getJSONObject("user").get("name").toString());
		            tweet.put("screen_name", jTweet.getJSONObject("user").get("screen_name").toString());
		            // Each tweet map holds four keys: name, screen_name, text and created_at, all
		            // stored as strings.
		            tweet.put("text", jTweet.get("text").toString());
		            tweet.put("created_at", jTweet.get("created_at").toString());
		            tweets.add(tweet);
		    	}
				
      		} catch(Exception e) {
      			
      			e.printStackTrace();
      			
      		}
      		
      		return tweets;
      }
     
     

}
