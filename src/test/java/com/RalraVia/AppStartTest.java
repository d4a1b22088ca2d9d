/*
 * Launches the main activity the way the launcher would and checks the first screen: the
 * application object is the app's own class, the home fragment is attached with its menu button
 * selected, and the athan notification service has been started.
 */
package com.RalraVia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.RalraVia.Managers.AlertManager.ServiceAthanNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsTheHomeScreenAndStartsTheAthanService() {
        Host.prepare();
        MainFragmentActivity activity = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        // Runs the work posted to the main looper during setup, so fragments and started services
        // are in place before the checks read them.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(RalraViaApplication.getAppContext() instanceof RalraViaApplication);
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.homeFragment));
        assertTrue(activity.findViewById(R.id.homeButton).isSelected());
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(ServiceAthanNotification.class.getName(), started.getComponent().getClassName());
    }
}
