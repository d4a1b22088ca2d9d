/*
 * Lets the user pick an eqama time for each of five prayers, one row per prayer. `onCreate` labels
 * each row from the prayers string array. It then moves each row's number gallery to the value
 * stored in `MCSettingsManager.eqamaSettings()` and attaches a listener that writes any new value
 * back for that row's prayer. The arrays `ids`, `eprayers` and `interfaces` are parallel: position
 * i in each refers to the same row, so they must keep the same length and order.
 */
package com.RalraVia.Settings.CustomeView;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.RalraVia.R;
import com.ValreTra.Entity.Prayer.EPrayer;
import com.ValreTra.Managers.SettingsManager.MCSettingsManager;

import online.NumberPickerGallery;

public class SettingsPrayerEqamaCorrectionActivity extends Activity {
    /**
     * Row container ids in screen order. Each row holds a `title` TextView and a `gallery` picker,
     * and position i must match `eprayers[i]` and `interfaces[i]`.
     */
    private int[] ids = {
        R.id.eqama_correction_id1, R.id.eqama_correction_id2, R.id.eqama_correction_id3,
        R.id.eqama_correction_id4, R.id.eqama_correction_id5,
    };

    private String[] titles;

    private EPrayer[] eprayers = {
        EPrayer.FAJR, EPrayer.DOHOR, EPrayer.AESER, EPrayer.MGRIB, EPrayer.ESHA
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // `requestWindowFeature` has to run before any content is set, so it comes before
        // `setContentView`.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.settings_prayer_times_eqama_correction_view);

        titles = getResources().getStringArray(R.array.prayers);
        for (int i = 0; i < ids.length; i++) {
            TextView tv = (TextView) ((ViewGroup)findViewById(ids[i])).findViewById(R.id.title);
            // Skips entry 1 of the prayers array: rows 0..4 read entries 0, 2, 3, 4, 5, so the
            // array needs at least six entries.
            tv.setText(titles[i >= 1 ? i+1 : i]);
        }

        // Loops over `eprayers.length` but also indexes `ids` and `interfaces`, so all three
        // arrays must have the same length.
        for (int i = 0; i < eprayers.length; i++) {
            NumberPickerGallery g = (NumberPickerGallery) ((ViewGroup) findViewById(ids[i])).findViewById(R.id.gallery);
            // The stored setting is a value, not a position, so `mapValueToIndex` converts it
            // before `setSelection`.
            g.setSelection(g.mapValueToIndex(MCSettingsManager.eqamaSettings().eqamaTimeForEPrayer(eprayers[i])));
            g.setInterface(interfaces[i]);
        }
    }

    public void onClickBackbutton (View view) {
        onBackPressed();
    }

    /**
     * Each listener saves the picked value for one fixed `eprayers` slot; this one uses slot 0.
     */
    private NumberGalleryPreferenceInterface fajerInterface = new
        NumberGalleryPreferenceInterface() {
        public void saveNumberFromPreference(int value) {
            MCSettingsManager.eqamaSettings().changeEqamaTime(value, eprayers[0]);
        }
    };

    private NumberGalleryPreferenceInterface duhrInterface = new
        NumberGalleryPreferenceInterface() {
        public void saveNumberFromPreference(int value) {
            MCSettingsManager.eqamaSettings().changeEqamaTime(value, eprayers[1]);
        }
    };

    private NumberGalleryPreferenceInterface asrInterface = new
        NumberGalleryPreferenceInterface() {
        public void saveNumberFromPreference(int value) {
            MCSettingsManager.eqamaSettings().changeEqamaTime(value, eprayers[2]);
        }
    };

    private NumberGalleryPreferenceInterface mgribInterface = new
        NumberGalleryPreferenceInterface() {
        public void saveNumberFromPreference(int value) {
            MCSettingsManager.eqamaSettings().changeEqamaTime(value, eprayers[3]);
        }
    };

    private NumberGalleryPreferenceInterface eshaInterface = new
        NumberGalleryPreferenceInterface() {
        public void saveNumberFromPreference(int value) {
            MCSettingsManager.eqamaSettings().changeEqamaTime(value, eprayers[4]);
        }
    };

    /**
     * Field initializers run in textual order, so this array must stay below the five listener
     * fields; declared above them, it would hold nulls.
     */
    private NumberGalleryPreferenceInterface [] interfaces = {
        fajerInterface, duhrInterface, asrInterface, mgribInterface, eshaInterface
    };
}
