/*
 * Runs the news feed, the app parameters and the feedback form against a StandInServer. The server
 * is started before each test and stopped after it, on ports 80 and 443, with a keystore found
 * under the standin.dir system property. It serves TWEETS and PARAMS and records feedback bodies,
 * and setTweets changes what it serves mid-test. Requests run on their own threads, so await
 * alternates Host.idle with short sleeps until the view or setting under test shows the served
 * data.
 */
package com.ValreTra.Managers.AppSync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.RalraVia.Host;
import com.RalraVia.MainFragmentActivity;
import com.RalraVia.R;
import com.RalraVia.HomeView.Newsfeed.HomeNewsfeed;
import com.ValreTra.Entity.Date.MCDate;
import com.ValreTra.Entity.Download.EFeedbackType;
import com.ValreTra.Entity.Download.MCFeedBack;
import com.ValreTra.Managers.SettingsManager.MCSettingsManager;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.joda.time.DateTime;
import org.joda.time.chrono.IslamicChronology;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** The news feed, the app parameters and the feedback, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StandInServerTest {

    /**
     * Two entries, in the order the list is expected to show them. Each has a user name, a screen
     * name, text and a creation time.
     */
    private static final String TWEETS = "[{\"user\":{\"name\":\"The Mosque\",\"screen_name\":\"mosque\"},\"text\":\"Eid prayer at 6:05\",\"created_at\":\"Mon Jul 08 21:31:59 +0000 2013\"},"
            + "{\"user\":{\"name\":\"The Mosque\",\"screen_name\":\"mosque\"},\"text\":\"Ramadan timetable is out\",\"created_at\":\"Sun Jul 07 10:00:00 +0000 2013\"}]";
    /**
     * One athan entry, and a hijriOffset sent as the string "2", which the Hijri test expects to
     * become the number 2.
     */
    private static final String PARAMS = "{\"athansInfo\":{\"urlPrefix\":\"http://athan.example\",\"athansList\":[{\"filename\":\"a\"}]},\"hijriOffset\":\"2\"}";

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(TWEETS, PARAMS);
        // Each test gets a new server holding the initial data, so a change made by setTweets does
        // not carry over to other tests.
        server.start(80, 443, System.getProperty("standin.dir") + "/keystore.jks");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds; the requests run on threads of their own. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds with 50 ms sleeps, about ten seconds plus idle time, before the test
        // fails.
        for (int i = 0; i < 200; i++) {
            Host.idle();
            if (condition.getAsBoolean())
                return;
            Thread.sleep(50);
        }
        fail("timed out");
    }

    private static String tweet(ListView list, int position) {
        // Builds the row afresh from the adapter with no recycled view, so it shows what the
        // adapter holds now.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tweet)).getText().toString();
    }

    @Test
    public void newsFeedListsTheTweetsRefreshesAndSurvivesAStoppedServer() throws Exception {
        MainFragmentActivity activity = Host.start();
        ((ViewPager) activity.findViewById(R.id.homeViewPager)).setCurrentItem(2);
        Host.idle();
        HomeNewsfeed page = Host.find(activity.getWindow().getDecorView(), HomeNewsfeed.class);
        ListView list = Host.find(page, ListView.class);
        // Waits for both served entries. The first row must be the first entry of TWEETS.
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("Eid prayer at 6:05", tweet(list, 0));
        assertEquals("The Mosque", MCAppSync.twitterFeed().tweets()[0].name);
        assertEquals("mosque", MCAppSync.twitterFeed().tweets()[0].handle);
        // The time text is only required to be non-empty.
        assertTrue(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tweetTime)).getText().length() > 0);

        server.setTweets("[{\"user\":{\"name\":\"The Mosque\",\"screen_name\":\"mosque\"},\"text\":\"Qiyam tonight\",\"created_at\":\"Tue Jul 09 20:00:00 +0000 2013\"}]");
        // The same refresh button is used again for the failed sync below.
        View refresh = Host.find(page, HomeNewsfeed.UpdateView.class);
        refresh.performClick();
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("Qiyam tonight", tweet(list, 0));

        // With the server gone the sync fails: the spinner goes, the refresh button and the list stay.
        server.stop();
        List<PropertyChangeEvent> events = new ArrayList<>();
        // The observer is added before the click so that the failure's change to the tweets
        // property is caught. Its null new value marks the failed fetch.
        MCAppSync.twitterFeed().addObserver(events::add, "tweets");
        refresh.performClick();
        await(() -> !events.isEmpty());
        assertNull(events.get(0).getNewValue());
        Host.idle();
        assertEquals(View.GONE, Host.find(page, ProgressBar.class).getVisibility());
        assertEquals(View.VISIBLE, refresh.getVisibility());
        // The list still holds the last successful fetch.
        assertEquals("Qiyam tonight", tweet(list, 0));
        // The server is started again so that stopServer in the @After step finds it running, as
        // in the other tests.
        server.start(80, 443, System.getProperty("standin.dir") + "/keystore.jks");
    }

    @Test
    public void theServedHijriOffsetBecomesTheAppsOffsetWhenAutomatic() throws Exception {
        MCSettingsManager.generalSettings().setAutoHijri(true);
        // With automatic Hijri on, the served offset replaces the stored one, and the wait ends
        // once hijriOffset reads 2.
        await(() -> MCSettingsManager.generalSettings().hijriOffset() == 2);
        assertEquals(1, MCAppSync.appParameters().athansList().length);
        DateTime today = new DateTime(IslamicChronology.getInstance());
        // Today's Joda Hijri day plus the served two days must equal the app's Hijri day. For
        // example, 10 expects 12.
        assertEquals(today.plusDays(2).getDayOfMonth(), MCDate.dateNow().getHijriCalendar().getDayOfMonth());
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        MCFeedBack feedback = new MCFeedBack();
        feedback.type = EFeedbackType.IDEA;
        feedback.email = "user@mail.example";
        feedback.message = "Add a Ramadan timetable";
        // submitToURL must report success with true. The server keeps each body it receives, and
        // the first one is parsed as JSON.
        assertTrue(feedback.submitToURL("http://www.feedback-host.example/feedback.php"));
        JSONObject received = new JSONObject(server.feedback().get(0));
        // The IDEA type arrives as "2", while the email and the message pass through unchanged.
        assertEquals("2", received.getString("type"));
        assertEquals("user@mail.example", received.getString("email"));
        assertEquals("Add a Ramadan timetable", received.getString("message"));
    }
}
