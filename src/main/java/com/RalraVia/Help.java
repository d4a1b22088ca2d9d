/*
 * Shows the help screen in a portrait, untitled window, marks the help entry in the menu fragment,
 * and opens one of two videos when their buttons are tapped. Unlike the other screens, it handles
 * the sliding drawer on every device: the menu key toggles it, Back closes it before leaving, and
 * resuming closes it. Leaving finishes this activity and returns to the main activity.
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
import android.widget.VideoView;

import online.MultiDirectionSlidingDrawer;

public class Help extends FragmentActivity {
	VideoView videoView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        setContentView(R.layout.help);
        
    	MenuFragment menu_fragment = (MenuFragment)getSupportFragmentManager().findFragmentById(R.id.content);
		menu_fragment.setSelectedMenuItem(R.id.helpButton);
    }
    
    /**
     * Chooses the video by the tapped view's id; any other id opens nothing.
     */
    public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.videoEn) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=HMxffqehRyA")));
		} else if (id == R.id.videoAr) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=gzMNlCM7ri8")));
		}
	}

	@Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MultiDirectionSlidingDrawer drawer = (MultiDirectionSlidingDrawer)findViewById(R.id.drawer);
        // There is no isTablet check here, so the help layout must contain the drawer at
        // R.id.drawer on every screen size.
        if (drawer.isOpened()) {
            drawer.animateClose();
        } else {
            drawer.animateOpen();
        }
        return super.onPrepareOptionsMenu(menu);
    }
    
    @Override
    public void onBackPressed() {
        MultiDirectionSlidingDrawer drawer = (MultiDirectionSlidingDrawer)findViewById(R.id.drawer);
        
		if (drawer.isOpened()) {
		    drawer.animateClose();
		} else {
			// Finishing and then starting the main activity with CLEAR_TOP and SINGLE_TOP reuses
			// an existing instance instead of stacking another.
			super.onBackPressed();
			
			Intent intent = new Intent(this, MainFragmentActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
	}
    
    @Override
    public void onResume() {
    	super.onResume();
    	MultiDirectionSlidingDrawer drawer = (MultiDirectionSlidingDrawer)findViewById(R.id.drawer);
		// Closing on resume means that returning to this screen shows its content rather than a
		// drawer left open.
		if (drawer.isOpened()) {
		    drawer.animateClose();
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
		return xlarge;
	}
}
