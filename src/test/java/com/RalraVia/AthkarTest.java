/*
 * Drives the athkar and reminder screen end to end. Each test starts from a prepared host with the
 * first reminder switched off, builds the main activity and then the athkar screen. Reminders are
 * read back through fresh MCModelTathker instances, so the checks see what was stored rather than
 * what a view holds. The first test reads a section's entries in both languages and shares one.
 * The second sets, toggles and reloads a reminder, and the third fires the reminder service's
 * alarm and then replays a boot broadcast.
 */
package com.RalraVia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ViewSwitcher;

import com.RalraVia.CostumeViews.CustomeToggleButton;
import com.RalraVia.Managers.AlertManager.ServiceTathkerNotification;
import com.ValreTra.Entity.Date.MCDate;
import com.ValreTra.Entity.Tathkar.MCTathker;
import com.ValreTra.Managers.SettingsManager.MCSettingsManager;
import com.ValreTra.Model.MCModelTathker;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AthkarTest {

    private Application app;
    private AthkarAndTathkeer screen;

    @Before
    public void openTheScreen() {
        Host.prepare();
        app = RuntimeEnvironment.getApplication();
        new MCModelTathker().tathkerAtIndex(0).setOn(false); // reminders start off
        Robolectric.buildActivity(MainFragmentActivity.class).setup();
        screen = Robolectric.buildActivity(AthkarAndTathkeer.class).setup().get();
        Host.idle();
    }

    /**
     * Looked up from the application on each call, so the test reads the same AlarmManager shadow
     * that the app code scheduled on.
     */
    private AlarmManager alarms() {
        return (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    @Test
    public void aSectionsAthkarReadInArabicOrEnglishAndShared() {
        ((Spinner) screen.findViewById(R.id.athkarTabBarSpinner)).setSelection(1);
        // Choosing spinner position 1 switches the list to that section, which holds 2 entries.
        Host.idle();
        ListView list = (ListView) screen.findViewById(R.id.athkarListView);
        assertEquals(2, list.getAdapter().getCount());
        View cell = list.getChildAt(0);
        ViewSwitcher languages = (ViewSwitcher) cell.findViewById(R.id.athkarCellViewSwitcher);
        // A fresh cell shows its Arabic side first, and the switcher button flips it to the
        // English side.
        assertEquals(R.id.athkarCellArabicContent, languages.getCurrentView().getId());
        assertTrue(((TextView) cell.findViewById(R.id.detailsArabicAthkarTextView)).getText().toString().startsWith("أَمْسَيْنَا"));

        cell.findViewById(R.id.athkarCellTextSwitcherButton).performClick();
        assertEquals(R.id.athkarCellEnglishContent, languages.getCurrentView().getId());
        String english = ((TextView) cell.findViewById(R.id.detailsEnglishAthkarTextView)).getText().toString();
        assertTrue(english, english.startsWith("We have reached the evening"));

        // Sharing wraps an ACTION_SEND in a chooser, and the shared text equals the English text
        // that was on screen after the flip.
        cell.findViewById(R.id.shareImageViewButton).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(english, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aReminderKeepsItsTimeAndSwitch() {
        ((RadioButton) screen.findViewById(R.id.tathkeerIcon)).setChecked(true);
        Host.idle();
        ListView list = (ListView) screen.findViewById(R.id.tathkeerListView);
        View cell = list.getChildAt(0);
        // Tapping the time row reveals the picker inside the same cell; hour 7 and minute 45 set
        // on it are later stored as the zero-padded "0745".
        cell.findViewById(R.id.tathkeerTimeGrayLayout).performClick();
        TimePicker picker = (TimePicker) cell.findViewById(R.id.tathkeerTimePicker);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.tathkeerTimePickerView).getVisibility());
        picker.setCurrentHour(7);
        picker.setCurrentMinute(45);
        CustomeToggleButton toggle = (CustomeToggleButton) cell.findViewById(R.id.tathkeerOnOffToggleButton);
        assertFalse(toggle.isChecked());
        // Setup switched the reminder off, so this click turns it on, which schedules an alarm
        // whose PendingIntent targets the reminder service.
        toggle.performClick();
        assertEquals(ServiceTathkerNotification.class.getName(),
                shadowOf(shadowOf(alarms()).getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());

        // A new model reads the stored reminder, so this checks persistence, not the in-memory
        // view state.
        MCTathker first = new MCModelTathker().tathkerAtIndex(0);
        assertEquals("0745", first.getTime());
        assertTrue(first.isOn());
        String shown = ((TextView) cell.findViewById(R.id.tathkeerTimeTextView)).getText().toString();
        // The row recycled with its picker open: opening the picker for the next reminder leaves
        // the first one's time alone.
        list.getAdapter().getView(1, cell, list).findViewById(R.id.tathkeerTimeGrayLayout).performClick();
        assertEquals("0745", new MCModelTathker().tathkerAtIndex(0).getTime());

        screen.finish();
        // Reopening the screen rebuilds the row from storage: the time text matches what was shown
        // before, the toggle comes back checked, and clicking it again stores the reminder as off.
        AthkarAndTathkeer again = Robolectric.buildActivity(AthkarAndTathkeer.class).setup().get();
        ((RadioButton) again.findViewById(R.id.tathkeerIcon)).setChecked(true);
        Host.idle();
        cell = ((ListView) again.findViewById(R.id.tathkeerListView)).getChildAt(0);
        assertEquals(shown, ((TextView) cell.findViewById(R.id.tathkeerTimeTextView)).getText().toString());
        toggle = (CustomeToggleButton) cell.findViewById(R.id.tathkeerOnOffToggleButton);
        assertTrue(toggle.isChecked());
        toggle.performClick();
        assertFalse(new MCModelTathker().tathkerAtIndex(0).isOn());
    }

    @Test
    public void atItsTimeAReminderIsPostedWhateverTheHijriOffsetWithTheAlertSoundAndOpensThisScreen() throws Exception {
        Host.awayFromTheTurnOfAMinute();
        MCSettingsManager.generalSettings().setHijriOffset(1); // a daily reminder still fires today
        MCTathker first = new MCModelTathker().tathkerAtIndex(0);
        // Setting the reminder to the current hour and minute makes the check run by the alarm
        // below match it.
        first.setTime(MCDate.dateNow().stringifyHourMinute());
        first.setOn(true);

        // Starting the service schedules a repeating alarm every 60000 ms, one minute; sending its
        // operation by hand runs one check without waiting.
        Robolectric.buildService(ServiceTathkerNotification.class).create().startCommand(0, 1);
        ShadowAlarmManager.ScheduledAlarm minuteAlarm = shadowOf(alarms()).getNextScheduledAlarm();
        assertEquals(60000, minuteAlarm.getIntervalMs());
        minuteAlarm.operation.send();
        Host.idle();

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up with the English title as tag and 12094 as id; its text is
        // the other title, its sound is the configured alert sound's url, and tapping it opens the
        // athkar screen.
        Notification notification = shadowOf(notifications).getNotification(first.getTitle_en(), 12094);
        assertNotNull(notification);
        assertEquals(first.getTitle(), shadowOf(notification).getContentText());
        assertEquals(MCSettingsManager.soundSettings().alertSound().url, notification.sound.toString());
        assertEquals(AthkarAndTathkeer.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // A boot-completed broadcast limited to the app's package reschedules alarms; the reminder
        // service must be among the targets of the scheduled alarms, and the list is printed if it
        // is not.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        Host.idle();
        List<String> scheduled = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms()).getScheduledAlarms())
            scheduled.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(scheduled.toString(), scheduled.contains(ServiceTathkerNotification.class.getName()));
    }
}
