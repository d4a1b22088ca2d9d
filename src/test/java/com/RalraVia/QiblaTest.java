/*
 * Checks the Qibla screen's compass and map tabs after a network fix at Kuwait City. The compass
 * test sends orientation events through the sensor that Host.prepare registered, then reads
 * CompassView's private direction and qiblaDirection fields. The map test switches tabs, changes
 * the map type, drags the map and recentres it. Along the way it reads the map's camera and the
 * arrow's qiblaDirection.
 */
package com.RalraVia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.ViewSwitcher;

import com.RalraVia.CostumeViews.CompassMapView;
import com.RalraVia.CostumeViews.CompassView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class QiblaTest {

    @Test
    public void theCompassTurnsWithTheHeadingAndPointsToMecca() {
        Host.start();
        Host.fix(29.3759, 47.9774); // Kuwait City
        Qibla qibla = Robolectric.buildActivity(Qibla.class).setup().get();
        Host.idle();
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        CompassView compass = (CompassView) qibla.findViewById(R.id.compassView);
        for (float heading : new float[] { 10, 100 }) {
            // The event's first value is the heading; Host.prepare adds an orientation sensor, so
            // the list has an entry at index 0.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensors.getSensorList(android.hardware.Sensor.TYPE_ORIENTATION).get(0)).setValues(new float[] { heading, 0, 0 }).build());
            Host.idle();
            assertEquals(heading, (float) ReflectionHelpers.getField(compass, "direction"), 0.01);
        }
        // Mecca lies south-west of Kuwait City
        double qiblaDirection = ReflectionHelpers.getField(compass, "qiblaDirection");
        // Accepts a 20-degree window rather than an exact bearing.
        assertTrue(String.valueOf(qiblaDirection), qiblaDirection >= 220 && qiblaDirection <= 240);
    }

    @Test
    public void theMapTabShowsTheMapAndItsTypesFindsThePlaceAndTurnsTheQiblaWithIt() {
        Host.start();
        Host.fix(29.3759, 47.9774);
        Qibla qibla = Robolectric.buildActivity(Qibla.class).setup().get();
        ((RadioButton) qibla.findViewById(R.id.mapIcon)).setChecked(true);
        Host.idle();
        ViewSwitcher switcher = (ViewSwitcher) qibla.findViewById(R.id.compassViewSwitcher);
        // Child 1 of the switcher is the map view; checking the map icon must show it.
        assertEquals(1, switcher.getDisplayedChild());
        GoogleMap map = ((SupportMapFragment) qibla.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        assertEquals(29.3759, map.getCameraPosition().target.latitude, 1e-6);

        qibla.findViewById(R.id.satelliteMapIcon).performClick();
        // The map's private mapType field records which type button was last pressed.
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, (int) ReflectionHelpers.getField(map, "mapType"));
        qibla.findViewById(R.id.hybredMapIcon).performClick();
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, (int) ReflectionHelpers.getField(map, "mapType"));

        CompassMapView arrow = (CompassMapView) qibla.findViewById(R.id.compassMapView);
        double fromKuwait = ReflectionHelpers.getField(arrow, "qiblaDirection");
        drag(qibla.getSupportFragmentManager().findFragmentById(R.id.map).getView(), 0, -1500); // up: the centre goes south
        // After the drag the centre must be south of 20 degrees, and the arrow's direction must
        // differ by more than 10 degrees from its value at Kuwait City.
        assertTrue(map.getCameraPosition().target.latitude < 20);
        assertNotEquals(fromKuwait, (double) ReflectionHelpers.getField(arrow, "qiblaDirection"), 10);

        qibla.findViewById(R.id.findLocationIcon).performClick();
        // The find-location button recentres the camera on the fix.
        assertEquals(29.3759, map.getCameraPosition().target.latitude, 1e-6);
    }

    /**
     * Sends a down at (300, 100), then a move and an up by (dx, dy) 10 and 20 ms later, straight
     * to the map's view.
     */
    private static void drag(View view, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 300 + dx, 100 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 300 + dx, 100 + dy, 0));
    }

}
