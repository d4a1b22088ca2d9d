package com.ValreTra.Entity.Download;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.RalraVia.RalraViaApplication;
import com.RalraVia.R;
import com.ValreTra.IC.Managers.ICAppManager;
import com.ValreTra.Managers.SocialManager.MCTwitterService;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MCDownload could be considered as a general abstraction layer for specific download objects.
 * <p>It includes an asynchronous connection and hands the response to the delegate's parser.</p>
 * 
 * @category Entity.Download
 */
public class MCDownload {

	/**
	 * Marker for an unknown payload download response length.
	 */
	public static final int URLResponseUnknownLength = -109384832;
	
    /**
     * Must be set before starting a download, because both response callbacks call it.
     */
    public transient MCDownloadDelegate delegate;
    public String title;
    public transient String url;
    private transient EDownloadState state;
    private transient float progress;
    public String data;
    /**
     * Stays 0 until a cancel sets it to URLResponseUnknownLength.
     */
    private transient long totalLength = 0;
    public transient boolean isActive;
    
    private transient AsyncHttpClient client;
    /**
     * The token request's handler. The client holds its handlers weakly, so one that nothing else
     * holds can be collected before its answer is handed on.
     */
    private transient AsyncHttpResponseHandler tokenResponseHandler;
    
	public static MCDownload newDownloadRalraviaParams()
	{
		return new MCDownload("Params", "http://www.params-host.example/params.json");
	}
	
	/**
	 * <p>Creates a new object of type MCDownload specified with:</p>
	 * <ul>
	 *     <li>
	 *         Title: "Tweet"
	 *     </li>
	 *     <li>
	 *         URL: the user timeline of ICAppManager.sharedManager().applicationTwitterHandle()
	 *     </li>
	 * </ul>
	 * 
	 * @return a new download of the twitter tweets
	 */
	public static MCDownload newDownloadTweets()
	{
		String link = String.format("https://api.twitter.com/1.1/statuses/user_timeline.json?include_entities=false&include_rts=false&exclude_replies=true&screen_name=%s", ICAppManager.sharedManager().applicationTwitterHandle());
		
		return new MCDownload("Tweet", link);
	}

	public static MCDownload newDownloadWithAthan(MCAthan athan)
	{
		return new MCDownload(athan.name, athan.cafLink);
	}

	/**
	 * A new download starts STOPPED with progress 0 and its own client that later requests reuse.
	 */
	public MCDownload(String title, String link)
	{
		// logical state init
		this.title = title;
		url = link;
		state = EDownloadState.STOPPED;
		progress = 0;
		
		client = new AsyncHttpClient();
	}
	
	/**
	 * Shared by both request paths; on success it sets FINISHED and progress 1 before handing the
	 * parsed response to the delegate.
	 */
	private transient AsyncHttpResponseHandler asyncHttpResponseHandler = new AsyncHttpResponseHandler() {
			
		@Override
		public void onSuccess(String response)
		{
			// A cancelled download ignores the answer of its request.
			if (state != EDownloadState.LOADING)
				return;
			data = response;
			
			state = EDownloadState.FINISHED;
			progress = 1;
			delegate.downloadDidFinish(MCDownload.this,delegate.parse(response)); // connection finished 
		}
		
		@Override
		public void onFailure(Throwable error, String content)
		{
			// On failure the state returns to STOPPED, the delegate is told, data is cleared and
			// pending requests of the app context are cancelled.
			state = EDownloadState.STOPPED;
			delegate.downloadDidFailWithError(MCDownload.this,new Error(error));
			data = null;
			
			client.cancelRequests(RalraViaApplication.getAppContext(), true);
		}
	};
	
	/**
	 * The parser argument is not used; parsing goes through the delegate's parse.
	 */
	public void startDownloadWithJSONParser(Object parser)
	{
		state = EDownloadState.LOADING;
		
		// Only a download titled exactly "Tweet" takes this path, so the title acts as the switch.
		if (title.equals("Tweet"))
		{
			// obtain a bearer token before requesting the timeline
			RequestParams requestParams = new RequestParams();
			requestParams.put("grant_type", "client_credentials");
			
			AsyncHttpClient httpClient = new AsyncHttpClient();
			
			httpClient.addHeader("Authorization", MCTwitterService.encodedBase64BearerTokenCredentials());
			httpClient.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			
			// Posts client credentials to get a bearer token; the timeline request is sent only
			// from this success callback.
			httpClient.post("https://api.twitter.com/oauth2/token", requestParams, tokenResponseHandler = new AsyncHttpResponseHandler() {
				
				@Override
				public void onSuccess(String response) {
										
					try {
						JSONObject jsonObject = new JSONObject(response);
						
						SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(RalraViaApplication.getAppContext());
						SharedPreferences.Editor ed = sharedPreferences.edit();
						// Stored as "<token_type> <access_token>" so it can be used directly as
						// the Authorization header value.
						ed.putString(MCTwitterService.BEARER_TOKEN_KEY, jsonObject.getString("token_type") + " " + jsonObject.getString("access_token"));
						ed.commit();
						
						// authorize
						client.addHeader("Authorization", PreferenceManager.getDefaultSharedPreferences(RalraViaApplication.getAppContext()).getString(MCTwitterService.BEARER_TOKEN_KEY, ""));
						
						client.get(url, asyncHttpResponseHandler);
						
					} catch (JSONException e) {
						e.printStackTrace();
						asyncHttpResponseHandler.onFailure(e, response);
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					// Without a token there is no timeline: the download has failed.
					asyncHttpResponseHandler.onFailure(error, content);
				}
			});
		} else {
			client.get(url, asyncHttpResponseHandler);
		}
		
	}
	
	/**
	 * Only a LOADING download is reset; it marks the size unknown, and the answer of a request in
	 * flight is then ignored.
	 */
	public void cancelDownload()
	{
		if (state == EDownloadState.LOADING)
		{
			state = EDownloadState.STOPPED;
			progress = 0;
			totalLength = URLResponseUnknownLength;
			data = null;
		} else {
			Log.w("MCDownload, cancelDownload", String.format("WARNING: can't cancel download with state: (%s)", state));
		}
	}

	public String stringifyDownloadState()
	{
		String text = null;
		
		switch (state)
		{
			case STOPPED:
				text = RalraViaApplication.getAppContext().getResources().getString(R.string.stopped);
				break;
			case LOADING:
				// While loading, shows the localized label with progress and size, e.g. "Loading (
				// / ???)" when the size is unknown.
				text = String.format("%s (%s / %s)", RalraViaApplication.getAppContext().getResources().getString(R.string.loading), stringifyProgress(), stringifyTotalSize());
				break;
			case FINISHED:
				text = RalraViaApplication.getAppContext().getResources().getString(R.string.Finished);
				break;
			default:
				break;
		}
			
		return text;
	}
	
	public String stringifyProgress()
	{
		return "";
	}
	
	public String stringifyTotalSize()
	{
		// The unknown-length marker prints "???" instead of a byte count.
		return totalLength == URLResponseUnknownLength ? "???" : stringifyBytes(totalLength);
	}
	
	@SuppressLint("DefaultLocale")
	public String stringifyBytes(long bytes)
    {
		int unit = 1024;
		
		String _result;
		
		if (bytes < unit) 
		{
			_result = String.format("%d B", bytes);
		} else {
			// The exponent picks the unit, e.g. 1536 bytes gives exp 1 and "1.5 KB"; values under
			// 1024 print as "N B".
			int exp = (int) (Math.log(bytes) / Math.log(unit));
			char pre = "KMGTPE".charAt(exp-1);
			_result = String.format("%.1f %cB", bytes / Math.pow(unit, exp), pre);
		}
		
		return _result;
    }
    
    public boolean isActive()
    {
    	// Computed from state, not from the isActive field.
    	return state == EDownloadState.LOADING;
    }
	
	public String description()
	{
        return String.format("Download with title: (%s) URL: (%s)", title, url);
    }
	
	public String data()
	{
		return data;
	}

}
