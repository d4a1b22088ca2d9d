package com.google.android.maps;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for Google Maps v1's OverlayItem: a point with its marker.
 */
public class OverlayItem {

    private final GeoPoint point;
    private Drawable marker;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        // The stand-in shows no balloons, so the title and snippet are not kept.
        this.point = point;
    }

    public GeoPoint getPoint() {
        return point;
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
    }

    public Drawable getMarker() {
        return marker;
    }
}
