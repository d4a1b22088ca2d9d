/*
 * Shows the prayer screen as a portrait-only activity that hosts the navigation MenuFragment and
 * marks its prayer item as the current one. On phones the menu lives in a sliding drawer that the
 * menu key toggles and the back key closes first. Its tablet test uses the same screen-size rule
 * as MenuFragment.
 */
package com.RalraVia;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.Window;

import online.MultiDirectionSlidingDrawer;

public class Prayer extends FragmentActivity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before content is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.prayer);

		MenuFragment menuFragment = (MenuFragment) getSupportFragmentManager()
				.findFragmentById(R.id.content);
		// Marking the prayer button selected makes MenuFragment ignore taps on it while this
		// screen is showing.
		menuFragment.setSelectedMenuItem(R.id.prayerButton);
	}

	// ************************************************************************
	// menu
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Runs each time the options menu is prepared, so on phones each menu-key press flips the
		// drawer open or closed.
		if (!this.isTablet()) {
			MultiDirectionSlidingDrawer menuDrawer = (MultiDirectionSlidingDrawer) findViewById(R.id.drawer);
			if (menuDrawer.isOpened()) {
				menuDrawer.animateClose();
			} else {
				menuDrawer.animateOpen();
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}

	// ************************************************************************
	@Override
	public void onBackPressed() {
		// On phones back first closes an open drawer; otherwise this activity finishes and the
		// main activity is brought back and reused.
		if (!this.isTablet()) {
			MultiDirectionSlidingDrawer menuDrawer = (MultiDirectionSlidingDrawer) findViewById(R.id.drawer);
			if (menuDrawer.isOpened()) {
				menuDrawer.animateClose();
			} else {
				super.onBackPressed();
				Intent i = new Intent(this, MainFragmentActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(i);
			}
		} else {
			super.onBackPressed();
		}
	}

	// ************************************************************************
	public boolean isTablet() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			if (Prayer.this.getResources().getConfiguration().smallestScreenWidthDp >= 600) {
				return true;
			} else
				return false;
		} else {
			if ((Prayer.this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_XLARGE) {
				return false;
			} else
				return true;
		}
	}
}
