/*
 * Checks the feedback, about and help screens. The feedback test runs a local server on ports 80
 * and 443 with a keystore from the standin.dir property, walks the contact screen's step flipper
 * with its next and back buttons, and reads what the server received. The server is stopped in a
 * finally block, so a failed assertion does not leave the ports bound. The other test clicks each
 * link on the about and help screens and reads the URL of the view intent it starts.
 */
package com.RalraVia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.RalraVia.ContactUs.ContactUsActivity;
import com.RalraVia.ContactUs.ContactUsConfView;
import com.RalraVia.ContactUs.ContactUsViewFlipper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ContactAboutHelpTest {

    /**
     * Takes the next activity the screen started, requires it to be a view intent and returns its
     * data URI as text; each call consumes one started intent, so calls must follow clicks one for
     * one.
     */
    private static String viewedUrl(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getData().toString();
    }

    @Test
    public void feedbackWalksTheStepsChecksTheEmailAndReachesTheServer() throws Exception {
        StandInServer server = new StandInServer("[]", "{}");
        server.start(80, 443, System.getProperty("standin.dir") + "/keystore.jks");
        try {
            Host.start();
            ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
            Host.idle();
            ContactUsViewFlipper steps = (ContactUsViewFlipper) contact.findViewById(R.id.contactUsViewFlipper);
            Button next = (Button) contact.findViewById(R.id.contactUsNextButton);
            Button back = (Button) contact.findViewById(R.id.contactUsBackButton);
            assertFalse(back.isEnabled()); // nothing comes before the first step

            ((TabHost) contact.findViewById(android.R.id.tabhost)).setCurrentTab(2); // comments
            next.performClick();
            assertEquals(1, steps.getDisplayedChild());
            EditText email = (EditText) steps.getCurrentView().findViewById(R.id.contactUsEmailEditText);
            // A malformed address keeps the flipper on step 1 and shows the email error toast,
            // while an empty one is let through to step 2, so the address is optional.
            email.setText("not an address");
            next.performClick();
            assertEquals(contact.getString(R.string.email_error_message), ShadowToast.getTextOfLatestToast());
            assertEquals(1, steps.getDisplayedChild());
            email.setText("");
            next.performClick();
            assertEquals(2, steps.getDisplayedChild());
            // On the last step the next button reads Submit.
            assertEquals(contact.getString(R.string.Submit), next.getText().toString());

            // Back returns to step 1, where a valid address is entered this time before moving on
            // to the message step and submitting.
            back.performClick();
            assertEquals(1, steps.getDisplayedChild());
            email.setText("user@mail.example");
            next.performClick();
            ((EditText) steps.getCurrentView().findViewById(R.id.contactUsMessageEditText)).setText("Thank you for the reminders");
            next.performClick();
            ContactUsConfView sending = (ContactUsConfView) steps.getCurrentView();
            // The send completes asynchronously, so the test polls up to 100 times at 50 ms, about
            // 5 s in all, idling the looper each time until the confirmation view switches to
            // child 1.
            for (int i = 0; i < 100 && sending.getDisplayedChild() != 1; i++) {
                Thread.sleep(50);
                Host.idle();
            }
            assertEquals(1, sending.getDisplayedChild()); // sent
            assertEquals(contact.getString(R.string.conf_sent_text), ((TextView) sending.findViewById(R.id.contactUsSentTextView)).getText().toString());
            // Once sent, next is disabled and back stays enabled.
            assertFalse(next.isEnabled());
            assertTrue(back.isEnabled());
            // The first body the server recorded parses as JSON; choosing tab 2 earlier sent type
            // "3", along with the email and message exactly as typed.
            JSONObject received = new JSONObject(server.feedback().get(0));
            assertEquals("3", received.getString("type"));
            assertEquals("user@mail.example", received.getString("email"));
            assertEquals("Thank you for the reminders", received.getString("message"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aboutAndHelpOpenTheirLinks() {
        Host.start();
        About about = Robolectric.buildActivity(About.class).setup().get();
        // Each icon starts a view intent, read back in click order by viewedUrl.
        about.findViewById(R.id.twitterIcon).performClick();
        assertEquals("twitter://user?screen_name=example_user", viewedUrl(about));
        about.findViewById(R.id.facebookIcon).performClick();
        assertEquals("https://www.facebook.com/sampleapp", viewedUrl(about));
        // The rate link has no id and is found by its tag in the decor view.
        about.getWindow().getDecorView().findViewWithTag("rateTheAppTextView").performClick();
        assertEquals("http://link.example/app", viewedUrl(about));
        about.findViewById(R.id.aboutUsDesignerWebTextView).performClick();
        assertEquals("http://www.portfolio-studio.example/portfolio/", viewedUrl(about));

        // The help screen's two video buttons each open their own video link.
        Help help = Robolectric.buildActivity(Help.class).setup().get();
        help.findViewById(R.id.videoEn).performClick();
        assertEquals("http://www.youtube.com/watch?v=HMxffqehRyA", viewedUrl(help));
        help.findViewById(R.id.videoAr).performClick();
        assertEquals("http://www.youtube.com/watch?v=gzMNlCM7ri8", viewedUrl(help));
    }
}
