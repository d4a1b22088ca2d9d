package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps v2's map, in place of the map renderer: it keeps the camera, the map
 * type and the markers, moves the camera when asked or dragged, and tells the camera-change
 * listener. Its view (see SupportMapFragment) draws them plainly, without tiles.
 */
public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    private final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new ArrayList<Marker>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0);
    private OnCameraChangeListener onCameraChangeListener;
    int mapType = MAP_TYPE_NORMAL;
    View view;

    public void setMapType(int type) {
        mapType = type;
        redraw();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void animateCamera(CameraUpdate update) {
        // Moves the camera at once, where Google Maps animates the move over time.
        moveCamera(update.target);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        redraw();
        return marker;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    void moveCamera(LatLng target) {
        cameraPosition = new CameraPosition(target, cameraPosition.bearing);
        redraw();
        if (onCameraChangeListener != null)
            onCameraChangeListener.onCameraChange(cameraPosition);
    }

    private void redraw() {
        if (view != null)
            view.invalidate();
    }
}
