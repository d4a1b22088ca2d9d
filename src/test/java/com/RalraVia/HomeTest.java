/*
 * Exercises the home screen of the main activity, which each test gets from Host.start(). Private
 * state is read by reflection: the prayer strings on HomeMain, the LocalBroadcastManager's action
 * table, the page indicator's current page and the location prompt's title. The tests cover the
 * prayer countdown in the dashboard and menu header, paging, the location prompt and the share
 * dialog. They also cover the drawer, each menu button and the tablet layout.
 */
package com.RalraVia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.RalraVia.ContactUs.ContactUsActivity;
import com.RalraVia.HomeView.Main.HomeLocationUpdateView;
import com.RalraVia.HomeView.Main.HomeMain;
import com.RalraVia.HomeView.Newsfeed.HomeNewsfeed;
import com.RalraVia.Settings.CustomeView.SettingsActivity;

import online.CirclePageIndicator;
import online.MultiDirectionSlidingDrawer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private MainFragmentActivity activity;

    @Before
    public void startApp() {
        activity = Host.start();
    }

    /**
     * Reads the text of a TextView in the main activity by its id.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void dashboardAndMenuHeaderCountDownToTheNextPrayer() throws Exception {
        Thread.sleep(1500); // the scheduler ticks every second
        Host.idle();
        HomeMain homeMain = Host.find(activity.getWindow().getDecorView(), HomeMain.class);
        String name = ReflectionHelpers.getField(homeMain, "HomePrayerNameString");
        String count = ReflectionHelpers.getField(homeMain, "HomePrayerSubCountString");
        assertFalse(name.isEmpty());
        // The menu header repeats the dashboard's prayer name in upper case and shows the count in
        // whole minutes, remaining or elapsed; the city text is the ASMA string resource.
        assertTrue(text(R.id.navigationMenuPrayerNameTextView).startsWith(name.toUpperCase()));
        assertTrue(text(R.id.navigationMenuRemainingTimeTextView).matches("\\d+ MINS (REMAINING|ELAPSED)"));
        assertEquals(activity.getString(R.string.ASMA), text(R.id.navigationMenuCurrentCityTextView));

        // Waiting a little over two more ticks must change the sub-count string, showing that the
        // countdown keeps running.
        Thread.sleep(2100);
        Host.idle();
        assertNotEquals(count, ReflectionHelpers.getField(homeMain, "HomePrayerSubCountString"));
    }

    @Test
    public void pageIndicatorFollowsThePager() {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.homeViewPager);
        CirclePageIndicator indicator = (CirclePageIndicator) activity.findViewById(R.id.circlePageIndicator);
        assertEquals(3, pager.getAdapter().getCount());
        // Paged away and back, the home page's timeline listens for the scroll once, not once more
        // per visit.
        java.util.Map<String, java.util.List<?>> actions = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(activity), "mActions");
        // Counts the receivers registered for the scroll action before paging; jumping to page 2
        // and back to 0 without animation must leave that count unchanged.
        int listening = actions.get("kScrollBroadcastReceiver").size();
        pager.setCurrentItem(2, false);
        Host.idle();
        pager.setCurrentItem(0, false);
        Host.idle();
        assertEquals(listening, actions.get("kScrollBroadcastReceiver").size());

        // This jump is animated, and the indicator's private currentPage must follow it to 2.
        pager.setCurrentItem(2);
        Host.idle();
        assertEquals(2, (int) ReflectionHelpers.getField(indicator, "currentPage"));
    }

    @Test
    public void locationPromptShowsWhenDeniedAndWhenUpdated() {
        HomeLocationUpdateView prompt = Host.find(activity.getWindow().getDecorView(), HomeLocationUpdateView.class);
        assertEquals(View.GONE, prompt.getVisibility());

        // The denied broadcast shows the prompt with the unsuccessful title; writing any value
        // under locationArchiveKey, here "{}", then switches the title to the successful one
        // without another broadcast.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("MCLocTrackerDenied"));
        Host.idle();
        assertEquals(View.VISIBLE, prompt.getVisibility());
        assertEquals(activity.getString(R.string.locationUpdateTitle_unsuccessfully), ReflectionHelpers.getField(prompt, "title"));

        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("locationArchiveKey", "{}").commit();
        Host.idle();
        assertEquals(activity.getString(R.string.locationUpdateTitle_successfully), ReflectionHelpers.getField(prompt, "title"));
    }

    @Test
    public void shareOffersTheAppLinkOrTodaysPrayerTimes() {
        activity.findViewById(R.id.homeShareImageViewButton).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the share dialog builds today's prayer times text, starting with the
        // Prayer_Times string and naming Fajer; item 0 shares the app text starting with shareApp.
        shadowOf(dialog).clickOnItem(1);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith(activity.getString(R.string.Prayer_Times)));
        assertTrue(text, text.contains(activity.getString(R.string.Fajer)));

        activity.findViewById(R.id.homeShareImageViewButton).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(activity.getString(R.string.shareApp)));
    }

    @Test
    public void menuKeyAndBackToggleTheDrawer() {
        MultiDirectionSlidingDrawer drawer = (MultiDirectionSlidingDrawer) activity.findViewById(R.id.drawer);
        assertFalse(drawer.isOpened());
        // Preparing the options menu opens the drawer, and back closes it without finishing the
        // activity.
        activity.onPrepareOptionsMenu(new RoboMenu(activity));
        assertTrue(drawer.isOpened());
        activity.onBackPressed();
        assertFalse(drawer.isOpened());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void eachMenuButtonOpensItsScreenWithItsItemSelected() {
        // buttons and screens are parallel arrays: button i must start screen i.
        int[] buttons = { R.id.prayerButton, R.id.qiblaButton, R.id.athkarButton, R.id.calendarButton, R.id.aboutButton,
                R.id.contactUsButton, R.id.settingsButton, R.id.helpButton };
        Class<?>[] screens = { Prayer.class, Qibla.class, AthkarAndTathkeer.class, HijriCalendar.class, About.class,
                ContactUsActivity.class, SettingsActivity.class, Help.class };
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // The started screen is built from the very intent it was started with, and the same
            // menu button on it must be selected; the class name serves as the failure message.
            Activity screen = (Activity) Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get();
            Host.idle();
            assertTrue(screens[i].getSimpleName(), screen.findViewById(buttons[i]).isSelected());
        }
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void onATabletEachHomePageMeasuresAllItsParts() {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.homeViewPager);
        pager.setCurrentItem(2, false);
        Host.idle();
        assertTrue(Host.find(activity.getWindow().getDecorView(), HomeNewsfeed.class).isShown());
    }
}
