/*
 * Portrait-only qibla screen that marks the qibla entry in its menu fragment. On phones the menu
 * key opens and closes the menu drawer, and back first closes the drawer, then returns to the main
 * activity.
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

public class Qibla extends FragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, or requesting the window feature fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.qibla);
        // The fragment in R.id.content must be a MenuFragment, or this cast throws.
        MenuFragment fragment = (MenuFragment)
                getSupportFragmentManager().findFragmentById(R.id.content);
        fragment.setSelectedMenuItem(R.id.qiblaButton);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	// Each time the menu is prepared, the drawer toggles.
    	if(!this.isTablet())
        {
	        // Toggle the menu drawer
   		 	MultiDirectionSlidingDrawer drawer = (MultiDirectionSlidingDrawer) findViewById(R.id.drawer);
			    if (drawer.isOpened()) drawer.animateClose();
			    else drawer.animateOpen();
        }
        return super.onPrepareOptionsMenu(menu);
    }
    
    @Override
    public void onBackPressed() {
    	if(!this.isTablet())
        {
	    	MultiDirectionSlidingDrawer drawer = (MultiDirectionSlidingDrawer) findViewById(R.id.drawer);
		    if (drawer.isOpened()) drawer.animateClose();
		    else 
		    {
            	// Finishes this screen and brings back an existing main activity, clearing
            	// whatever lies above it.
            	super.onBackPressed();
	            Intent intent = new Intent(this, MainFragmentActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
		    }
        }
    	else super.onBackPressed();
    }
    /**
     * Uses the same tablet test as PrayerFragment.
     */
    public boolean isTablet()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
        {
            int size =  getResources().getConfiguration().smallestScreenWidthDp;
            return  (size >= 600);
        }
        else
        {
            int size = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
                return (size >= Configuration.SCREENLAYOUT_SIZE_XLARGE);
        }
    }
}
