/*
 * Checks prayer times from both of the app's sources: the bundled SQLite database for a Kuwaiti
 * city, and PrayerCalculation for cities given by coordinates. Settings go through
 * MCSettingsManager.athanSettings, and a new MCModelPrayerTimes is built after each change. hhmm
 * joins a day's times as zero-padded HH:MM text, and minutes turns one time back into minutes
 * after midnight, so times can be compared as strings or as numbers. The last two tests call
 * PrayerCalculation directly with latitude, longitude and a UTC offset in hours.
 */
package com.ValreTra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ValreTra.Entity.Location.EKuwaitCity;
import com.ValreTra.Entity.Location.MCCity;
import com.ValreTra.Entity.Prayer.ECalculationMethod;
import com.ValreTra.Entity.Prayer.EPrayer;
import com.ValreTra.Entity.Prayer.MCCalculation;
import com.ValreTra.Entity.Prayer.MCPrayerTime;
import com.ValreTra.Libraries.PrayerCalculation;
import com.ValreTra.Managers.DB.MCDBHelper;
import com.ValreTra.Managers.SettingsManager.MCSettingAthan;
import com.ValreTra.Managers.SettingsManager.MCSettingsManager;
import com.ValreTra.Model.MCModelPrayerTimes;

import java.io.File;
import java.util.List;
import java.util.TimeZone;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrayerTimesTest {

    /**
     * Hour 5 and minute 8 become "05:08". Zero padding keeps the strings comparable with
     * compareTo, and trim drops the trailing space.
     */
    private static String hhmm(MCPrayerTime[] day) {
        StringBuilder times = new StringBuilder();
        for (MCPrayerTime time : day)
            times.append(String.format("%02d:%02d ", time.hour(), time.minute()));
        return times.toString().trim();
    }

    @Test
    public void kuwaitTimesComeFromTheBundledDatabaseWithTheAthanCorrection() {
        Context app = RuntimeEnvironment.getApplication();
        MCSettingsManager.athanSettings().setCity(MCCity.newKuwaitCityWithCityID(EKuwaitCity.ASMA));
        // Months and days are zero-based, so (11, 11) is 12 December.
        MCModelPrayerTimes model = new MCModelPrayerTimes();
        // 12 December, Kuwait City, Al-Ojairi (the defaults)
        assertEquals("05:08 06:33 11:42 14:32 16:51 18:13", hhmm(model.prayerTimesForMonthDay(11, 11)));
        // the bundled database, copied to the app's database path
        File database = new File(OpenHelperManager.getHelper(app, MCDBHelper.class).getReadableDatabase().getPath());
        // The helper's database file must exist on disk under a databases folder with the bundled
        // file's name.
        assertTrue(database.isFile());
        assertEquals("databases/ralravia.sqlite", database.getParentFile().getName() + "/" + database.getName());
        // Month index 1 must hold 29 entries.
        assertEquals(29, model.prayerTimesForMonth(1).length);

        // A +3 Fajr correction moves 05:08 to 05:11. Only the first five characters, Fajr's time,
        // are compared.
        MCSettingsManager.athanSettings().changeAthanCorrection(3, EPrayer.FAJR);
        assertEquals("05:11", hhmm(new MCModelPrayerTimes().prayerTimesForMonthDay(11, 11)).substring(0, 5));
        // A negative correction borrows from the hour.
        MCSettingsManager.athanSettings().changeAthanCorrection(-10, EPrayer.FAJR);
        // The −10 replaces the +3 rather than adding to it. 05:08 − 10 gives 04:58, whereas a
        // running total of −7 would give 05:01.
        assertEquals("04:58", hhmm(new MCModelPrayerTimes().prayerTimesForMonthDay(11, 11)).substring(0, 5));
    }

    @Test
    public void calculatedTimesAreTheLocalTimesOfTheCity() {
        // London's zone becomes the JVM default, and the expected summer times below are written
        // in it.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
        MCSettingAthan settings = MCSettingsManager.athanSettings();
        settings.setCity(MCCity.newCityWith("London", "United Kingdom", -0.1278, 51.5074));
        settings.setCalculation(MCCalculation.newCalculationMethodWithType(ECalculationMethod.MWL));

        // 21 June: sunrise 04:43, solar noon 13:02 and sunset 21:21, British Summer Time
        String[] day = hhmm(new MCModelPrayerTimes().prayerTimesForMonthDay(5, 20)).split(" ");
        // Indices follow hhmm's order: 1 sunrise, 2 noon and 4 sunset. Each may be off by one
        // minute, so 04:43, which is 283, passes for anything from 282 to 284.
        assertEquals(minutes("04:43"), minutes(day[1]), 1);
        assertEquals(minutes("13:02"), minutes(day[2]), 1);
        assertEquals(minutes("21:21"), minutes(day[4]), 1);
        // Twilight lasts all night there: Fajr and Isha are kept inside the night.
        assertTrue(day[0].compareTo("01:00") > 0 && day[0].compareTo(day[1]) < 0);
        assertTrue(day[5].compareTo(day[4]) > 0);
    }

    @Test
    public void eachMethodUsesItsOwnTwilightRule() {
        PrayerCalculation calculation = new PrayerCalculation();
        // A fixed Asr rule, so only the method changes between rounds.
        calculation.setAsrJuristic(0);
        // Makkah, 1 January, UTC+3
        String[] fajr = new String[6];
        String[] isha = new String[6];
        for (ECalculationMethod method : new ECalculationMethod[] { ECalculationMethod.UM_AL_QURA, ECalculationMethod.ISNA,
                ECalculationMethod.EGYPTION, ECalculationMethod.KARACHI, ECalculationMethod.MWL }) {
            calculation.setCalcMethod(method);
            // Seven strings per day, each checked as HH:MM. Index 0 is kept as Fajr and index 6 as
            // Isha.
            List<String> times = calculation.getDatePrayerTimes(2026, 1, 1, 21.4225, 39.8262, 3);
            assertEquals(7, times.size());
            for (String time : times)
                assertTrue(time, time.matches("[0-2]\\d:[0-5]\\d"));
            // The arrays are indexed by the enum's ordinal, so the positions compared below follow
            // the order of ECalculationMethod.
            fajr[method.ordinal()] = times.get(0);
            isha[method.ordinal()] = times.get(6);
            // Only Umm al-Qura is checked for exactly 90 minutes between times 5 and 6.
            if (method == ECalculationMethod.UM_AL_QURA)
                assertEquals(90, minutes(times.get(6)) - minutes(times.get(5)));
        }
        // The deeper the angle, the earlier Fajr: Egypt 19.5 < Umm al-Qura 18.5 < MWL 18 < ISNA 15
        assertTrue(minutes(fajr[3]) < minutes(fajr[1]));
        assertTrue(minutes(fajr[1]) < minutes(fajr[5]));
        assertEquals(fajr[4], fajr[5]);
        assertTrue(minutes(fajr[5]) < minutes(fajr[2]));
        assertTrue(minutes(isha[2]) < minutes(isha[5]) && minutes(isha[5]) < minutes(isha[4]));
    }

    @Test
    public void asrJuristicFeb29AndPolarDaysGiveValidTimes() {
        PrayerCalculation calculation = new PrayerCalculation();
        calculation.setCalcMethod(ECalculationMethod.MWL);
        calculation.setAsrJuristic(0);
        // Index 3 is Asr. Juristic 1 must give a later time than juristic 0 on the same day, and
        // the following asserts require 29 February of a common year to match 1 March and Tromso's
        // polar days to still give HH:MM times.
        String shafii = calculation.getDatePrayerTimes(2026, 1, 1, 21.4225, 39.8262, 3).get(3);
        calculation.setAsrJuristic(1);
        assertTrue(minutes(calculation.getDatePrayerTimes(2026, 1, 1, 21.4225, 39.8262, 3).get(3)) > minutes(shafii));

        // 29 February of a common year is 1 March
        assertEquals(calculation.getDatePrayerTimes(2026, 3, 1, 29.3759, 47.9774, 3),
                calculation.getDatePrayerTimes(2026, 2, 29, 29.3759, 47.9774, 3));
        // Tromso: the midnight sun in June, the polar night in December
        for (int month : new int[] { 6, 12 })
            for (String time : calculation.getDatePrayerTimes(2026, month, 21, 69.6492, 18.9553, 2))
                assertTrue(time, time.matches("[0-2]\\d:[0-5]\\d"));
    }

    private static int minutes(String time) {
        // Hours come from the first two characters and minutes from after the colon, so "13:02"
        // gives 13 × 60 + 2 = 782.
        return Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3));
    }
}
