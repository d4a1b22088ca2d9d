/*
 * Wraps the fields map of one status, copies its name, screen name and text into fields, and turns
 * created_at into a relative age text in dateString. initWithGson reads only the non-transient
 * fields from JSON and rebuilds through the constructor, so every derived field is computed again.
 */
package com.ValreTra.Entity.Download;

import com.ValreTra.Categories.DateHumanInterval;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * The abstraction for a Twitter status.
 * <code>String</code> <b>content</b> is the content of the status.
 * 
 * @category Entity.Download
 */
public class MCTweet {

	public transient String name;
	public transient String handle;
	public transient String content;
	public String dateString;
	private transient Date date;
	
	public HashMap<String, String> backingDict() {
		return backingDict;
	}
	private HashMap<String, String> backingDict;
	
	public MCTweet(HashMap<String, String> data)
	{
		backingDict = data;
		
		name = data.get("name");
		handle = data.get("screen_name");
		content = data.get("text");
	
		String rawDate = data.get("created_at");
				
		// Mon Jul 08 21:31:59 +0000 2013
		SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZZZ yyyy", Locale.ENGLISH);

		// Lenient parsing lets out-of-range parts roll over, such as day 32 into the next month,
		// rather than throw.
		formatter.setLenient(true);
		
		try {
			date = formatter.parse(rawDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		DateHumanInterval dateHumanInterval = new DateHumanInterval();
		// dateString is fixed when the object is built and does not change as time passes.
		dateHumanInterval.setTime(date.getTime());
		dateString = dateHumanInterval.humanIntervalAgoSinceNow();
	}
	
	public static MCTweet newTweetWithTwitterDict(HashMap<String, String> dict)
	{
		return new MCTweet(dict);
	}
	
	public MCTweet initWithGson(String json)
	{
		Gson gson = new Gson();
		MCTweet mcTweet = gson.fromJson(json, MCTweet.class);
		
		return new MCTweet(mcTweet.backingDict());
	}
}
