/*
 * Checks the Hijri calendar screen through its grid of HijriCalendarCell views. open() builds the
 * activity on a started host, and cells() pulls the cells out of the HijriCalendarTable in the
 * window. today() and month() read those cells, so the tests assert on the grid's dates rather
 * than on text. The tests move the grid with the date bar and the today icon, jump to an event
 * from the events popup and share it, and check that the Hijri offset setting shifts the day
 * numbers.
 */
package com.RalraVia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.RalraVia.CostumeViews.HijriCalendarCell;
import com.RalraVia.CostumeViews.HijriCalendarTable;
import com.ValreTra.Entity.Date.MCDate;
import com.ValreTra.Managers.SettingsManager.MCSettingsManager;

import online.CenterDateTitleBarGallery;

import org.joda.time.DateTime;
import org.joda.time.chrono.IslamicChronology;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HijriCalendarTest {

    private HijriCalendar open() {
        Host.start();
        HijriCalendar calendar = Robolectric.buildActivity(HijriCalendar.class).setup().get();
        Host.idle();
        Host.idle(); // the grid fills 170 ms after it is made
        return calendar;
    }

    /**
     * Searches the whole decor view for the table, so it does not depend on which fragment holds
     * it.
     */
    private static HijriCalendarCell[] cells(HijriCalendar calendar) {
        return Host.find(calendar.getWindow().getDecorView(), HijriCalendarTable.class).getHijriCalendarCell();
    }

    /**
     * Returns the first cell whose date is today, or null when the grid shows no such day; cells
     * with no date are skipped.
     */
    private static HijriCalendarCell today(HijriCalendar calendar) {
        for (HijriCalendarCell cell : cells(calendar))
            if (cell.getMCDate() != null && cell.getMCDate().isToday())
                return cell;
        return null;
    }

    /** The Hijri months that the grid's days fall in. */
    private static int month(HijriCalendar calendar) {
        // -1 means no dated cell seen yet; every dated cell must share the month seen so far, so a
        // grid mixing two months fails here, and a grid with no dates returns -1.
        int month = -1;
        for (HijriCalendarCell cell : cells(calendar))
            if (cell.getMCDate() != null) {
                int cellMonth = cell.getMCDate().getHijriCalendar().getMonthOfYear();
                assertTrue(month == -1 || month == cellMonth);
                month = cellMonth;
            }
        return month;
    }

    @Test
    public void theGridShowsThisHijriMonthAndTheDateBarMovesIt() {
        HijriCalendar calendar = open();
        HijriCalendarCell today = today(calendar);
        assertNotNull(today);
        assertTrue(today.getIsSelected());
        MCDate now = MCDate.dateNow();
        assertEquals(now.getHijriCalendar().getDayOfMonth(), today.getDay());
        // The private gregorianString is read by reflection and stripped of non-digits to compare
        // it with the Gregorian day of the month.
        assertEquals(String.valueOf(now.getGregorianCalendar().getDayOfMonth()), ((String) ReflectionHelpers.getField(today, "gregorianString")).replaceAll("\\D", ""));
        int thisMonth = now.getHijriCalendar().getMonthOfYear();
        assertEquals(thisMonth, month(calendar));

        CenterDateTitleBarGallery dateBar = (CenterDateTitleBarGallery) calendar.findViewById(R.id.gallery1);
        // Moving the date bar one item forward shows the next month, wrapping 12 to 1 through
        // thisMonth % 12 + 1; for month 5 that gives 6.
        dateBar.setSelection(dateBar.getSelectedItemPosition() + 1);
        Host.idle();
        assertEquals(thisMonth % 12 + 1, month(calendar));
        // One step back returns to this month and a second lands on the previous one: (thisMonth +
        // 10) % 12 + 1 gives 4 for month 5 and 12 for month 1.
        dateBar.setSelection(dateBar.getSelectedItemPosition() - 1);
        Host.idle();
        dateBar.setSelection(dateBar.getSelectedItemPosition() - 1);
        Host.idle();
        assertEquals((thisMonth + 10) % 12 + 1, month(calendar));

        // The today icon brings the grid back to the current month from wherever the date bar left
        // it.
        calendar.findViewById(R.id.calendarTodayIcon).performClick();
        Host.idle();
        assertEquals(thisMonth, month(calendar));
    }

    @Test
    public void eventsAreListedShownForTheirDayAndShared() {
        HijriCalendar calendar = open();
        calendar.findViewById(R.id.calendarEventsListIcon).performClick();
        // The popup is a private field of the calendar fragment, read by reflection; its list
        // holds 8 events.
        PopupWindow popup = ReflectionHelpers.getField(calendar.getSupportFragmentManager().findFragmentById(R.id.hijriCalendarFragment), "popupWindow");
        assertTrue(popup.isShowing());
        ListView events = (ListView) popup.getContentView().findViewById(R.id.hijriCalendarEventsListView);
        assertEquals(8, events.getAdapter().getCount());
        View row = events.getAdapter().getView(0, null, events);
        assertTrue(((TextView) row.findViewById(R.id.eventNameTextView)).getText().length() > 0);
        assertTrue(((TextView) row.findViewById(R.id.eventRemainingTimeTextView)).getText().length() > 0);

        // Mid-Shaban, from the list; then its day in the grid
        int midShaban = -1;
        // Keeps the index of the last row named Mid-Shaban; if none matches, it stays -1.
        for (int i = 0; i < events.getAdapter().getCount(); i++)
            if (((TextView) events.getAdapter().getView(i, null, events).findViewById(R.id.eventNameTextView)).getText().toString().equals("Mid-Shaban"))
                midShaban = i;
        events.performItemClick(null, midShaban, 0);
        Host.idle();
        // Clicking the event jumps the grid to month 8, and clicking its day-15 cell fills the
        // event title and shows the details.
        assertEquals(8, month(calendar));
        for (HijriCalendarCell cell : cells(calendar))
            if (cell.getMCDate() != null && cell.getDay() == 15)
                cell.performClick();
        Host.idle();
        assertEquals("Mid-Shaban", ((TextView) calendar.findViewById(R.id.eventTitleTextView)).getText().toString());
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.eventDetailsTextView).getVisibility());

        // The shared text ends with a colon, a line break and the event name.
        calendar.findViewById(R.id.shareImageViewButton).performClick();
        Intent send = shadowOf(calendar).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(":\nMid-Shaban"));
    }

    @Test
    public void theHijriOffsetMovesTheGridsDates() {
        Host.start();
        // The offset is set before the activity is built, so the grid is laid out with it.
        MCSettingsManager.generalSettings().setHijriOffset(1);
        HijriCalendar calendar = Robolectric.buildActivity(HijriCalendar.class).setup().get();
        Host.idle();
        Host.idle();
        // With an offset of 1, the cell marked as today shows tomorrow's day number in Joda's
        // IslamicChronology, for example day 16 when today is the 15th.
        DateTime tomorrow = new DateTime(IslamicChronology.getInstance()).plusDays(1);
        assertEquals(tomorrow.getDayOfMonth(), today(calendar).getDay());
    }
}
