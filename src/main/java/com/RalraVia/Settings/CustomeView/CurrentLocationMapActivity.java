/*
 * Shows the city coordinates stored in the athan settings as a marker on a map, and lets the user
 * recentre on them or switch the map between normal, satellite and hybrid tiles. onCreate reads
 * the coordinates once into latLng and takes the map from the layout's map fragment. The shared
 * click handler then sends each icon either to updateMapCenterPoint or to setMapType. Both use the
 * map obtained in onCreate, so they rely on it having run first.
 */
package com.RalraVia.Settings.CustomeView;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.RalraVia.CostumeViews.FindLocationIcon;
import com.RalraVia.CostumeViews.MapTypeIcon;
import com.RalraVia.R;
import com.ValreTra.Managers.SettingsManager.MCSettingsManager;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class CurrentLocationMapActivity extends FragmentActivity implements OnClickListener {
	
	private GoogleMap mMap;
	private LatLng latLng;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must be called before setContentView, so it is the first step here.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		// force app in portrait mode.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.currentlocationmap_activity);
		
		FindLocationIcon findLocationIcon = (FindLocationIcon)this.findViewById(R.id.findLocationIcon);
		findLocationIcon.setOnClickListener(this);
		
		MapTypeIcon normalMapIcon = (MapTypeIcon)this.findViewById(R.id.normalMapIcon);
		normalMapIcon.setOnClickListener(this);
		
		MapTypeIcon satelliteMapIcon = (MapTypeIcon)this.findViewById(R.id.satelliteMapIcon);
		satelliteMapIcon.setOnClickListener(this);
		
		MapTypeIcon hybredMapIcon = (MapTypeIcon)this.findViewById(R.id.hybredMapIcon);
		hybredMapIcon.setOnClickListener(this);
		
		// latLng is assigned only here, so a city changed while this screen is open is not shown
		// until the activity is created again.
		latLng = MCSettingsManager.athanSettings().city().coordinates();
	    
        // mMap is null on a fresh instance, so the marker and the first camera move happen once
        // per creation.
        if (mMap == null) {
        	mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
                    .getMap();
            
            MarkerOptions marker = new MarkerOptions().position(latLng);
            mMap.addMarker(marker);
            
            // newLatLng moves the camera centre but keeps the current zoom level.
            updateMapCenterPoint();

            CameraPosition myPosition = CameraPosition.fromLatLngZoom(latLng, 30);
        }
	}
	
	private void setMapType(int type) {
        mMap.setMapType(type);
	}
	
	public void updateMapCenterPoint() {
    		mMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
	}
	
	public void onClickBackbutton(View v) {
		this.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		// One listener serves all four icons, so it dispatches by view id; any other id does
		// nothing.
		if (v.getId() == R.id.findLocationIcon) {
			updateMapCenterPoint();
		}
		else if (v.getId() == R.id.normalMapIcon) {
			setMapType(GoogleMap.MAP_TYPE_NORMAL);
		}
		else if (v.getId() == R.id.satelliteMapIcon) {
			setMapType(GoogleMap.MAP_TYPE_SATELLITE);
		}
		else if (v.getId() == R.id.hybredMapIcon) {
			setMapType(GoogleMap.MAP_TYPE_HYBRID);
		}
	}
}
