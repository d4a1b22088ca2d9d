package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps v2's LatLng: a point on the earth, latitude clamped to [-90, 90] and
 * longitude wrapped into [-180, 180).
 */
public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90, Math.min(90, latitude));
        this.longitude = longitude - 360 * Math.floor((longitude + 180) / 360);
    }
}
