package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps v2's Marker: a point shown on the map.
 */
public final class Marker {

    private final LatLng position;

    public Marker(MarkerOptions options) {
        position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }
}
