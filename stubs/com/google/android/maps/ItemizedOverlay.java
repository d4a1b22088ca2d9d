package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps v1's ItemizedOverlay: a list of items, each drawn as its marker (or the
 * default one) at its point.
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> {

    private final Drawable defaultMarker;
    private final List<Item> items = new ArrayList<Item>();

    public ItemizedOverlay(Drawable defaultMarker) {
        this.defaultMarker = defaultMarker;
    }

    /** Centres the drawable's bounds on the point it marks. */
    protected static Drawable boundCenter(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        drawable.setBounds(-width / 2, -height / 2, width - width / 2, height - height / 2);
        return drawable;
    }

    /** Reads the items again from createItem. */
    protected final void populate() {
        items.clear();
        for (int i = 0; i < size(); i++)
            items.add(createItem(i));
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    /**
     * Ignores shadow, so both passes draw the markers; Google Maps draws only their shadows when
     * it is true.
     */
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        Point point = new Point();
        for (Item item : items) {
            mapView.getProjection().toPixels(item.getPoint(), point);
            Drawable marker = item.getMarker() != null ? item.getMarker() : defaultMarker;
            canvas.save();
            canvas.translate(point.x, point.y);
            marker.draw(canvas);
            canvas.restore();
        }
    }
}
