/*
 * Hosts the About screen in a portrait, untitled window and marks the About entry in the menu
 * fragment. On phones it also manages a sliding drawer: the menu key toggles it, Back closes it
 * before leaving, and resuming closes it. Back with the drawer shut finishes this screen and
 * returns to the main activity. isTablet decides whether any of the drawer handling runs; on
 * tablets Back behaves normally.
 */
package com.RalraVia;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.View;
import android.view.Window;

import online.MultiDirectionSlidingDrawer;

public class About extends FragmentActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before any content is set, so this call comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.about);
		
		// The about layout must place a MenuFragment at R.id.content; otherwise this cast or the
		// next call fails.
		MenuFragment menu_fragment = (MenuFragment) getSupportFragmentManager().findFragmentById(R.id.content);
		menu_fragment.setSelectedMenuItem(R.id.aboutButton);
	}
	
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MultiDirectionSlidingDrawer drawer1 = (MultiDirectionSlidingDrawer)findViewById(R.id.drawer);
        
        if (!isTablet()) {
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
        
        if (!isTablet())
        {
			if (drawer1.isOpened()) {
			    drawer1.animateClose();
			}
			else
			{
				// Finishing first and then launching with CLEAR_TOP plus SINGLE_TOP reuses a main
				// activity already in the task and removes anything above it, instead of stacking
				// a new copy.
				super.onBackPressed();
				
				Intent intent = new Intent(this, MainFragmentActivity.class);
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
	
    @Override
    public void onResume() {
    	super.onResume();
    	
        if (!isTablet())
        {
        	MultiDirectionSlidingDrawer drawer1 = (MultiDirectionSlidingDrawer)findViewById(R.id.drawer);
        	
			if (drawer1.isOpened()) {
				drawer1.animateClose();
			}
        }
    }
    
	public void onOwaikeoClicked(View view) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.portfolio-studio.example/portfolio/"));
    	startActivity(i);
	}
	
	public boolean isTablet() {
		boolean xlarge = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Configuration config=this.getResources().getConfiguration();
			boolean sw600 = (config.smallestScreenWidthDp >= 600);
			xlarge = sw600;
		} else {
			// Before API 13 there is no smallest-width value, so the size bits of screenLayout are
			// compared with 4, the XLARGE bucket; a LARGE (3) screen therefore counts as a phone
			// here.
			boolean xlarge2 = ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= 4);
			xlarge = xlarge2;
		}
		return xlarge;
	}
}
