package com.google.android.maps;

import android.graphics.Point;

/**
 * Stand-in for Google Maps v1's Projection: from points on the earth to pixels on the map.
 */
public interface Projection {

    Point toPixels(GeoPoint in, Point out);
}
