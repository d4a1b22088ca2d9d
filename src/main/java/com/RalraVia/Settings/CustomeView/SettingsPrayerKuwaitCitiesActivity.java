/*
 * Lists twelve city rows labelled from the `kuwaitCities` string array and shows a marker (child 1
 * of a row) beside the selected one. On creation it marks the row whose city
 * `MCCity.kuwaitCityNearLocation` finds for the saved athan city location. A click marks the
 * clicked row, hides every other marker, and saves that city's coordinates as the new location.
 * Row position i corresponds to `EKuwaitCity` index i + 1.
 */
package com.RalraVia.Settings.CustomeView;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.RalraVia.R;
import com.ValreTra.Entity.Location.EKuwaitCity;
import com.ValreTra.Entity.Location.MCCity;
import com.ValreTra.Managers.SettingsManager.MCSettingsManager;
import com.google.android.gms.maps.model.LatLng;

public class SettingsPrayerKuwaitCitiesActivity extends Activity {
    /**
     * Row ids in display order. Position i must match entry i of the `kuwaitCities` array and
     * `EKuwaitCity` index i + 1.
     */
    private int[] ids = {
        R.id.kuwait_cities_id1,
        R.id.kuwait_cities_id2,
        R.id.kuwait_cities_id3,
        R.id.kuwait_cities_id4,
        R.id.kuwait_cities_id5,
        R.id.kuwait_cities_id6,
        R.id.kuwait_cities_id7,
        R.id.kuwait_cities_id8,
        R.id.kuwait_cities_id9,
        R.id.kuwait_cities_id10,
        R.id.kuwait_cities_id11,
        R.id.kuwait_cities_id12
    };

    private String[] kuwaitCities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.settings_prayer_times_kuwait_cities_view);

        kuwaitCities = getResources().getStringArray(R.array.kuwaitCities);

        for (int i = 0; i < ids.length; i++) {
            ((TextView)((ViewGroup)findViewById(ids[i])).getChildAt(0)).setText(kuwaitCities[i]);

            // The result can be null, in which case no row gets a marker.
            MCCity c = MCCity.kuwaitCityNearLocation(MCSettingsManager.athanSettings().city().location());
            // Indexes are 1-based against 0-based rows: a city with index 3 marks the row at i =
            // 2.
            if (c != null && EKuwaitCity.getIndex(c.city()) == (i+1)) {
                ((TextView)((ViewGroup)findViewById(ids[i])).getChildAt(1)).setVisibility(View.VISIBLE);
            }
        }
    }

    public void onClickBackbutton (View view) {
        onBackPressed();
    }

    /**
     * Finds the clicked row by comparing view ids. The match shows its marker and every other
     * row's marker is hidden, so only the clicked row is marked afterward.
     */
    public void onClick(View view) {
        for (int i = 0; i < ids.length; i++) {
            if (view.getId() == ids[i]) {
                ((TextView)((ViewGroup)findViewById(ids[i])).getChildAt(1)).setVisibility(View.VISIBLE);

                // For example, clicking `kuwait_cities_id3` gives i = 2, which looks up
                // `EKuwaitCity.getEKuwaitCity(3)` and its coordinates.
                LatLng l = MCCity.coordinateFromID(EKuwaitCity.getEKuwaitCity(i + 1));
                // Wraps the LatLng in a `Location`, because `changeCityUsingRawLocation` takes a
                // `Location`.
                Location loc = new Location("passive");
                loc.setLatitude(l.latitude);
                loc.setLongitude(l.longitude);
                MCSettingsManager.athanSettings().changeCityUsingRawLocation(loc);
            } else {
                ((TextView)((ViewGroup)findViewById(ids[i])).getChildAt(1)).setVisibility(View.GONE);
            }
        }
    }
}
