package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps v2's CameraPosition: where the map's centre is and which way it is
 * turned.
 */
public final class CameraPosition {

    public final LatLng target;
    public final float bearing;

    public CameraPosition(LatLng target, float bearing) {
        this.target = target;
        this.bearing = bearing;
    }

    /**
     * The zoom is dropped here; Google Maps keeps it in the position it returns.
     */
    public static CameraPosition fromLatLngZoom(LatLng target, float zoom) {
        return new CameraPosition(target, 0);
    }
}
