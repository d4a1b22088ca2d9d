/*
 * Walks the prayer location settings through three ways of choosing a city: the current-location
 * map, a map the user drags and confirms, and the list of Kuwait cities. Each choice is checked in
 * MCSettingsManager's athan settings. Where the prayer times should move, the test compares the
 * day's first prayer time before and after the choice. Activities reached by a click are built
 * directly, because Robolectric records the started intent but does not launch the activity. The
 * test ends by destroying the settings screen and checking that it has left the city observers
 * list.
 */
package com.RalraVia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.RalraVia.Settings.CustomeView.CurrentLocationMapActivity;
import com.RalraVia.Settings.CustomeView.ManuallyLocationMapActivity;
import com.RalraVia.Settings.CustomeView.PrayerLocationSettingsActivity;
import com.RalraVia.Settings.CustomeView.SettingsPrayerKuwaitCitiesActivity;
import com.ValreTra.Entity.Location.EKuwaitCity;
import com.ValreTra.Entity.Location.MCCity;
import com.ValreTra.Entity.Prayer.ECalculationMethod;
import com.ValreTra.Managers.SettingsManager.MCSettingsManager;
import com.ValreTra.Model.MCModelPrayerTimes;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LocationSettingsTest {

    /**
     * The first time of the first day of the first month, as a string; it is used only to see
     * whether a city change moved the times.
     */
    private static String fajr() {
        return new MCModelPrayerTimes().prayerTimesForMonthDay(0, 0)[0].prayerTime();
    }

    @Test
    public void theLocationSettingsShowTheCitySetItOnAMapOrFromTheKuwaitCities() {
        Host.start();
        ActivityController<PrayerLocationSettingsActivity> screen = Robolectric.buildActivity(PrayerLocationSettingsActivity.class).setup();
        PrayerLocationSettingsActivity settings = screen.get();
        settings.findViewById(R.id.settings_prayer_current_location_id).performClick();
        // Only the intent is checked here; the map screen is then built by hand.
        assertEquals(CurrentLocationMapActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        CurrentLocationMapActivity current = Robolectric.buildActivity(CurrentLocationMapActivity.class).setup().get();
        GoogleMap currentMap = ((SupportMapFragment) current.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        // Reads the map's private markers list by reflection; the first marker must sit at the
        // stored city's latitude, and the camera must be centred on it.
        LatLng marker = ((java.util.List<com.google.android.gms.maps.model.Marker>) ReflectionHelpers.getField(currentMap, "markers")).get(0).getPosition();
        assertEquals(MCSettingsManager.athanSettings().city().latitude, marker.latitude, 1e-6);
        assertEquals(marker.latitude, currentMap.getCameraPosition().target.latitude, 1e-6);

        String kuwaitFajr = fajr();
        ManuallyLocationMapActivity manual = Robolectric.buildActivity(ManuallyLocationMapActivity.class).setup().get();
        GoogleMap manualMap = ((SupportMapFragment) manual.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        drag(manual.getSupportFragmentManager().findFragmentById(R.id.map).getView(), -2500, -2100); // the centre to 21 S, 25 E
        // Read after the drag, so the check below compares the stored city with wherever the
        // camera stopped rather than with a fixed point.
        LatLng target = manualMap.getCameraPosition().target;
        manual.findViewById(R.id.setLocationButton).performClick();
        Host.idle();
        assertEquals(target.latitude, MCSettingsManager.athanSettings().city().latitude, 1e-6);
        // Setting the location also closes the manual map screen.
        assertTrue(manual.isFinishing());
        assertNotEquals(kuwaitFajr, fajr());

        SettingsPrayerKuwaitCitiesActivity cities = Robolectric.buildActivity(SettingsPrayerKuwaitCitiesActivity.class).setup().get();
        cities.findViewById(R.id.kuwait_cities_id6).performClick(); // Al-Jahra
        Host.idle();
        assertEquals(EKuwaitCity.JAHRA, MCSettingsManager.athanSettings().city().city());
        // Choosing a Kuwait city also switches the calculation method to OJAIRI.
        assertEquals(ECalculationMethod.OJAIRI, MCSettingsManager.athanSettings().calculation().type);
        // Al-Jahra's times are Kuwait City's, two minutes later
        MCSettingsManager.athanSettings().setCity(MCCity.newKuwaitCityWithCityID(EKuwaitCity.ASMA));
        // Asma is set only to read its times; Jahra is restored on the next line, so the settings
        // end as the click left them.
        String asmaFajr = fajr();
        MCSettingsManager.athanSettings().setCity(MCCity.newKuwaitCityWithCityID(EKuwaitCity.JAHRA));
        assertEquals(minutes(asmaFajr) + 2, minutes(fajr()));

        // Closed, the location settings screen no longer observes the city.
        screen.pause().stop().destroy();
        // cityObservers is read by reflection; destroying the screen must remove it from that
        // list.
        assertFalse(((java.util.List<?>) ReflectionHelpers.getField(MCSettingsManager.athanSettings(), "cityObservers")).contains(settings));
    }

    /**
     * Keeps only digits and colons, so any suffix is dropped: "4:05 AM" becomes "4:05", which
     * gives 4*60+5 = 245.
     */
    private static int minutes(String time) {
        String[] parts = time.replaceAll("[^0-9:]", "").split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }
    /**
     * Sends a down at (300, 100), then a move by (dx, dy) 10 ms later and an up at the same point
     * 20 ms later, straight to the map's view; a negative dx or dy pulls the content left or up.
     */
    private static void drag(View view, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 300 + dx, 100 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 300 + dx, 100 + dy, 0));
    }

}
