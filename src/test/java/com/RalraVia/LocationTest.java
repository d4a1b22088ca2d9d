/*
 * Checks two things: a location fix far from the stored city replaces it only while automatic
 * location is on, and losing every provider turns automatic location off. Host.fix feeds a network
 * fix through the shadow location manager. The stored city, its calculation method and the first
 * prayer time are then read back from the settings and the prayer model.
 */
package com.RalraVia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;

import com.ValreTra.Entity.Location.MCCity;
import com.ValreTra.Entity.Prayer.ECalculationMethod;
import com.ValreTra.Managers.SettingsManager.MCSettingsManager;
import com.ValreTra.Model.MCModelPrayerTimes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    private static String fajr() {
        return new MCModelPrayerTimes().prayerTimesForMonthDay(0, 0)[0].prayerTime();
    }

    @Test
    public void aFarFixMovesTheCityOnlyWhileAutomaticAndADeniedProviderTurnsItOff() {
        Host.start();
        assertTrue(MCSettingsManager.athanSettings().autoLocation());
        String kuwaitFajr = fajr();
        Host.fix(24.7136, 46.6753); // Riyadh
        MCCity city = MCSettingsManager.athanSettings().city();
        assertEquals(24.7136, city.latitude, 1e-6);
        // A fix in Riyadh also selects the UM_AL_QURA method.
        assertEquals(ECalculationMethod.UM_AL_QURA, MCSettingsManager.athanSettings().calculation().type);
        assertNotEquals(kuwaitFajr, fajr());

        MCSettingsManager.athanSettings().setAutoLocation(false);
        Host.fix(21.4858, 39.1925); // Jeddah
        // With automatic location off, the Jeddah fix is ignored and Riyadh's latitude stays.
        assertEquals(24.7136, MCSettingsManager.athanSettings().city().latitude, 1e-6);

        MCSettingsManager.athanSettings().setAutoLocation(true);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Clears the tracker's cached location, so getCurrentLocation has to ask the providers,
        // which are now both disabled; the assertion expects that to turn automatic location off.
        ReflectionHelpers.setField(com.ValreTra.IC.Managers.ICAppManager.locationTracker(), "currentLocation", null);
        com.ValreTra.IC.Managers.ICAppManager.locationTracker().getCurrentLocation();
        Host.idle();
        assertFalse(MCSettingsManager.athanSettings().autoLocation());
    }

}
