/*
 * Shows the qibla direction in two views inside a ViewSwitcher: a compass driven by heading
 * broadcasts, and a map whose overlay is redrawn from the camera's center and bearing. The radio
 * tabs switch between the views, starting heading updates for the compass and stopping them for
 * the map. currentLocation is seeded from the location tracker on resume and refreshed by location
 * broadcasts, and both views read it. Every receiver registered in onResume is unregistered in
 * onPause.
 */
package com.RalraVia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.RalraVia.CostumeViews.CompassMapView;
import com.RalraVia.CostumeViews.CompassView;
import com.RalraVia.CostumeViews.FindLocationIcon;
import com.RalraVia.CostumeViews.MapTypeIcon;
import com.RalraVia.Interfaces.QiblaInterface;
import com.ValreTra.IC.Managers.ICAppManager;
import com.ValreTra.Managers.MCLocationTracker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import online.MultiDirectionSlidingDrawer;

public class QiblaFragment extends Fragment implements QiblaInterface, GoogleMap.OnCameraChangeListener, View.OnClickListener {

	private GoogleMap mMap;

	private CompassView compassView;
	private CompassMapView compassMapView;
	private ViewSwitcher compassViewSwitcher;

	private Location currentLocation;

	/**
	 * Stays 1 in all the code shown, so enableSensor always registers for heading updates.
	 */
	private int QIBLA_ICON_CHECKED = 1;

	/**
	 * True means the next map update should center the camera on the device location instead of
	 * using the current map center.
	 */
	private boolean firstTimeQiblaOnMap = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated with a null root, so no layout params from a parent are applied; the fragment
		// system attaches the returned view.
		View view = inflater.inflate(R.layout.qibla_tablet, null, false);

		compassViewSwitcher = (ViewSwitcher) view.findViewById(R.id.compassViewSwitcher);

		// Both directions of the switch use a 300 ms fade, easing out on entry and accelerating on
		// exit.
		AlphaAnimation inAnimation = new AlphaAnimation(0f, 1f);
		inAnimation.setInterpolator(new DecelerateInterpolator());
		inAnimation.setDuration(300);

		AlphaAnimation outAnimation = new AlphaAnimation(1f, 0f);
		outAnimation.setInterpolator(new AccelerateInterpolator());
		outAnimation.setDuration(300);

		compassViewSwitcher.setInAnimation(inAnimation);
		compassViewSwitcher.setOutAnimation(outAnimation);

		compassMapView = (CompassMapView) compassViewSwitcher.findViewById(R.id.compassMapView);
		compassView = (CompassView) compassViewSwitcher.findViewById(R.id.compassView);

		FindLocationIcon findLocationIcon = (FindLocationIcon) compassViewSwitcher.findViewById(R.id.findLocationIcon);
		findLocationIcon.setOnClickListener(this);

		MapTypeIcon normalMapIcon = (MapTypeIcon) compassViewSwitcher.findViewById(R.id.normalMapIcon);
		normalMapIcon.setOnClickListener(this);
		MapTypeIcon satelliteMapIcon = (MapTypeIcon) compassViewSwitcher.findViewById(R.id.satelliteMapIcon);
		satelliteMapIcon.setOnClickListener(this);
		MapTypeIcon hybredMapIcon = (MapTypeIcon) compassViewSwitcher.findViewById(R.id.hybredMapIcon);
		hybredMapIcon.setOnClickListener(this);

		// The map comes from a SupportMapFragment in the fragment manager and may be null, so both
		// map calls here check mMap first, because updateQiblaWithMapCenterPoint dereferences it
		// directly.
		mMap = ((SupportMapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();

		if (mMap != null) {
			mMap.setOnCameraChangeListener(this);
		}

		RelativeLayout tabBar = (RelativeLayout) view.findViewById(R.id.tabBar);

		RadioGroup tabGroup = (RadioGroup) tabBar.findViewById(R.id.radioGroup1);
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup tabGroup, int checkedID) {

				// The qibla tab goes back to the compass and restarts heading updates. The map tab
				// stops them, since the map overlay uses the camera bearing, and resets the flag
				// so the map recenters on the user.
				if (checkedID == R.id.qiblaIcon) {
					compassViewSwitcher.showPrevious();
					enableSensor();
				} else if (checkedID == R.id.mapIcon) {
					compassViewSwitcher.showNext();
					disableSensor();
					firstTimeQiblaOnMap = true;
					if (mMap != null) {
						updateQiblaWithMapCenterPoint();
					}
				}
			}
		});

		// Draws the compass before any sensor data arrives, using the same zero values the heading
		// receiver uses when no location is known.
		compassView.updateDirection(0, 0, 0, 0, 0);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		IntentFilter intentFilter = new IntentFilter(MCLocationTracker.nMCLocTrackerError);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, intentFilter);

		// Location is enabled first so currentLocation is already set when the first heading
		// broadcast arrives.
		enableLocation();
		enableSensor();

		// On phone-sized screens the menu drawer is closed if it was left open.
		if (isTablet() == false) {

			MultiDirectionSlidingDrawer menuDrawer = (MultiDirectionSlidingDrawer) getView().findViewById(R.id.drawer);

			if (menuDrawer.isOpened()) {
				menuDrawer.animateClose();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Undoes each registration made in onResume so that no receiver outlives the visible
		// fragment.
		disableLocation();
		disableSensor();

		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
	}

	private void setMapType(int type) {

		if (mMap != null) {
			mMap.setMapType(type);
		}
	}

	@Override
	public void onClick(View view) {

		if (view.getId() == R.id.findLocationIcon) {

			firstTimeQiblaOnMap = true;

			if (mMap != null) {
				updateQiblaWithMapCenterPoint();
			}

		} else if (view.getId() == R.id.normalMapIcon) {
			setMapType(GoogleMap.MAP_TYPE_NORMAL);
		} else if (view.getId() == R.id.satelliteMapIcon) {
			setMapType(GoogleMap.MAP_TYPE_SATELLITE);
		} else if (view.getId() == R.id.hybredMapIcon) {
			setMapType(GoogleMap.MAP_TYPE_HYBRID);
		}
	}

	/**
	 * Panning or rotating the map redraws the direction from the new center point with the new
	 * bearing.
	 */
	@Override
	public void onCameraChange(CameraPosition position) {
		// The fixed coordinates are the qibla target (the Kaaba)
		compassMapView.updateDirection(position.target.latitude, position.target.longitude, 21.422494888305664, 39.826210021972656,
				position.bearing);
	}

	@Override
	public void updateQiblaWithMapCenterPoint() {

		// If no location is known yet, the map center is used and the flag stays true, so a later
		// call can still recenter. Animating the camera also fires onCameraChange, which redraws
		// the overlay from the new center.
		if (firstTimeQiblaOnMap && currentLocation != null) {

			compassMapView.updateDirection(currentLocation.getLatitude(), currentLocation.getLongitude(), 21.422494888305664, 39.826210021972656,
					mMap.getCameraPosition().bearing);

			LatLng latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
			mMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));

			firstTimeQiblaOnMap = false;

		} else {

			compassMapView.updateDirection(mMap.getCameraPosition().target.latitude, mMap.getCameraPosition().target.longitude, 21.422494888305664,
					39.826210021972656, mMap.getCameraPosition().bearing);
		}
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			Toast.makeText(getActivity(), intent.getStringExtra(MCLocationTracker.kMCLocationTrackerUserInfo), Toast.LENGTH_LONG).show();
		}
	};

	private void disableLocation() {

		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(locationBroadcastReceiver);

	}

	private void disableSensor() {

		ICAppManager.locationTracker().cancelHeadingUpdates();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(sensorBroadcastReceiver);

	}

	/**
	 * Reads the tracker's location at once, so the map can center before any location broadcast
	 * arrives.
	 */
	private void enableLocation() {

		currentLocation = ICAppManager.locationTracker().getCurrentLocation();

		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(locationBroadcastReceiver, new IntentFilter(MCLocationTracker.kLocationKey));
	}

	private void enableSensor() {

		if (QIBLA_ICON_CHECKED == 1) {

			LocalBroadcastManager.getInstance(getActivity()).registerReceiver(sensorBroadcastReceiver, new IntentFilter(MCLocationTracker.kMCLocationTrackerCurrentHeading));
			ICAppManager.locationTracker().requestHeadingUpdates();
		}
	}

	private BroadcastReceiver sensorBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// With no location, only the heading is passed and every coordinate is zero.
			if (currentLocation != null) {

				compassView.updateDirection(intent.getFloatExtra(MCLocationTracker.kMCLocationTrackerCurrentHeadingObject, 0), currentLocation.getLatitude(),
						currentLocation.getLongitude(), 21.422494888305664, 39.826210021972656);

			} else {

				compassView.updateDirection(intent.getFloatExtra(MCLocationTracker.kMCLocationTrackerCurrentHeadingObject, 0), 0, 0, 0, 0);
			}

		}
	};

	private BroadcastReceiver locationBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// The broadcast only signals a change; the location is read again from the tracker and
			// the intent's contents are not used.
			currentLocation = ICAppManager.locationTracker().getCurrentLocation();
		}
	};

	/**
	 * On API 13 and later a smallest width under 600 dp counts as a phone, so a 360 dp device
	 * gives false and a 600 dp one gives true. On older versions any layout size below XLARGE
	 * counts as a phone.
	 */
	public boolean isTablet() {
		boolean isTablet = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			if (getResources().getConfiguration().smallestScreenWidthDp < 600) {
				isTablet = false;
			}
		} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			isTablet = false;
		}
		return isTablet;
	}
}
