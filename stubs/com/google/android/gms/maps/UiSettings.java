package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps v2's UiSettings.
 */
public final class UiSettings {

    public void setZoomControlsEnabled(boolean enabled) {
        // The stand-in map has no zoom buttons to show or hide.
    }
}
