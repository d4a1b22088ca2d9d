/*
 * Builds prayer times per Gregorian month and caches them in a static 12-slot array shared by all
 * instances. A month is filled on its first request. Without the Ojairi setting, each day is
 * computed with PrayerCalculation from the city's coordinates, the device's zone offset and
 * per-prayer athan corrections. With Ojairi, rows come from the database and are shifted by the
 * nearest Kuwait city's offset plus the corrections. reloadPrayerTimes empties every slot so
 * months rebuild from current settings.
 */
package com.ValreTra.Model;

import com.RalraVia.RalraViaApplication;
import com.ValreTra.Entity.Date.MCDate;
import com.ValreTra.Entity.Location.MCCity;
import com.ValreTra.Entity.Prayer.EPrayer;
import com.ValreTra.Entity.Prayer.MCCalculation;
import com.ValreTra.Entity.Prayer.MCPrayerTime;
import com.ValreTra.Libraries.PrayerCalculation;
import com.ValreTra.MCConst;
import com.ValreTra.Managers.DB.MCDBHelper;
import com.ValreTra.Managers.SettingsManager.MCSettingAthan;
import com.ValreTra.Managers.SettingsManager.MCSettingsManager;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public class MCModelPrayerTimes {
    //Fields
    static MCPrayerTime [][][] _prayerTimes = null;

    //Initialization
    public MCModelPrayerTimes() {
        synchronized (MCModelPrayerTimes.class) { // Prevent multiple threads from loading the data simultaneously.
            if(_prayerTimes==null) {
                reloadPrayerTimes();
            }
        }
    }

    //External
    public MCPrayerTime [] prayerTimesDayForDate(MCDate date)
    {
        // Month and day are lowered by one to index the zero-based cache, e.g. month 3, day 15
        // reads prayerTimesForMonth(2)[14].
        return prayerTimesForMonthDay(date.getGregorianCalendar().getMonthOfYear() - 1,
                date.getGregorianCalendar().getDayOfMonth()-1);
    }

    public MCPrayerTime [][] prayerTimesMonthForDate(MCDate date) {
        return prayerTimesForMonth(date.getGregorianCalendar().getMonthOfYear()- 1);
    }


    public MCPrayerTime [] prayerTimesForMonthDay(int month, int day) {
        return prayerTimesForMonth(month)[day];
    }

    public MCPrayerTime [][] prayerTimesForMonth(int month) {

        // Only empty slots are built, so settings read below apply to a month until
        // reloadPrayerTimes clears the cache.
        if (_prayerTimes[month] == null) {
            // prayer times are not loaded
            // load the prayer times of the requested month
            MCSettingAthan settingsManager = MCSettingsManager.athanSettings();

            final MCCity city               = settingsManager.city();
            final MCCalculation calcMethod  = settingsManager.calculation();
            boolean isOjairi = calcMethod.isOjairi();
            if(!isOjairi) {
                PrayerCalculation pTimes = new PrayerCalculation();
                // set the calculation method
                pTimes.setCalcMethod(calcMethod.type);

                // set the Asr juristic method
                pTimes.setAsrJuristic(0);

                // The year comes from today, so every computed month uses the current year
                // whatever date was asked for.
                int year = MCDate.dateNow().getGregorianCalendar().getYear();
                int[] dayCount = new int[12];
                dayCount[0] = 31;
                // February is fixed at 29 so the array always has a leap-day slot.
                dayCount[1] = 29;
                dayCount[2] = 31;
                dayCount[3] = 30;
                dayCount[4] = 31;
                dayCount[5] = 30;
                dayCount[6] = 31;
                dayCount[7] = 31;
                dayCount[8] = 30;
                dayCount[9] = 31;
                dayCount[10] = 30;
                dayCount[11] = 31;
                MCPrayerTime[][] prayerTimesMonth = new MCPrayerTime[dayCount[month]][];
                for (int i = 0; i < dayCount[month]; ++i) {
                    // get the prayer times (the library returns a list of strings)
                    ArrayList<MCPrayerTime> prayerTimesDay = new ArrayList<>();
                    // Returns the library's time strings; index 5 is dropped, and the six kept
                    // times become prayers 0 to 5.
                    // The times are local: the zone offset is the device's on that date.
                    double timeZone = TimeZone.getDefault().getOffset(new GregorianCalendar(year, month, i + 1).getTimeInMillis()) / 3600000.0;
                    List<String> arrPrayerTime = pTimes.getDatePrayerTimes(year, month + 1, i + 1, city.latitude, city.longitude, timeZone);
                    // adjust the prayer times depending on the settings
                    for (int j = 0; j < 7; j++) {
                        // skip the time at index 5
                        if (j == 5) {
                            continue;
                        }
                        // Colons are stripped, so a value like "04:35" reaches MCPrayerTime as
                        // "0435".
                        String time = arrPrayerTime.get(j).replaceAll(":", "");
                        // Maps j 0-4 to 0-4 and j 6 to 5, closing the gap left by skipping 5.
                        // Because the list grows one item per step, index always equals its size,
                        // so the add appends.
                        int index = (j < 5 ? j : j - 1);
                        // The prayer is picked from the list's current size, which is the same
                        // slot the time is written to.
                        final EPrayer prayer = EPrayer.getEPrayer(prayerTimesDay.size());
                        int timeCorrection = settingsManager.athanCorrectionForPrayer(prayer);
                        prayerTimesDay.add(index, MCPrayerTime.newPrayerTimeWithPrayer(prayer, month, i + 1, time, timeCorrection));

                    }
                    MCPrayerTime[] prayerArray = new MCPrayerTime[prayerTimesDay.size()];
                    prayerArray = prayerTimesDay.toArray(prayerArray);
                    prayerTimesMonth[i] = prayerArray;
                }// enf of for loop
                // Stored only after every day is built.
                _prayerTimes[month] = prayerTimesMonth;
            }
            else {
                // if this is a KUWAITI user, then get the times from the database...

                final MCCity closestKuwaitCity = MCCity.kuwaitCityNearLocation(city.location());
                MCDBHelper dbHelper = OpenHelperManager.getHelper(RalraViaApplication.getAppContext(), MCDBHelper.class);

                MCPrayerTime[][] prayerTimesMonth = null;

                int[] dayCount = new int[12];
                dayCount[0] = 31;
                dayCount[1] = 29;
                dayCount[2] = 31;
                dayCount[3] = 30;
                dayCount[4] = 31;
                dayCount[5] = 30;
                dayCount[6] = 31;
                dayCount[7] = 31;
                dayCount[8] = 30;
                dayCount[9] = 31;
                dayCount[10] = 30;
                dayCount[11] = 31;
                try {
                    Dao<MCPrayerTime,Integer> prayerDao= dbHelper.getMCPrayerTimeDao();
                    // The code reads this result as six consecutive rows per day in query order:
                    // day i, slot j is row i*6 + j, e.g. i = 3, j = 2 is row 20.
                    ArrayList<MCPrayerTime> arrPrayerTime = (ArrayList<MCPrayerTime>) prayerDao.queryForEq("month",month);
                    prayerTimesMonth = new MCPrayerTime[dayCount[month]][];
                    for (int i = 0; i < prayerTimesMonth.length; ++i) {
                        // the six prayer times of the day
                        MCPrayerTime[] prayerTimesDay = new MCPrayerTime[6];
                        // adjust the prayer times depending on the settings
                        for (int j = 0; j < prayerTimesDay.length; j++) {
                            int timeCorrection = settingsManager.athanCorrectionForPrayer(arrPrayerTime.get(i*6 + j).getePrayer());
                            // The day array holds the query's own row objects, which
                            // MCPrayerTimeInit then adjusts in place.
                            prayerTimesDay[j] = arrPrayerTime.get(i*6 + j);
                            // get the time offset of the prayer times
                            prayerTimesDay[j].MCPrayerTimeInit(closestKuwaitCity.offset() + timeCorrection);

                        }
                        prayerTimesMonth[i] = prayerTimesDay;
                    }// enf of for loop
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // If the query threw, prayerTimesMonth is still null, so the slot stays unloaded
                // and the next request retries.
                _prayerTimes[month] = prayerTimesMonth;
            }
        }



        return _prayerTimes[month];
    }

    /**
     * Returns the second of the day where the last third of the night begins, with the night
     * running from Esha's athan to Fajr's and the same day's Fajr standing in for the next one.
     * Taking D_DAY as 86400, Fajr 18000 and Esha 72000 give a night of 32400. Esha + 0.667 × 32400
     * = 93610.8 passes D_DAY, so the result is 18000 − 10789.2, truncated to 7210.
     */
    public int secondsTillLastThirdOfNightOfDate(MCDate date) {
        //return the first of the last third of the night in seconds
        MCPrayerTime fajr = prayerTimesDayForDate(date)[EPrayer.getIndex(EPrayer.FAJR)];
        MCPrayerTime esha = prayerTimesDayForDate(date)[EPrayer.getIndex(EPrayer.ESHA)];

        int fajrSeconds   = fajr.athanMinutes() * 60;
        int eshaSeconds   = esha.athanMinutes() * 60;
        int nightDuration = (MCConst.D_DAY - (eshaSeconds - fajrSeconds));
        int firstSecondOfLastThirdOfNight;
        if(eshaSeconds + nightDuration * 0.667 > MCConst.D_DAY) {
            firstSecondOfLastThirdOfNight = (int) (fajrSeconds - nightDuration * 0.333);
        }
        else {
            firstSecondOfLastThirdOfNight = (int) (eshaSeconds + nightDuration * 0.667);
        }
        return firstSecondOfLastThirdOfNight;

    }

    //Support
    public static void reloadPrayerTimes() {
        // A new array drops every cached month at once; the loop sets each slot to null
        // explicitly.
        _prayerTimes = new MCPrayerTime[12][][];
        for(int i=0;i<_prayerTimes.length;i++) {
            _prayerTimes[i] = null;
        }
    }
}
