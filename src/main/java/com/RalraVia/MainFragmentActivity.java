/*
 * Hosts the app's main layout, locked to portrait and without a title bar. onCreate initializes
 * the shared app manager before the layout creates its fragments, then marks home as selected in
 * the menu fragment. onStart starts the athan notification service if no running copy is found,
 * and onPause starts the radio service. On phones, the options menu key toggles the sliding menu
 * drawer and Back closes it first.
 */
package com.RalraVia;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.RalraVia.HomeView.Radio.RadioPlayerService;
import com.RalraVia.Interfaces.MenuFragmentInterface;
import com.RalraVia.Managers.AlertManager.ServiceAthanNotification;
import com.ValreTra.IC.Managers.ICAppManager;

import online.MultiDirectionSlidingDrawer;

public class MainFragmentActivity extends FragmentActivity implements MenuFragmentInterface {

	/**
	 * Starts as "homeFragmentTag".
	 */
	public String oldFragmentId;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Must come before any content is set, or the framework throws; so it precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		super.onCreate(savedInstanceState);
		this.oldFragmentId = "homeFragmentTag";
		// Runs before setContentView, where fragments declared in the layout are created.
		ICAppManager.sharedManager().initializeApplication();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.main);
		// The cast fails if R.id.content holds a different fragment type.
		MenuFragment menufrag = (MenuFragment) getSupportFragmentManager().findFragmentById(R.id.content);
		menufrag.setSelectedMenuItem(R.id.homeButton);
	    getWindow().setBackgroundDrawableResource(R.drawable.detailviewbg);	
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// On phones the menu key opens or closes the drawer; tablets keep the default menu
		// behavior.
		if (!isTablet()) {
			MultiDirectionSlidingDrawer menuDrawer = (MultiDirectionSlidingDrawer) findViewById(R.id.drawer);
			if (menuDrawer.isOpened())
				menuDrawer.animateClose();
			else {
				menuDrawer.animateOpen();
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onStart() {

		super.onStart();
		
		// Service check: If not running start the athan service.
		if (!isAthanServiceRunning()) {
			Intent intent = new Intent(this, ServiceAthanNotification.class);
			startService(intent);
		}
	}

	/*---------------------------------------------Interface methods---------------------------------------------*/

	@Override
	public void replaceMainFragment(String fragmentTag) {
	}

	/*---------------------------------------------Interfac methods end---------------------------------------------*/
	
	/*---------------------------------------------------android lifecycle methods---------------------------------------------------*/
	@Override
	protected void onPause() {
		super.onPause();
		// Starts the radio service on every pause, so it keeps running once the home fragment
		// unbinds.
		startService(new Intent(this, RadioPlayerService.class));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	/*---------------------------------------------------android lifecycle methods end---------------------------------------------------*/

	/*----------------------------------------------Private Methods----------------------------------------------*/
	
	private boolean isAthanServiceRunning() {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service; a match is by fully qualified class
		// name.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (ServiceAthanNotification.class.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void onBackPressed() {
		// On phones, Back closes an open drawer first and only leaves the activity when it is
		// closed.
		if (!isTablet()) {
			MultiDirectionSlidingDrawer menuDrawer = (MultiDirectionSlidingDrawer) findViewById(R.id.drawer);
			if (menuDrawer.isOpened())
				menuDrawer.animateClose();
			else
				super.onBackPressed();
		} else
			super.onBackPressed();

	}
	
	public void setFragmentDimensions(int fragmentId, float withPercentage) {

		WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		// Width is truncated to whole pixels: 1280 px at 0.3 gives 384, with height filling the
		// parent.
		int leftFragWidth = (int) (screenWidth * withPercentage);
		LinearLayout.LayoutParams leftParm = new LinearLayout.LayoutParams(leftFragWidth, LinearLayout.LayoutParams.FILL_PARENT);
		findViewById(fragmentId).setLayoutParams(leftParm);
	}
	
	public boolean isTablet() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			return (getResources().getConfiguration().smallestScreenWidthDp >= 600);
		} else {
			return ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE);
		}
	}
	
	/*----------------------------------------------Private Methods end----------------------------------------------*/
}
