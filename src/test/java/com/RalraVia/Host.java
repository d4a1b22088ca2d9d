package com.RalraVia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.RalraVia.HomeView.Radio.RadioPlayerService;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

/**
 * The part of the device that Robolectric leaves to the test: a display whose frames follow the
 * clock, a location provider, a compass, a media player that takes any stream, and the radio
 * service for the home screen to bind to.
 */
public class Host {

    /**
     * Runs the main looper and the frames of the next tenth of a second, then one frame more: a
     * layout that is due holds the messages back until its frame.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Frames come only as the clock moves (the choreographer is paused), so this second, short
        // run gives the frame that releases the held messages.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Waits for the scheduler's one-second timer to tick once, then runs what the tick posted. */
    public static void firstTick() throws InterruptedException {
        // 1100 ms is a tenth past the one-second period, so the tick has fired before the looper
        // runs. This is real time, not the looper's clock.
        Thread.sleep(1100);
        idle();
    }

    /** Waits, if need be, so that the next few seconds stay within one minute of the clock. */
    public static void awayFromTheTurnOfAMinute() throws InterruptedException {
        // Past second 50 it sleeps in half-second steps, at most about ten seconds. For example,
        // at 55.2 s it waits until the next minute begins. Zones set by whole minutes share these
        // boundaries.
        while (System.currentTimeMillis() % 60000 > 50000)
            Thread.sleep(500);
    }

    /** The first view of the type in the tree, depth first. */
    public static <T extends View> T find(View root, Class<T> type) {
        // The root itself counts. The result is null when nothing in the tree matches.
        if (type.isInstance(root))
            return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Starts the app as its launcher does, with the host prepared. */
    public static MainFragmentActivity start() {
        // Prepared first, so the activity's bind finds the radio service.
        prepare();
        MainFragmentActivity activity = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        idle();
        return activity;
    }

    /** A fix from the network provider at the place. */
    public static void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Stamped with both the wall and the elapsed clock of now. The idle afterwards runs what
        // the fix posted before the caller asserts.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(location);
        idle();
    }

    public static ServiceController<RadioPlayerService> prepare() {
        // Frames come as the clock moves, not on their own: the home screen's animations never end.
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Without an enabled provider, fix would have nothing to report through.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // QiblaTest sends its headings through this sensor; getSensorList(...).get(0) needs it.
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        // Every stream lasts 60000 ms and takes 500 ms to prepare, whatever its source.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 500));
        // Created, not started. The binder it returns is what any bindService for this component
        // receives.
        ServiceController<RadioPlayerService> radio = Robolectric.buildService(RadioPlayerService.class).create();
        ComponentName name = new ComponentName(app, RadioPlayerService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(name, radio.get().onBind(new Intent()));
        return radio;
    }
}
