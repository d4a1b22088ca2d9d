/*
 * Shows the hijri_calendar layout in a portrait, untitled window and marks the calendar entry in
 * the menu fragment. On phones the menu key toggles the sliding drawer. Back first closes the
 * drawer, then finishes this activity and brings the main activity to the front. On tablets both
 * callbacks fall through to default behaviour.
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

public class HijriCalendar extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        setContentView(R.layout.hijri_calendar);
        
		// The hijri_calendar layout must hold a MenuFragment at R.id.content, or the cast fails.
		MenuFragment menu_fragment = (MenuFragment) getSupportFragmentManager().findFragmentById(R.id.content);
		menu_fragment.setSelectedMenuItem(R.id.calendarButton);
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	MultiDirectionSlidingDrawer drawer1 = (MultiDirectionSlidingDrawer)findViewById(R.id.drawer);
                if(!isTablet()) {
                        if (drawer1.isOpened()) {
                                drawer1.animateClose();
                        } else {
                                drawer1.animateOpen();
                        }
                }
        return super.onPrepareOptionsMenu(menu);
    }
    
    @Override
    public void onBackPressed() {
        MultiDirectionSlidingDrawer drawer1 = (MultiDirectionSlidingDrawer)findViewById(R.id.drawer);
        
        if(!isTablet())
        {
	        if (drawer1.isOpened()) {
	                drawer1.animateClose();
	        }
			else {
					super.onBackPressed();
	                
	                Intent intent = new Intent(this, MainFragmentActivity.class);
	    			// setFlags replaces any existing flags and addFlags then adds SINGLE_TOP,
	    			// giving CLEAR_TOP plus SINGLE_TOP, which reuses a main activity already in
	    			// the task.
	    			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    			startActivity(intent);
	        }
        }
        else
        {
        	super.onBackPressed();
        }
    }
    
    public boolean isTablet() {
		boolean xlarge = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Configuration config=this.getResources().getConfiguration();
			boolean sw600 = (config.smallestScreenWidthDp >= 600);
			xlarge = sw600;
		} else {
			boolean xlarge2 = ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= 4);
			xlarge = xlarge2;
		}
		// Returns true for a smallest width of at least 600dp on API 13 and up, or for the XLARGE
		// size bucket on earlier versions.
		return xlarge;
	}
}
