/*
 * Tracks the device's position and compass heading and shares them with the rest of the app
 * through local broadcasts, observers and stored preferences. The constructor gets the location
 * and sensor services and, if automatic location is on, starts location requests;
 * _requestUserLocation first restores the last fix saved as JSON, then registers for updates
 * through requestUserLocationForcefully. onLocationChanged keeps currentLocation, which only moves
 * when a fix is over 3 km from the stored one, and saves each accepted fix. requestHeadingUpdates
 * needs that fix to be present before it registers for orientation events, and onSensorChanged
 * broadcasts each heading it receives.
 */
package com.ValreTra.Managers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.RalraVia.RalraViaApplication;
import com.RalraVia.R;
import com.ValreTra.MCConst;
import com.ValreTra.Managers.SettingsManager.MCSettingsManager;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

public class MCLocationTracker implements LocationListener, SensorEventListener {

    public static final double kMCLocTrackerUndefinedAngle = -10000;
    public static final String nMCLocTrackerError = "MCLocTrackerError";
    public static final String nMCLocTrackerDenied = "MCLocTrackerDenied";

    public static final String kMCLocationTrackerObject = "kMCLocationTrackerObject";
    public static final String kMCLocationTrackerUserInfo = "kMCLocationTrackerUserInfo";
    public static final String kMCLocationTrackerCurrentHeading = "kMCLocationTrackerCurrentHeading";
    public static final String kMCLocationTrackerCurrentHeadingObject = "kMCLocationTrackerCurrentHeadingObject";
    public static final String kLocationKey = "locationArchiveKey";

    /**
     * Only listeners added under the key "currentLocation" are kept here; they are called from the
     * else branch of onLocationChanged.
     */
    private List<PropertyChangeListener> currentLocationObservers = new ArrayList<PropertyChangeListener>();

    private Location currentLocation;
    private LocationManager _locationManager;
    private SensorManager _headingManager;
    private List<Sensor> sensors;
    private float currentHeading;

    /**
     * Builds a new event for each observer, always named "currentLocation" with this tracker as
     * its source.
     */
    private void notifyObserversOfCurrentLocation(Object source,
                                                  String propertyName, Object oldValue, Object newValue) {

        for (PropertyChangeListener currentLocationObserver : currentLocationObservers) {
            PropertyChangeEvent evt = new PropertyChangeEvent(this,
                    "currentLocation", oldValue, newValue);
            currentLocationObserver.propertyChange(evt);
        }

    }

    /**
     * Any key other than "currentLocation" is ignored and the listener is not stored.
     */
    public void addObserver(PropertyChangeListener newListener, String key) {

        if (key.equals("currentLocation")) {
            currentLocationObservers.add(newListener);
        }

    }

    public void removeObserver(PropertyChangeListener newListener) {

        currentLocationObservers.remove(newListener);

    }

    public MCLocationTracker() {
        _locationManager = (LocationManager) RalraViaApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        _headingManager = (SensorManager) RalraViaApplication.getAppContext().getSystemService(Context.SENSOR_SERVICE);
        // An empty list means no orientation sensor, which requestHeadingUpdates reports as an
        // unsupported compass.
        sensors = _headingManager.getSensorList(Sensor.TYPE_ORIENTATION);
        if(MCSettingsManager.athanSettings().autoLocation())
        {
            _requestUserLocation();
        }
    }

    /**
     * Asking for a location only registers for updates, so the result is the fix restored from
     * preferences if one was saved, otherwise null until onLocationChanged runs.
     */
    public Location getCurrentLocation() {
        if (currentLocation == null) {
            _requestUserLocation();
        }
        return currentLocation;
    }

    /**
     * With location disabled and forced false, no request is made: a denied broadcast is sent and
     * the denied flag is stored as true; in every other case the flag is stored as false, even
     * when no provider is enabled.
     */
    public void requestUserLocationForcefully(boolean forced) {
        Criteria criteria = new Criteria();
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        // The true argument restricts the choice to enabled providers, so provider is null when
        // none of them is on.
        String provider = _locationManager.getBestProvider(criteria, true);
        if (!MCConst.LOCATION_ENABLED() && !forced) {
            Intent intent = new Intent(nMCLocTrackerDenied);
            LocalBroadcastManager.getInstance(RalraViaApplication.getAppContext()).sendBroadcast(intent);
            SharedPreferences sharedPreferences = PreferenceManager.
                    getDefaultSharedPreferences(RalraViaApplication.getAppContext());
            SharedPreferences.Editor ed = sharedPreferences.edit();
            ed.putBoolean(nMCLocTrackerDenied,true);
            ed.commit();
        } else {
            // Minimum time 0 ms and minimum distance 3000 m, matching the 3 km threshold in
            // onLocationChanged. With no provider enabled there is nothing to ask.
            if (provider != null)
                _locationManager.requestLocationUpdates(provider, 00, 3000, this);
            SharedPreferences sharedPreferences = PreferenceManager.
                    getDefaultSharedPreferences(RalraViaApplication.getAppContext());
            SharedPreferences.Editor ed = sharedPreferences.edit();
            ed.putBoolean(nMCLocTrackerDenied, false);
            ed.commit();
        }
    }

    /**
     * The restored fix replaces currentLocation only if the stored JSON parses to a Location; the
     * update request is then made unforced, so it still respects the location setting.
     */
    private void _requestUserLocation() {
        SharedPreferences sharedPreferences = PreferenceManager.
                getDefaultSharedPreferences(RalraViaApplication.getAppContext());
        Gson gson = new Gson();
        String json = sharedPreferences.getString(kLocationKey, "");
        Location data = gson.fromJson(json, Location.class);
        if (data != null) {
            currentLocation = gson.fromJson(json, Location.class);
        }
        requestUserLocationForcefully(false);
    }

    /**
     * Exactly one outcome is chosen: an error when location is off, when no fix exists yet or when
     * no orientation sensor was found, otherwise the first orientation sensor is registered at
     * game rate.
     */
    public void requestHeadingUpdates() {
        String error = null;
        if (!MCConst.LOCATION_ENABLED()) {
            error = RalraViaApplication.getAppContext().getResources().getString(R.string.enableLocation);
        } else if (currentLocation == null) {
            error = RalraViaApplication.getAppContext().getResources().getString(R.string.error_qibla);
        } else if (sensors.size() > 0) {
            _headingManager.registerListener(this, sensors.get(0),
                    SensorManager.SENSOR_DELAY_GAME);
        } else {
            error = RalraViaApplication.getAppContext().getResources().getString(R.string.compassNotSupported);
        }
        final String finalError = error;
        if (finalError != null) {
            // The error is broadcast from a background task as nMCLocTrackerError, with "heading"
            // as the object and the message text as user info.
            new AsyncTask<String, Void, Void>() {
                @Override
                protected Void doInBackground(String... params) {
                    Intent intent = new Intent(nMCLocTrackerError);
                    intent.putExtra(kMCLocationTrackerObject, "heading");
                    intent.putExtra(kMCLocationTrackerUserInfo, params[0]);
                    LocalBroadcastManager.getInstance(RalraViaApplication.getAppContext()).sendBroadcast(intent);
                    return null;
                }
            }.execute(finalError);
        }
    }

    public void cancelHeadingUpdates()
    {
        _headingManager.unregisterListener(this);
    }

    /**
     * Computes the initial great-circle bearing to the coordinates in the comment, in degrees from
     * north in the range -180 to 180. For a point due south on the same longitude, dLon is 0, so y
     * is 0 and x equals sin(lat2 - lat1), which is positive, giving atan2 = 0, due north.
     */
    public double qiblaBearingFromLocation(LatLng coordinates) {
        // Qibla Geographical Coordinates: 		Latitude 	N21.422494888305664
        //										Longtitude 	E39.826210021972656
        double lat1 = toRadian(coordinates.latitude);
        double lat2 = toRadian(21.422494888305664);
        double dLon = toRadian(39.826210021972656 - coordinates.longitude);
        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
        return toDegrees(Math.atan2(y, x));
    }

    /**
     * Needs currentLocation to be non-null, since it reads its latitude and longitude directly.
     */
    public double qiblaBearing() {
        LatLng latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
        return qiblaBearingFromLocation(latLng);
    }

    private double toRadian(double val)
    {
        return Math.PI / 180 * val;
    }

    private double toDegrees(double val)
    {
        return 180 * val / Math.PI;
    }

    @Override
    public void onLocationChanged(Location location) {
        // A new fix is accepted only when none is stored or it lies more than 3000 m from the
        // stored one; smaller moves keep the old fix.
        if (currentLocation == null || currentLocation.distanceTo(location) > 3000) {
            currentLocation = location;
            // Listeners for kLocationKey get only a signal; they read the new value through
            // getCurrentLocation or from the saved JSON.
            LocalBroadcastManager.getInstance(RalraViaApplication.getAppContext()).sendBroadcast(new Intent(kLocationKey));
            SharedPreferences sharedPreferences = PreferenceManager.
                    getDefaultSharedPreferences(RalraViaApplication.getAppContext());
            SharedPreferences.Editor ed = sharedPreferences.edit();

            Gson gson = new Gson();
            // Stored under the same key that _requestUserLocation reads, so the fix survives a
            // restart.
            String json = gson.toJson(location);
            ed.putString(kLocationKey, json);
            ed.commit();
        } else {
            // Old and new values are the same object here, so observers are told a fix arrived
            // without the stored location changing.
            notifyObserversOfCurrentLocation(this, "currentLocation",
                    currentLocation, currentLocation);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // Status 0 is LocationProvider.OUT_OF_SERVICE; it is reported as a denied broadcast
        // together with a short message to enable location.
        if (status == 0) {
            //notify
            Intent intent = new Intent(nMCLocTrackerDenied);
            LocalBroadcastManager.getInstance(RalraViaApplication.getAppContext()).sendBroadcast(intent);
            Toast.makeText(RalraViaApplication.getAppContext(),
                    RalraViaApplication.getAppContext().getResources().getString(R.string.enableLocation),
                    Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        // Without a fix the listener is unregistered, but this one event is still broadcast below.
        if (currentLocation == null) {
            cancelHeadingUpdates();
        }
        // For an orientation sensor, values[0] is the azimuth in degrees.
        currentHeading = event.values[0];
        Intent intent = new Intent(kMCLocationTrackerCurrentHeading);
        intent.putExtra(kMCLocationTrackerCurrentHeadingObject, currentHeading);
        LocalBroadcastManager.getInstance(RalraViaApplication.getAppContext()).
                sendBroadcast(intent);


    }

}
