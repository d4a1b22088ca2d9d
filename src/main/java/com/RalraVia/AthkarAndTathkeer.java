/*
 * Hosts the athkar and tathkeer screen in a portrait, untitled window and marks the athkar entry
 * in the menu fragment. On phones the menu key toggles the sliding drawer, and Back closes the
 * drawer before leaving. Leaving finishes this activity and brings the main activity back to the
 * top. On tablets, as decided by isTablet, both callbacks fall through to default behaviour.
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

public class AthkarAndTathkeer extends FragmentActivity 
{

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    		requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        setContentView(R.layout.athkar_tathkeer);
        
		// Requires a MenuFragment at R.id.content in athkar_tathkeer; any other fragment there
		// makes the cast throw.
		MenuFragment menu_fragment = (MenuFragment) getSupportFragmentManager().findFragmentById(R.id.content);
		menu_fragment.setSelectedMenuItem(R.id.athkarButton);
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) 
    {
        MultiDirectionSlidingDrawer drawer1 = (MultiDirectionSlidingDrawer)findViewById(R.id.drawer);
        
        if (!isTablet())
        {
        	
            if (drawer1.isOpened()) 
            {
                drawer1.animateClose();
            } 
            else 
            {
                drawer1.animateOpen();
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }
    
	@Override
    public void onBackPressed() 
    {
        MultiDirectionSlidingDrawer drawer1 = (MultiDirectionSlidingDrawer)findViewById(R.id.drawer);

        if (!isTablet())
        {
	        if (drawer1.isOpened()) 
	        {
	        		drawer1.animateClose();
	        }
			else
			{	
				// CLEAR_TOP with SINGLE_TOP brings an existing main activity forward and drops the
				// activities above it, rather than creating another one.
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
	
    public boolean isTablet() {
		boolean xlarge = false;
		// HONEYCOMB_MR2 is API 13, where smallestScreenWidthDp becomes available. A device whose
		// narrow side is 600dp or more counts as a tablet: 600 gives true and 360 gives false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Configuration config=this.getResources().getConfiguration();
			boolean sw600 = (config.smallestScreenWidthDp >= 600);
			xlarge = sw600;
		} else {
			boolean xlarge2 = ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= 4);
			xlarge = xlarge2;
		}
		return xlarge;
	}
}
