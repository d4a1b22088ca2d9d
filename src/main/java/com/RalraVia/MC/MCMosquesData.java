/*
 * Plain data holder for one mosque: its name, image, details, map point, geocoder, and server and
 * user eqama time arrays.
 */
package com.RalraVia.MC;

import android.graphics.Bitmap;
import android.location.Geocoder;

import com.google.android.maps.GeoPoint;

public class MCMosquesData {
	public String mosqueName;
	public Bitmap mosqueImage;
	public String mosqueDetails;
	public GeoPoint mosqueGeoPoint;
	public int[] serverEqamaTimes;
	public int[] userEqamaTimes;
    public Geocoder mosqueGeocoder;
}
