/*
 * Gestures here only pan, at one fixed scale; the real map also zooms, tilts and rotates, and its
 * scale follows the zoom.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Stand-in for Google Maps v2's SupportMapFragment: its view shows the stand-in map plainly (a
 * colour for the map type, a line every degree, the markers) and a drag pans the camera.
 */
public class SupportMapFragment extends Fragment {

    /** The stand-in map's fixed scale. */
    private static final float PIXELS_PER_DEGREE = 100;

    private final GoogleMap map = new GoogleMap();

    public SupportMapFragment() {
    }

    /**
     * Never null here, even before onCreateView, unlike the real getMap, which gives null until
     * the fragment's view is ready.
     */
    public GoogleMap getMap() {
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map.view = new MapSurface(inflater.getContext(), map);
        return map.view;
    }

    private static class MapSurface extends View {
        private final GoogleMap map;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float lastX;
        private float lastY;

        MapSurface(Context context, GoogleMap map) {
            super(context);
            this.map = map;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                LatLng target = map.getCameraPosition().target;
                map.moveCamera(new LatLng(target.latitude + (event.getY() - lastY) / PIXELS_PER_DEGREE,
                        target.longitude - (event.getX() - lastX) / PIXELS_PER_DEGREE));
            }
            lastX = event.getX();
            lastY = event.getY();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(map.mapType == GoogleMap.MAP_TYPE_NORMAL ? Color.rgb(236, 229, 206)
                    : map.mapType == GoogleMap.MAP_TYPE_SATELLITE ? Color.rgb(46, 74, 98) : Color.rgb(88, 120, 80));
            LatLng target = map.getCameraPosition().target;
            float centerX = getWidth() / 2f;
            float centerY = getHeight() / 2f;
            paint.setColor(Color.GRAY);
            // a line on every whole degree
            float firstX = mod(centerX - (float) (target.longitude * PIXELS_PER_DEGREE));
            for (float x = firstX; x < getWidth(); x += PIXELS_PER_DEGREE)
                canvas.drawLine(x, 0, x, getHeight(), paint);
            float firstY = mod(centerY + (float) (target.latitude * PIXELS_PER_DEGREE));
            for (float y = firstY; y < getHeight(); y += PIXELS_PER_DEGREE)
                canvas.drawLine(0, y, getWidth(), y, paint);
            paint.setColor(Color.RED);
            // Every marker is a plain red dot here, not the real map's pin icon.
            for (Marker marker : map.markers) {
                float x = centerX + (float) ((marker.getPosition().longitude - target.longitude) * PIXELS_PER_DEGREE);
                float y = centerY - (float) ((marker.getPosition().latitude - target.latitude) * PIXELS_PER_DEGREE);
                canvas.drawCircle(x, y, 12, paint);
            }
        }

        private static float mod(float position) {
            return (position % PIXELS_PER_DEGREE + PIXELS_PER_DEGREE) % PIXELS_PER_DEGREE;
        }
    }
}
