/*
 * Sends one HTTP POST whose body holds the map's entries as a UTF-8 URL-encoded form, and returns
 * the response without reading it.
 */
package online;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class HTTPPoster {
	public static HttpResponse doPost(String URL, Map<String, String> map) throws ClientProtocolException, IOException {
		// Each call creates its own client, so no connection state is shared between calls.
		HttpClient httpclient = new DefaultHttpClient();

        HttpPost httppost;

        // Post the map entries as form data
        httppost = new HttpPost(URL);
        // If the map is null or empty, the request is sent with no body.
        if (map != null && !map.isEmpty()) {
	        List<NameValuePair> values = new ArrayList<NameValuePair>(map.size());
	        Iterator<String> itKeys = map.keySet().iterator();
	        // Parameters follow the map's key iteration order.
	        while (itKeys.hasNext()) {
	        	final String k = itKeys.next();
	        	final String v = map.get(k);
	        	values.add(new BasicNameValuePair(k, v));
	        }
	        
	        
	        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(values, "UTF-8");
	        httppost.setEntity(entity);
        }
        // Runs synchronously on the caller's thread. Transport and protocol failures surface as
        // the declared exceptions.
        return httpclient.execute(httppost);
	}
}
