/*
 * Holds a feedback kind, an email address and a message, checks each one separately, and posts
 * them together as one JSON text under the form key "feedback". The kind defaults to BUG.
 * submitToURL sends whatever the fields hold and does not call any validate method.
 */
package com.ValreTra.Entity.Download;

import com.RalraVia.RalraViaApplication;
import com.RalraVia.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import online.HTTPPoster;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a feedback that can be validated and submitted.
 * 
 * @category Entity.Download
 */
public class MCFeedBack {

	/**
	 * Feedback type
	 * Default: <code> = EFeedbackType.BUG;</code>
	 */
	public EFeedbackType type;
	public String email;
	public String message;
	
	public MCFeedBack()
	{
		type = EFeedbackType.BUG;
	}
	
	public boolean validateType() {
		return type != EFeedbackType.INVALID;
	}
	
	public boolean validateEmail()
	{
		Pattern p = Pattern.compile(".+@.+\\.[a-z]+");
		Matcher m = p.matcher(email);
		  
		return m.matches();
	}
	
    public boolean validateMessage() {
        return message.length() > 0;
    }

    public String jsonValue()
    {
    	JSONObject j = new JSONObject();
    	
		try {
			j.put("appVersion", RalraViaApplication.getAppContext().getString(R.string.app_feedback_version));
			j.put("email", email);
			// The kind goes out as its getIndex code in text, so BUG becomes "1".
			j.put("type", "" + EFeedbackType.getIndex(type));
			j.put("message", message);
		} catch (JSONException e) {
			e.printStackTrace();
		}

    	return j.toString();
    }
    
    public boolean submitToURL(String url)
    {
    	boolean success = false;
    	
    	Map<String,String> kvPairs = new HashMap<String, String>();
    	kvPairs.put("feedback", jsonValue());
    	
    	try {
    		HttpResponse re = HTTPPoster.doPost(url, kvPairs);
    		// The body is read in full; success means only that the post and the read did not
    		// throw, whatever the HTTP status.
    		EntityUtils.toString(re.getEntity());
    		success = true;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

        return success;
    }

    public String description() {
        return String.format("Feedback Type: (%s), Email: (%s), Message: (%s)", type, email, message);
    }
}
