/*
 * A map overlay that follows the device location and draws a marker with an accuracy circle.
 * enableMyLocation registers this object with every enabled provider, then seeds the fix from the
 * first provider that has a last known location, or from DEFAULT_LOCATION if none does. Each later
 * update stores the fix as both a Location and a GeoPoint, and replaces the overlay's only item.
 * draw renders from the stored fix on every non-shadow pass. runOnFirstFix, together with
 * checkFirstRunnable, runs one caller action once a fix exists. disableLocation unregisters the
 * updates.
 */
package online;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.google.android.maps.Projection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CenterOverlay extends ItemizedOverlay<OverlayItem> implements
        LocationListener {
    /**
     * Minimum distance in metres between updates, passed to requestLocationUpdates.
     */
    private static final int updateDistance = 50;
    /**
     * Latitude and longitude in degrees, used only when no provider has a last known location.
     */
    private static final double[] DEFAULT_LOCATION = {37.7749295,
            -122.4194155};
    private Paint accuracyPaint;
    private Point center;
    private Drawable drawable;
    private int width;
    private int height;
    private Point left;
    /**
     * Minimum interval between updates, in milliseconds.
     */
    private long updateTime = 60000;
    private Location lastKnownLocation;
    /**
     * Microdegrees of 0,0 until enableMyLocation or an update sets a real point.
     */
    private GeoPoint lastKnownPoint = new GeoPoint(0, 0);

    private Drawable centerDrawable;


    Context mContext;
    /**
     * Backing list for createItem and size. populate must follow every change so that
     * ItemizedOverlay re-reads it.
     */
    private final List<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
    private LocationManager mLocationManager;
    private Runnable firstFixRunnable = null;
    private boolean firstFixRun = false;

    public CenterOverlay( Drawable defaultMarker, MapView mapView, Context c) {
        // boundCenter sets the default marker's bounds so that it is centred on its point.
        super(boundCenter(defaultMarker));

        centerDrawable = defaultMarker;
        mContext = c;
        mLocationManager = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
        updateTime = 60 * 1000;

    }


    public void addOverlay(OverlayItem overlay) {
        mOverlays.add(overlay);
        populate();
    }

    /**
     * Determines whether we should run the "on first fix" action, and then
     * runs it if so.
     */
    private void checkFirstRunnable() {
        // The pending action fires at most once, and only when both a stored fix and an action
        // exist.
        if (!this.firstFixRun && this.lastKnownLocation != null) {
            if (this.firstFixRunnable != null) {
                this.firstFixRunnable.run();
                this.firstFixRun = true;
            }
        }
    }

    private OverlayItem createCenterOverlay(GeoPoint point) {
        OverlayItem i = new OverlayItem(point, "Location", null);
        i.setMarker(centerDrawable);
        return i;
    }

    private GeoPoint createGeoPoint(Location loc) {
        // GeoPoint takes integer microdegrees. For example, 37.7749295 times 1E6 is 37774929.5,
        // which truncates to 37774929.
        int lat = (int) (loc.getLatitude() * 1E6);
        int lng = (int) (loc.getLongitude() * 1E6);
        return new GeoPoint(lat, lng);
    }

    protected OverlayItem createItem(int i) {
        return mOverlays.get(i);
    }

    public void disableLocation() {
        // Stops the updates requested by enableMyLocation. The stored fix and point are kept.
        mLocationManager.removeUpdates(this);
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        // Drawn in the normal pass only, not again as a shadow.
        if (!shadow)
            drawMyLocation(canvas, mapView, lastKnownLocation, lastKnownPoint, 0);
    }

    /**
     * The circle's pixel radius equals the fix accuracy in metres, measured east-west at the fix
     * latitude. The marker is centred on myLoc.
     */
    protected void drawMyLocation(Canvas canvas, MapView mapView, Location lastFix,
                                  GeoPoint myLoc, long when) {
        accuracyPaint = new Paint();
        accuracyPaint.setAntiAlias(true);
        accuracyPaint.setStrokeWidth(2.0f);

        drawable = centerDrawable;
        width = drawable.getIntrinsicWidth();
        height = drawable.getIntrinsicHeight();
        center = new Point();
        left = new Point();

        Projection projection = mapView.getProjection();
        double latitude = 0;
        double longitude = 0;
        // Accuracy in metres; 0 without a fix, so the circle radius works out to 0 pixels.
        float accuracy = 0;
        if (lastFix != null) {
            latitude = lastFix.getLatitude();
            longitude = lastFix.getLongitude();
            accuracy = lastFix.getAccuracy();
        }

        float[] result = new float[1];

        // result[0] is the length in metres of one degree of longitude at this latitude. Dividing
        // the accuracy by it gives degrees, so 100 m over about 88000 m at 37.77 degrees is about
        // 0.00114 degrees.
        Location.distanceBetween(latitude, longitude, latitude, longitude + 1,
                result);
        float longitudeLineDistance = result[0];

        GeoPoint leftGeo = new GeoPoint((int) (latitude * 1e6),
                (int) ((longitude - accuracy / longitudeLineDistance) * 1e6));
        projection.toPixels(leftGeo, left);
        projection.toPixels(myLoc, center);
        // The horizontal pixel gap between the centre and a point that many degrees west becomes
        // the radius.
        int radius = center.x - left.x;

        // First comes an opaque outline, then the same circle filled with a low alpha of 0x18.
        accuracyPaint.setColor(0xff6666ff);
        accuracyPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(center.x, center.y, radius, accuracyPaint);

        accuracyPaint.setColor(0x186666ff);
        accuracyPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(center.x, center.y, radius, accuracyPaint);

        // Half the intrinsic size on each side centres the marker on the point.
        drawable.setBounds(center.x - width / 2, center.y - height / 2,
                center.x + width / 2, center.y + height / 2);

        drawable.draw(canvas);

    }

    public void enableMyLocation() {
        // Each enabled provider gets the same time and distance thresholds.
        Iterator<String> j = mLocationManager.getProviders(true).iterator();

        while (j.hasNext()) {
            String provider = j.next();
            mLocationManager.requestLocationUpdates(provider,
                    updateTime, updateDistance, this);
        }

        // Providers are checked in list order, and the first non-null last known location wins.
        Iterator<String> i = mLocationManager.getProviders(true).iterator();
        while (i.hasNext()) {
            String provider = i.next();
            Location loc = mLocationManager.getLastKnownLocation(provider);
            if (loc != null) {
                lastKnownLocation = loc;
                lastKnownPoint = createGeoPoint(loc);
                return;
            }
        }

        // No provider has a last known location: fall back on the default location
        Location loc = new Location("gps");
        // This synthetic location has accuracy 0, so draw shows a zero-radius circle.
        loc.setLatitude(DEFAULT_LOCATION[0]);
        loc.setLongitude(DEFAULT_LOCATION[1]);
        lastKnownLocation = loc;
        lastKnownPoint = createGeoPoint(loc);
    }

    public Location getLastKnownLocation() {
        return lastKnownLocation;
    }

    public GeoPoint getLastKnownPoint() {
        return lastKnownPoint;
    }

    public void onLocationChanged(Location location) {
        // The check runs before the new fix is stored, so a pending action fires here only if an
        // earlier fix was already set, such as the one enableMyLocation seeds.
        checkFirstRunnable();

        lastKnownLocation = location;
        lastKnownPoint = createGeoPoint(location);
        // Any items added through addOverlay are discarded, leaving one item at the new point.
        replaceOverlay(createCenterOverlay(lastKnownPoint));
    }

    public void onProviderDisabled(String provider) {
    }

    public void onProviderEnabled(String provider) {
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    private void replaceOverlay(OverlayItem overlay) {
        // Clearing before adding keeps exactly one item in the list.
        mOverlays.clear();
        mOverlays.add(overlay);
        populate();
    }

    /**
     * If a fix is known, then run the argument immediately. If no fix is known,
     * the parameter will be run when we next receive the fix.
     *
     * @param runnable Action to run when we have a baseline fix, or now if
     *                 we have a fix already.
     * @return Whether the runnable has been run immediately.
     */
    public boolean runOnFirstFix(Runnable runnable) {
        boolean runImmediate = false;
        if (lastKnownLocation != null) {
            runnable.run();
            runImmediate = true;
        } else {
            // Only one action is kept, so a second call before any fix replaces the first.
            this.firstFixRunnable = runnable;
        }
        return runImmediate;
    }

    public int size() {
        // ItemizedOverlay calls createItem for indices 0 to this count minus 1.
        return mOverlays.size();
    }

    public void updateLocation() {
    }

}
