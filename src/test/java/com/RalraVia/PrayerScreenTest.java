/*
 * Checks the prayer screen's day view, month view and per-prayer athan toggles against
 * MCModelPrayerTimes and the settings. Before each test the app and a Prayer activity are started,
 * and Host.firstTick waits for the one-second timer, so the cells, the selected prayer and the
 * countdown are filled. The day the screen counts towards is read from the time-left manager's
 * last notification. Times are formatted the way the settings' time format asks, so expected and
 * shown strings compare directly.
 */
package com.RalraVia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.RalraVia.Adapters.PrayerMonthAdapter;
import com.RalraVia.CostumeViews.CustomeToggleButton;
import com.RalraVia.CostumeViews.DateTitleBarView;
import com.RalraVia.CostumeViews.PrayerCellViewGroup;
import com.RalraVia.Managers.AlertManager.ServiceAthanNotification;
import com.ValreTra.Entity.Date.ETimeFormat;
import com.ValreTra.Entity.Date.MCDate;
import com.ValreTra.Entity.Prayer.EPrayer;
import com.ValreTra.Entity.Prayer.MCPrayerTime;
import com.ValreTra.IC.Managers.ICAppManager;
import com.ValreTra.Managers.SettingsManager.MCSettingsManager;
import com.ValreTra.Model.MCModelPrayerTimes;

import online.CenterDateTitleBarGallery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class PrayerScreenTest {

    /**
     * The six cell ids in prayer order; index i shows prayer i of the day's times.
     */
    private static final int[] CELLS = { R.id.prayerCell1, R.id.prayerCell2, R.id.prayerCell3, R.id.prayerCell4, R.id.prayerCell5, R.id.prayerCell6 };

    private Prayer prayer;

    @Before
    public void openThePrayerScreen() throws Exception {
        Host.start();
        prayer = Robolectric.buildActivity(Prayer.class).setup().get();
        Host.firstTick();
    }

    private PrayerCellViewGroup cell(int prayerIndex) {
        return (PrayerCellViewGroup) prayer.findViewById(CELLS[prayerIndex]);
    }

    private String shown(int prayerIndex) {
        return ((TextView) cell(prayerIndex).findViewById(R.id.prayerTimeTextView)).getText().toString();
    }

    /** The day the screen counts towards: after Isha that is tomorrow. */
    private static MCDate countedDay() {
        // The date comes from an extra on the time-left manager's last notification, so it relies
        // on the first tick run in setup.
        return (MCDate) ICAppManager.timeLeftManager().lastNotification.getSerializableExtra("ICTimeLeftManagerObject");
    }

    private static String time(MCPrayerTime time) {
        // Matches the cells: in 12-hour format the time keeps its suffix, otherwise it does not.
        return MCSettingsManager.generalSettings().timeFormat() == ETimeFormat.FORMAT12 ? time.prayerTime() : time.prayerTimeWithoutSuffix();
    }

    @Test
    public void dayViewShowsTodaysTimesWithTheNextPrayerCountingAndTheDateBarBrowsesDays() {
        MCModelPrayerTimes model = new MCModelPrayerTimes();
        MCPrayerTime[] today = model.prayerTimesDayForDate(countedDay());
        int selected = -1;
        for (int i = 0; i < 6; i++) {
            assertEquals(time(today[i]), shown(i));
            // If more than one cell reports selected, the last one is kept; at least one must be
            // selected, and its countdown must read HH:MM:SS.
            if (cell(i).getSelectedPrayer())
                selected = i;
        }
        assertTrue(selected >= 0);
        TextView countdown = (TextView) cell(selected).findViewById(R.id.remainingTimeTextView);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        assertTrue(countdown.getText().toString(), countdown.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));

        CenterDateTitleBarGallery dateBar = (CenterDateTitleBarGallery) prayer.findViewById(R.id.gallery1);
        // Takes twenty steps forward and idles after each so the cells redraw. The day reached
        // must be more than ten days past the counted day, and its first time must differ from
        // today's, so the comparison below shows the cells really changed.
        for (int step = 0; step < 20; step++) {
            dateBar.setSelection(dateBar.getSelectedItemPosition() + 1);
            Host.idle();
        }
        MCDate day = ((DateTitleBarView) dateBar.getSelectedView()).getDate();
        assertTrue(day.getGregorianCalendar().isAfter(countedDay().getGregorianCalendar().plusDays(10)));
        MCPrayerTime[] later = model.prayerTimesDayForDate(day);
        assertNotEquals(time(today[0]), time(later[0]));
        for (int i = 0; i < 6; i++)
            assertEquals(time(later[i]), shown(i));
    }

    @Test
    public void monthViewListsEveryDayOfTheMonth() throws Exception {
        ((RadioButton) prayer.findViewById(R.id.monthIcon)).setChecked(true);
        Host.idle();
        ListView month = (ListView) prayer.findViewById(R.id.monthListView);
        MCDate today = countedDay();
        // One row per day of the counted month, so 28 to 31 rows.
        assertEquals(today.getGregorianCalendar().dayOfMonth().getMaximumValue(), month.getAdapter().getCount());
        MCPrayerTime[][] times = new MCModelPrayerTimes().prayerTimesMonthForDate(today);
        PrayerMonthAdapter adapter = (PrayerMonthAdapter) month.getAdapter();
        // Positions are zero-based, so the 10th of the month is at 9.
        assertEquals(today.getGregorianCalendar().getDayOfMonth() - 1, adapter.getTodayPosition());
        // Calls the adapter's private method for row 9 (the tenth day) and prayer number 4; it
        // must return that day's Maghrib time without suffix.
        assertEquals(times[9][EPrayer.getIndex(EPrayer.MGRIB)].prayerTimeWithoutSuffix(),
                ReflectionHelpers.callInstanceMethod(adapter, "getPrayerTimeWithPrayerNumber",
                        ClassParameter.from(int.class, 9), ClassParameter.from(int.class, 4)));
    }

    @Test
    public void aCellsToggleTurnsItsAthanAlertOffAndOnAndTheChoiceStays() {
        CustomeToggleButton fajr = (CustomeToggleButton) cell(0).findViewById(R.id.athanToggleButton);
        assertTrue(fajr.isChecked());
        fajr.performClick();
        assertFalse(MCSettingsManager.athanSettings().athanAlertStateForPrayer(EPrayer.FAJR));

        prayer.finish();
        // Finishing and building a new screen shows that the toggle state comes from the settings,
        // not from the old views.
        Prayer again = Robolectric.buildActivity(Prayer.class).setup().get();
        Host.idle();
        fajr = (CustomeToggleButton) ((View) again.findViewById(R.id.prayerCell1)).findViewById(R.id.athanToggleButton);
        assertFalse(fajr.isChecked());
        // The second cell shows no toggle at all.
        assertEquals(View.INVISIBLE, ((View) again.findViewById(R.id.prayerCell2)).findViewById(R.id.athanToggleButton).getVisibility());

        fajr.performClick();
        assertTrue(MCSettingsManager.athanSettings().athanAlertStateForPrayer(EPrayer.FAJR));
        // Turning an alert back on must schedule an alarm for ServiceAthanNotification.
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertEquals(ServiceAthanNotification.class.getName(),
                shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
    }
}
