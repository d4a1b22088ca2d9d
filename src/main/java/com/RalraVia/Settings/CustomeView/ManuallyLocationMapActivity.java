/*
 * Lets the user choose a location by panning a map, then stores the map centre as the athan city.
 * onCreate wires the same locate and map-type icons as the current-location screen and turns off
 * the zoom buttons. The locate icon recentres on the tracker's current fix when there is one.
 * While the screen is in the foreground, a local receiver shows a toast when the tracker
 * broadcasts that location was denied. The set-location button copies the camera target into a
 * Location, hands it to the settings and closes the screen.
 */
package com.RalraVia.Settings.CustomeView;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Toast;

import com.RalraVia.CostumeViews.FindLocationIcon;
import com.RalraVia.CostumeViews.MapTypeIcon;
import com.RalraVia.R;
import com.ValreTra.IC.Managers.ICAppManager;
import com.ValreTra.Managers.MCLocationTracker;
import com.ValreTra.Managers.SettingsManager.MCSettingsManager;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

public class ManuallyLocationMapActivity extends FragmentActivity implements OnClickListener {
	
	private GoogleMap mMap;
	private LatLng latLng; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.manuallylocationmap_activity);
		
		FindLocationIcon findLocationIcon = (FindLocationIcon)this.findViewById(R.id.findLocationIcon);
		findLocationIcon.setOnClickListener(this);
		
		MapTypeIcon normalMapIcon = (MapTypeIcon)this.findViewById(R.id.normalMapIcon);
		normalMapIcon.setOnClickListener(this);
		
		MapTypeIcon satelliteMapIcon = (MapTypeIcon)this.findViewById(R.id.satelliteMapIcon);
		satelliteMapIcon.setOnClickListener(this);
		
		MapTypeIcon hybredMapIcon = (MapTypeIcon)this.findViewById(R.id.hybredMapIcon);
		hybredMapIcon.setOnClickListener(this);
	    
        if (mMap == null) {
        	mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
                    .getMap();
            
            // Only the zoom buttons are turned off; the other map UI settings keep their defaults.
            mMap.getUiSettings().setZoomControlsEnabled(false);
        }
	}
	
	/**
	 * Runs on the tracker's denied-location broadcast; it only informs the user and changes
	 * neither the map nor the settings.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent){ 
	    	
	    	Toast.makeText(getApplicationContext(), getResources().getString(R.string.enableLocation), Toast.LENGTH_LONG).show();	    	
	    }
	};
	
	@Override
	protected void onResume() {
	    super.onResume();
	    // Registered on each resume and removed in onPause, so the toast appears only while this
	    // screen is visible.
	    LocalBroadcastManager.getInstance(this.getApplicationContext()).
	    registerReceiver(broadcastReceiver, new IntentFilter(MCLocationTracker.nMCLocTrackerDenied));
	}	
	
	@Override
	protected void onPause() {
	    super.onPause();
	    LocalBroadcastManager.getInstance(this.getApplicationContext()).
	    unregisterReceiver(broadcastReceiver);

	}
	
	private void setMapType(int type) {
        mMap.setMapType(type);
	}
	
	public void updateMapCenterPoint() {
    	// When the tracker has no fix the camera stays where it is and latLng keeps its previous
    	// value.
    	if (ICAppManager.locationTracker().getCurrentLocation() != null) {
    		latLng = new LatLng(ICAppManager.locationTracker().getCurrentLocation().getLatitude(), ICAppManager.locationTracker().getCurrentLocation().getLongitude());
    		mMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
    	}
	}
	
	public void onClickBackbutton(View v) {
		this.onBackPressed();
	}

	@Override
	public void onClick(View v) {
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
		else if (v.getId() == R.id.setLocationButton) {
			
			// PASSIVE_PROVIDER only labels the Location. Only latitude and longitude are set, so a
			// camera target of (10.5, 20.25) becomes a Location with latitude 10.5 and longitude
			// 20.25.
			Location location = new Location(LocationManager.PASSIVE_PROVIDER);
			location.setLatitude(mMap.getCameraPosition().target.latitude);
			location.setLongitude(mMap.getCameraPosition().target.longitude);
			// The camera target, not the device's own fix, becomes the new city.
			MCSettingsManager.athanSettings().changeCityUsingRawLocation(location);			
			// Closes the screen right after saving, which returns to the screen that opened it.
			onBackPressed();
		}
	}
}
