package com.google.android.maps;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for Google Maps v1's MapView, in place of the map renderer: it shows no tiles, and its
 * projection spreads the whole earth over the view (longitude across, latitude down).
 */
public class MapView extends View {

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Projection getProjection() {
        return new Projection() {
            @Override
            public Point toPixels(GeoPoint in, Point out) {
                if (out == null)
                    out = new Point();
                out.x = (int) ((in.getLongitudeE6() / 1e6 + 180) / 360 * getWidth());
                out.y = (int) ((90 - in.getLatitudeE6() / 1e6) / 180 * getHeight());
                return out;
            }
        };
    }
}
