/*
 * Checks the home-screen widget end to end under Robolectric's app-widget shadow. Each change to
 * the widget makes the app request WidgetService. runStartedService plays the host's part: it
 * takes that request and runs the service, and the widget's views are then read back. The test
 * walks through the now face, the day face, the minute alarm and a tap on the body in that order,
 * and each step reads the views left by the previous redraw.
 */
package com.RalraVia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.ValreTra.SerializedStringHashMap;
import com.ValreTra.IC.Managers.ICAppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    /**
     * The Robolectric application whose shadow records the started services and activities the
     * widget causes.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The host runs the widget service the app asked for. */
    private WidgetService runStartedService() {
        // Takes the oldest request not yet taken, so each call here pairs with one change the test
        // has just made.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(WidgetService.class.getName(), intent.getComponent().getClassName());
        // create followed by startCommand, with flags 0 and start id 1, delivers the requested
        // intent to the service.
        return Robolectric.buildService(WidgetService.class, intent).create().startCommand(0, 1).get();
    }

    private static boolean showsBitmap(View widget, int id) {
        // The ids named TextView are cast to ImageView here, and a BitmapDrawable in them means
        // the face drew a bitmap there.
        return ((ImageView) widget.findViewById(id)).getDrawable() instanceof BitmapDrawable;
    }

    @Test
    public void theWidgetShowsTheNextPrayerSwitchesFacesRefreshesEachMinuteAndOpensTheApp() throws Exception {
        Host.start();
        Host.firstTick();
        // Clears the services started while the app came up, so the first request taken is the one
        // that createWidget causes.
        shadowOf(app).clearStartedServices();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widget = widgets.createWidget(AppWidget.class, R.layout.widget_now_layout);

        WidgetService service = runStartedService();
        View now = widgets.getViewFor(widget);
        assertNotNull(now.findViewById(R.id.widget_now));
        // the same next prayer as the app's own countdown
        SerializedStringHashMap countdown = (SerializedStringHashMap) ICAppManager.timeLeftManager().lastNotification
                .getSerializableExtra("ICTimeLeftManagerUserInfo");
        // The widget's prayer name must match the one in the app's last countdown notification,
        // read from the SerializedStringHashMap in its extras.
        assertEquals(countdown.data.get("ICTimeLeftHomePrayerNameString"), ReflectionHelpers.getField(service, "HomePrayerNameString"));
        assertNotNull(((ImageView) now.findViewById(R.id.widgetNowPrayerImageView)).getDrawable());
        assertTrue(showsBitmap(now, R.id.widgetNowPrayerNameTextView));
        assertTrue(showsBitmap(now, R.id.widgetNowRemainnigTimeTextView));

        // The tab bar switches to the day face and back.
        now.findViewById(R.id.widgetTabBar).performClick();
        Host.idle();
        // Each face switch shows only after the requested service has run.
        runStartedService();
        View day = widgets.getViewFor(widget);
        for (int id : new int[] { R.id.widgetDayPrayerTime0, R.id.widgetDayPrayerTime5 })
            assertTrue(showsBitmap(day, id));
        day.findViewById(R.id.widgetDayToggleButton).performClick();
        Host.idle();
        runStartedService();
        assertNotNull(widgets.getViewFor(widget).findViewById(R.id.widget_now));

        // The minute alarm redraws it.
        ShadowAlarmManager.ScheduledAlarm minute = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // A repeating alarm every 60000 ms, one minute, whose PendingIntent carries the
        // WidgetAlarm.UPDATE_WIDGET action.
        assertEquals(60000, minute.getIntervalMs());
        assertEquals(WidgetAlarm.UPDATE_WIDGET, shadowOf(minute.operation).getSavedIntent().getAction());
        // Sending the PendingIntent fires the alarm at once, and the redraw again goes through a
        // service request.
        minute.operation.send();
        Host.idle();
        runStartedService();

        // A tap on the body opens the app.
        widgets.getViewFor(widget).findViewById(R.id.widget_now).performClick();
        // The tap must start MainFragmentActivity.
        assertEquals(MainFragmentActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
