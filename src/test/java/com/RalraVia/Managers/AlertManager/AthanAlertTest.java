/*
 * Exercises the athan alert path from the repeating alarm to the notification and the sound
 * service. Each test starts from Host.prepare and moves the default time zone so the wall clock
 * sits on today's Dhuhr. It then starts ServiceAthanNotification and fires the minute alarm that
 * service scheduled, at once. The notification is looked up by its id 12093, the started sound
 * service is built from the recorded intent, and its player is read from MCSoundsManager's static
 * audioPlayer.
 */
package com.RalraVia.Managers.AlertManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.RalraVia.Host;
import com.ValreTra.Entity.Date.MCDate;
import com.ValreTra.Entity.Prayer.EPrayer;
import com.ValreTra.Entity.Prayer.MCPrayerTime;
import com.ValreTra.Managers.SettingsManager.MCSettingsManager;
import com.ValreTra.Managers.SoundManager.MCSoundsManager;
import com.ValreTra.Model.MCModelPrayerTimes;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AthanAlertTest {

    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        Host.prepare();
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Moves the device's time zone so that its clock reads the given time now. */
    private static void clockAt(int hour, int minute) {
        long now = System.currentTimeMillis();
        // Minutes since midnight UTC, from 0 to 1439.
        long minutesOfDay = (now / 60000) % (24 * 60);
        // Java's % keeps the sign of its left operand, so 36 hours are added before the second %
        // to make the value non-negative, and 12 hours are then taken off, giving an offset from
        // -720 to 719 minutes. At 08:00 UTC (480), aiming for 12:30 (750): 270 → 2430 → 990 → 270,
        // which is GMT+04:30. At 20:00 UTC (1200): -450 → 1710 → 270 → -450, which is GMT-07:30.
        long offset = ((hour * 60 + minute - minutesOfDay) % (24 * 60) + 36 * 60) % (24 * 60) - 12 * 60;
        TimeZone zone = TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60));
        TimeZone.setDefault(zone);
        // Joda keeps its own default zone, so both defaults are set for code that reads either
        // one.
        DateTimeZone.setDefault(DateTimeZone.forTimeZone(zone));
    }

    /** The clock at today's Dhuhr; its alert as given. */
    private static MCPrayerTime dhuhrNow(boolean alertOn) throws InterruptedException {
        // Keeps the next seconds within one minute, so the clock cannot leave Dhuhr's minute
        // during the test.
        Host.awayFromTheTurnOfAMinute();
        // Moving to midday first puts MCDate.dateNow() on the wanted day, so the second move to
        // Dhuhr itself does not change the date.
        clockAt(12, 30);
        MCPrayerTime dhuhr = new MCModelPrayerTimes().prayerTimesDayForDate(MCDate.dateNow())[EPrayer.getIndex(EPrayer.DOHOR)];
        clockAt(dhuhr.hour(), dhuhr.minute());
        MCSettingsManager.athanSettings().changeAthanAlert(alertOn, EPrayer.DOHOR);
        return dhuhr;
    }

    /** Starts the athan service as the app does, and fires its minute alarm. */
    private void fireMinuteAlarm() throws Exception {
        // startCommand makes the service schedule its repeating alarm, whose interval must be
        // 60000 ms; sending the alarm's PendingIntent runs one check at once instead of waiting a
        // minute.
        Robolectric.buildService(ServiceAthanNotification.class).create().startCommand(0, 1);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(60000, alarm.getIntervalMs());
        alarm.operation.send();
        Host.idle();
    }

    @Test
    public void atPrayerTimeTheAthanIsPostedAndPlaysUntilTappedOrDismissed() throws Exception {
        MCPrayerTime dhuhr = dhuhrNow(true);
        fireMinuteAlarm();

        Notification notification = shadowOf(notifications).getNotification(12093);
        assertEquals(dhuhr.notificationString(), shadowOf(notification).getContentText());
        Intent athanService = shadowOf(app).getNextStartedService();
        assertEquals(NotificationPrayerStartCompleteAthanService.class.getName(), athanService.getComponent().getClassName());
        ServiceController<NotificationPrayerStartCompleteAthanService> athan =
                Robolectric.buildService(NotificationPrayerStartCompleteAthanService.class, athanService).create().startCommand(0, 1);
        MediaPlayer athanPlayer = ReflectionHelpers.getStaticField(MCSoundsManager.class, "audioPlayer");
        ShadowMediaPlayer player = shadowOf(athanPlayer);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

        // Tapping (or dismissing) stops the athan service, and with it the sound.
        notification.contentIntent.send();
        Host.idle();
        assertEquals(athanService.getComponent(), shadowOf(app).getNextStoppedService().getComponent());
        // Dismissing sends the same PendingIntent as tapping, so it also stops the service.
        assertEquals(notification.contentIntent, notification.deleteIntent);
        // Destroying the sound service is what leaves the player in END.
        athan.destroy();
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    @Test
    public void anAlertThatIsOffPostsNothingAndVibrateModeOnlyVibrates() throws Exception {
        dhuhrNow(false);
        fireMinuteAlarm();
        assertNull(shadowOf(notifications).getNotification(12093));

        MCSettingsManager.athanSettings().changeAthanAlert(true, EPrayer.DOHOR);
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        // Clears what the first alarm started, so the final null check sees only the second
        // alarm's services.
        shadowOf(app).clearStartedServices();
        fireMinuteAlarm();
        Notification notification = shadowOf(notifications).getNotification(12093);
        assertNotNull(notification);
        // In vibrate mode the notification carries this pattern, and no sound service is started.
        assertArrayEquals(new long[] { 0, 200, 200, 200, 200, 200, 0 }, notification.vibrate);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void afterBootTheAthanServiceIsScheduledAgain() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        Host.idle();
        List<String> scheduled = new ArrayList<>();
        // Collects the target class of every scheduled alarm's saved intent; the list is also the
        // failure message.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
            scheduled.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(scheduled.toString(), scheduled.contains(ServiceAthanNotification.class.getName()));
    }
}
