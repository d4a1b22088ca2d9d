/*
 * Drives the settings screens through Robolectric and checks that each choice reaches the stored
 * settings and the values the app derives from them. Each test calls Host.start first. It then
 * opens screens with open and makes choices with pick or with clicks. Results are read back from
 * MCSettingsManager, from a freshly built model via fajr, from the restart intent or from the
 * shadow MediaPlayer. The prayer-time test chains its screens: the ISNA Fajr it records is the
 * base that the later athan correction is checked against.
 */
package com.RalraVia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.RalraVia.Settings.CustomeView.SettingsActivity;
import com.RalraVia.Settings.CustomeView.SettingsAlertSoundsActivity;
import com.RalraVia.Settings.CustomeView.SettingsAthanSoundsActivity;
import com.RalraVia.Settings.CustomeView.SettingsPrayerCalculationMethodsActivity;
import com.RalraVia.Settings.CustomeView.SettingsPrayerCorrectionActivity;
import com.RalraVia.Settings.CustomeView.SettingsPrayerEqamaCorrectionActivity;
import com.ValreTra.MCConst;
import com.ValreTra.Entity.Date.MCDate;
import com.ValreTra.Entity.Location.MCCity;
import com.ValreTra.Entity.Prayer.ECalculationMethod;
import com.ValreTra.Entity.Prayer.EPrayer;
import com.ValreTra.Entity.Prayer.MCPrayerTime;
import com.ValreTra.Entity.Sound.MCSound;
import com.ValreTra.Managers.SettingsManager.MCSettingsManager;
import com.ValreTra.Managers.SoundManager.MCSoundsManager;
import com.ValreTra.Model.MCModelPrayerTimes;

import online.NumberPickerGallery;

import org.joda.time.DateTime;
import org.joda.time.chrono.IslamicChronology;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * setup takes the activity through create, start and resume to a visible window, and Host.idle
     * follows before the test touches any of its views.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        Host.idle();
        return activity;
    }

    /** A user's pick on a number gallery. */
    private static void pick(View gallery, int value) {
        // Galleries are positioned by index, so the value is mapped to its index first. Picking 2
        // selects whatever index mapValueToIndex gives for 2, not index 2.
        NumberPickerGallery numbers = (NumberPickerGallery) gallery;
        numbers.setSelection(numbers.mapValueToIndex(value));
        Host.idle();
    }

    /**
     * A new model is built on each call, so the result follows the settings as they stand at that
     * moment. Index 0 is the day's first prayer, which the asserts treat as Fajr.
     */
    private static MCPrayerTime fajr() {
        return new MCModelPrayerTimes().prayerTimesDayForDate(MCDate.dateNow())[0];
    }

    @Test
    public void switchingTheLanguageRestartsTheAppInThatLanguage() {
        Host.start();
        // Arabic runs first and English last, so the loop also checks switching back, and it
        // leaves the app in English.
        for (String language : new String[] { "ar", "en" }) {
            SettingsActivity settings = open(SettingsActivity.class);
            ((RadioButton) settings.findViewById(language.equals("ar") ? R.id.settings_language_switch_Ar_id : R.id.settings_language_switch_En_id)).setChecked(true);
            // Checking the radio button alone starts the relaunch. The next started activity must
            // be MainFragmentActivity with FLAG_ACTIVITY_CLEAR_TOP set.
            Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MainFragmentActivity.class.getName(), restart.getComponent().getClassName());
            assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            // The main screen is built from that very intent, so MCConst.APPLANGARABIC and the
            // settings button label must both agree with the language just chosen.
            MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class, restart).setup().get();
            Host.idle();
            assertEquals(language.equals("ar"), MCConst.APPLANGARABIC());
            assertEquals(language.equals("ar") ? "الإعدادات" : "Settings", ((Button) main.findViewById(R.id.settingsButton)).getText().toString());
        }
    }

    @Test
    public void aManualHijriOffsetMovesTheHijriDates() {
        Host.start();
        SettingsActivity settings = open(SettingsActivity.class);
        // A manual pick of 2 both stores the offset and turns automatic Hijri off, which the False
        // radio button then shows.
        pick(settings.findViewById(R.id.settings_offset_scroller_id), 2);
        assertEquals(2, MCSettingsManager.generalSettings().hijriOffset());
        assertFalse(MCSettingsManager.generalSettings().autoHijri());
        assertTrue(((RadioButton) settings.findViewById(R.id.settings_hijri_switch_False_id)).isChecked());
        // Today's Hijri day from Joda-Time's IslamicChronology plus two days must equal the app's
        // Hijri day. For example, a Joda day of 10 expects 12.
        assertEquals(new DateTime(IslamicChronology.getInstance()).plusDays(2).getDayOfMonth(), MCDate.dateNow().getHijriCalendar().getDayOfMonth());
    }

    @Test
    public void theMethodTheAthanCorrectionAndTheEqamaDelayChangeTheTimes() throws Exception {
        Host.start();
        // The city is given by coordinates, unlike the Kuwaiti city of PrayerTimesTest whose times
        // come from the bundled database. The first Fajr is read under the default method and is
        // kept as ummAlQura.
        MCSettingsManager.athanSettings().setCity(MCCity.newCityWith("Riyadh", "Saudi Arabia", 46.6753, 24.7136));
        String ummAlQura = fajr().prayerTime();

        SettingsPrayerCalculationMethodsActivity methods = open(SettingsPrayerCalculationMethodsActivity.class);
        methods.findViewById(R.id.kuwait_cities_id3).performClick(); // ISNA: Fajr at 15 degrees, later
        Host.idle();
        assertEquals(ECalculationMethod.ISNA, MCSettingsManager.athanSettings().calculation().type);
        // Child 1 of the clicked row is made visible to mark the chosen method.
        assertEquals(View.VISIBLE, ((ViewGroup) methods.findViewById(R.id.kuwait_cities_id3)).getChildAt(1).getVisibility());
        MCPrayerTime isna = fajr();
        assertNotEquals(ummAlQura, isna.prayerTime());

        // The correction is checked against the ISNA Fajr recorded before it. A 5 on the first
        // row's gallery must therefore move athanMinutes by exactly 5.
        SettingsPrayerCorrectionActivity correction = open(SettingsPrayerCorrectionActivity.class);
        pick(correction.findViewById(R.id.prayer_correction_id1).findViewById(R.id.gallery), 5);
        assertEquals(isna.athanMinutes() + 5, fajr().athanMinutes());

        SettingsPrayerEqamaCorrectionActivity eqama = open(SettingsPrayerEqamaCorrectionActivity.class);
        pick(eqama.findViewById(R.id.eqama_correction_id1).findViewById(R.id.gallery), 20);
        // The Eqama delay is absolute: picking 20 gives eqamaMinutes of 20, not an addition to an
        // earlier value.
        assertEquals(20, fajr().eqamaMinutes());

        Prayer prayer = open(Prayer.class);
        Host.firstTick();
        // Only the prefix is compared, since the cell may hold more text after the time than
        // prayerTimeWithoutSuffix returns.
        String shown = ((android.widget.TextView) prayer.findViewById(R.id.prayerCell1).findViewById(R.id.prayerTimeTextView)).getText().toString();
        assertTrue(shown, shown.startsWith(fajr().prayerTimeWithoutSuffix()));
    }

    @Test
    public void aChosenSoundPlaysAndIsKeptForTheNotifications() {
        Host.start();
        SettingsAthanSoundsActivity athan = open(SettingsAthanSoundsActivity.class);
        LinearLayout rows = (LinearLayout) athan.findViewById(R.id.contentView);
        // Row 4 is checked against stored sound 3, so the rows run one ahead of athanSounds().
        MCSound majid = MCSoundsManager.storedSound().athanSounds()[3];
        rows.getChildAt(4).performClick();
        assertEquals(majid.url, MCSettingsManager.soundSettings().athanSound().url);
        assertEquals(View.VISIBLE, ((ViewGroup) rows.getChildAt(4)).getChildAt(1).getVisibility());
        // The preview player is a private static field of MCSoundsManager, read by reflection.
        // After idling it must be STARTED.
        MediaPlayer preview = ReflectionHelpers.getStaticField(MCSoundsManager.class, "audioPlayer");
        Host.idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(preview).getState());
        // The expected data source is the sound's url with ".mp3" removed, parsed as a Uri.
        assertEquals(DataSource.toDataSource(RuntimeEnvironment.getApplication(), android.net.Uri.parse(majid.url.replace(".mp3", ""))),
                shadowOf(preview).getDataSource());

        SettingsAlertSoundsActivity alert = open(SettingsAlertSoundsActivity.class);
        rows = (LinearLayout) alert.findViewById(R.id.contentView);
        rows.getChildAt(1).performClick(); // silent
        assertEquals(MCSound.silentSound().url, MCSettingsManager.soundSettings().alertSound().url);
        // Row 1 stores the silent sound, and row 2 stores alertSounds()[1], again one row ahead of
        // the array.
        rows.getChildAt(2).performClick(); // the device's notification sound
        assertEquals(MCSoundsManager.storedSound().alertSounds()[1].url, MCSettingsManager.soundSettings().alertSound().url);
    }
}
