/*
 * Settings screen for the prayer location. It shows the current city name, a yes/no choice for
 * automatic location, and entries that open three city choosers. The radio group writes the
 * auto-location flag to the athan settings. The activity also observes the settings' "city"
 * property and posts a refresh of the city label through a handler. A local broadcast receiver
 * reads the auto-location flag back into the radio buttons. The city observer and the receiver are
 * both removed in onDestroy.
 */
package com.RalraVia.Settings.CustomeView;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.RalraVia.R;
import com.ValreTra.Managers.SettingsManager.MCSettingAthan;
import com.ValreTra.Managers.SettingsManager.MCSettingsManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class PrayerLocationSettingsActivity extends Activity implements
        PropertyChangeListener {

    /**
     * Field initialisers run while the activity is constructed on the main thread, so this handler
     * posts to the main looper, where views may be touched.
     */
    private Handler viewHandler = new Handler();

    private Runnable viewRunnable = new Runnable() {
        public void run() {
            // Reads the city from the settings rather than from the change event, so the label
            // shows the latest stored name.
            TextView cityName = (TextView) findViewById(R.id.settings_prayer_current_location_city_name_textView);
            cityName.setText(MCSettingsManager.athanSettings().city()
                    .name());
        }
    };

    private final OnCheckedChangeListener checkedChangeListener = new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

            // Only these two ids change the setting; any other checked id is ignored.
            if (checkedId == R.id.settings_auto_detect_switch_True_id) {
                MCSettingsManager.athanSettings().setAutoLocation(true);
            } else if (checkedId == R.id.settings_auto_detect_switch_False_id) {
                MCSettingsManager.athanSettings().setAutoLocation(false);
            }
        }
    };

    // Used while the radio buttons are updated from code, so no setting gets written back.
    private final OnCheckedChangeListener checkedNullChangeListener = new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.settings_prayer_times_location_view);

        TextView cityName = (TextView) findViewById(R.id.settings_prayer_current_location_city_name_textView);
        cityName.setText(MCSettingsManager.athanSettings().city().name());

        boolean value = MCSettingsManager.athanSettings().autoLocation();

        RadioButton setTrue = (RadioButton) this
                .findViewById(R.id.settings_auto_detect_switch_True_id);
        // The buttons are checked before the group listener is attached, so these initial values
        // are not written back to the settings.
        setTrue.setChecked(value);

        RadioButton setFalse = (RadioButton) this
                .findViewById(R.id.settings_auto_detect_switch_False_id);
        setFalse.setChecked(!value);

        RadioGroup radioGroup = (RadioGroup) this
                .findViewById(R.id.autoDetectLocationRadioGroup);
        radioGroup.setOnCheckedChangeListener(checkedChangeListener);
        // From here on, city changes in the settings reach propertyChange.
        MCSettingsManager.athanSettings().addObserver(this, "city");

    }

    public void onClickBackbutton(View v) {
        this.onBackPressed();
    }

    /**
     * Each id opens a different way to choose the city. The label here is refreshed only when the
     * settings report a "city" change.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.settings_prayer_current_location_id) {
            Intent intent = new Intent(this.getApplicationContext(),
                    CurrentLocationMapActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.settings_prayer_set_manually_location_id) {
            Intent intent = new Intent(this.getApplicationContext(),
                    ManuallyLocationMapActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.settings_prayer_kuwait_cities_id) {
            Intent intent = new Intent(this.getApplicationContext(),
                    SettingsPrayerKuwaitCitiesActivity.class);
            startActivity(intent);
        }

    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Other property names are ignored. Posting moves the label update onto the handler's
        // thread, whatever thread the notification arrives on.
        if (evt.getPropertyName().equals("city")) {
            this.viewHandler.post(viewRunnable);
        }
    }

    private BroadcastReceiver mcSettingsAthanBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            RadioGroup radioGroup = (RadioGroup) findViewById(R.id.autoDetectLocationRadioGroup);
            // The no-op listener is swapped in so that checking the buttons from code does not
            // write the flag back to the settings.
            radioGroup.setOnCheckedChangeListener(checkedNullChangeListener);

            RadioButton radioButtonTrue = (RadioButton) findViewById(R.id.settings_auto_detect_switch_True_id);
            radioButtonTrue.setChecked(MCSettingsManager.athanSettings()
                    .autoLocation());

            RadioButton radioButtonFalse = (RadioButton) findViewById(R.id.settings_auto_detect_switch_False_id);
            radioButtonFalse.setChecked(!MCSettingsManager
                    .athanSettings().autoLocation());

            // The real listener is restored, so the user's own taps are saved again.
            radioGroup = (RadioGroup) findViewById(R.id.autoDetectLocationRadioGroup);
            radioGroup.setOnCheckedChangeListener(checkedChangeListener);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Broadcasts with this action re-sync the radio buttons to the stored auto-location flag.
        LocalBroadcastManager
                .getInstance(this.getApplicationContext())
                .registerReceiver(mcSettingsAthanBroadcastReceiver,
                        new IntentFilter(MCSettingAthan.kSettingsObserveAthanAlertsKey));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager
                .getInstance(this.getApplicationContext())
                .unregisterReceiver(mcSettingsAthanBroadcastReceiver);
        // Ends city notifications, so nothing is posted for a destroyed activity.
        MCSettingsManager.athanSettings().removeObserver(this);

    }
}
