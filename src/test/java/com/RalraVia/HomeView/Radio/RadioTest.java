/*
 * Drives the home-screen radio through one session: switch on, change channel, leave and return to
 * the activity, then switch off. Host.prepare builds the RadioPlayerService and registers its
 * binder, so the activity built afterwards binds to that same instance, and each step checks both
 * the views and the service. The player and Wi-Fi lock are read through the service's private
 * streamPlayer field, so renaming that field or StreamPlayer's wifiLock breaks the helpers.
 */
package com.RalraVia.HomeView.Radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import com.RalraVia.Host;
import com.RalraVia.MainFragmentActivity;
import com.ValreTra.Entity.Sound.MCRadioChannel;
import com.ValreTra.Model.MCModelRadioChannels;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import soundStream.StreamPlayer;

@RunWith(RobolectricTestRunner.class)
public class RadioTest {

    /**
     * Reads the service's current StreamPlayer on every call, so it reflects a channel change or a
     * switch-off; once the radio is off it returns null, as the last step expects.
     */
    private static MediaPlayer player(RadioPlayerService service) {
        StreamPlayer streamPlayer = ReflectionHelpers.getField(service, "streamPlayer");
        return streamPlayer.getMediaPlayer();
    }

    /**
     * Goes through the current streamPlayer each time, so a lock saved in a local variable stays
     * tied to the player that held it.
     */
    private static WifiManager.WifiLock wifiLock(RadioPlayerService service) {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(service, "streamPlayer"), "wifiLock");
    }

    @Test
    public void switchOnPickAChannelSwitchOffAndComeBackToThePlayingRadio() {
        // Must come before buildActivity, because the binding has to be registered before the
        // activity binds during setup.
        ServiceController<RadioPlayerService> radio = Host.prepare();
        ActivityController<MainFragmentActivity> controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        Host.idle();
        View window = controller.get().getWindow().getDecorView();
        HomeRadio.RadioSwitchView radioSwitch = Host.find(window, HomeRadio.RadioSwitchView.class);
        RadioDisplayView display = Host.find(window, RadioDisplayView.class);
        RadioChannelListView channels = Host.find(window, RadioChannelListView.class);
        MCModelRadioChannels model = new MCModelRadioChannels();
        assertEquals(model.radioChannelsCount(), channels.getAdapter().getCount());
        // Position 0 is checked before anything plays, and switching on plays that row.
        assertEquals(0, channels.getCheckedItemPosition());

        // On: the checked channel loads, then plays.
        radioSwitch.setChecked(true);
        Host.idle();
        assertEquals(1, display.getState());
        assertEquals(DataSource.toDataSource(model.radioChannelAtIndex(0).getUrl()), shadowOf(player(radio.get())).getDataSource());
        // Host gives every shadow stream a 500 ms preparation delay, so one second of looper time
        // completes preparation; the Host.idle that follows runs what the prepared callback
        // posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Host.idle();
        assertEquals(2, display.getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player(radio.get())).getState());
        WifiManager.WifiLock firstLock = wifiLock(radio.get());
        assertTrue(firstLock.isHeld());

        // Another channel: the first player's Wi-Fi lock is given up.
        channels.performItemClick(null, 2, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Host.idle();
        MCRadioChannel third = model.radioChannelAtIndex(2);
        assertEquals(DataSource.toDataSource(third.getUrl()), shadowOf(player(radio.get())).getDataSource());
        assertEquals(2, display.getState());
        assertFalse(firstLock.isHeld());
        assertTrue(wifiLock(radio.get()).isHeld());

        // Leaving keeps it playing; coming back shows the same state.
        controller.pause().stop();
        Host.idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player(radio.get())).getState());
        // Resets the screen's own state while it is stopped, so the checks after resume pass only
        // if the screen rebuilds its state and checked row from the running service.
        display.setState(0);
        channels.clearChoices();
        controller.start().resume();
        Host.idle();
        assertEquals(2, display.getState());
        assertEquals(2, channels.getCheckedItemPosition());
        assertTrue(radioSwitch.isChecked());

        // Off
        radioSwitch.setChecked(false);
        Host.idle();
        assertEquals(0, display.getState());
        // The StreamPlayer itself stays, since its lock is still read on the next line; only its
        // MediaPlayer is gone.
        assertNull(player(radio.get()));
        assertFalse(wifiLock(radio.get()).isHeld());
        assertFalse(radioSwitch.isChecked());
    }
}
