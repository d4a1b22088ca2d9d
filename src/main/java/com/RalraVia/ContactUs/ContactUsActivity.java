/*
 * Hosts the contact screen in a portrait, title-less window and marks the contact entry as
 * selected in the menu fragment found in the layout. A sliding drawer with id drawer acts as the
 * side menu: the options-menu key toggles it, the back key closes it if open and otherwise leaves
 * for the main activity, and each resume closes it.
 */
package com.RalraVia.ContactUs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.Window;

import com.RalraVia.MainFragmentActivity;
import com.RalraVia.MenuFragment;
import com.RalraVia.R;

import online.MultiDirectionSlidingDrawer;

public class ContactUsActivity extends FragmentActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before any content is set, so this comes ahead of
		// setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		
		this.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		setContentView(R.layout.contact_us);
		
		// The menu fragment can only be looked up after setContentView has inflated it.
		MenuFragment menuFragment = (MenuFragment) this.getSupportFragmentManager().findFragmentById(R.id.content);
		menuFragment.setSelectedMenuItem(R.id.contactUsButton);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		MultiDirectionSlidingDrawer menuDrawer = (MultiDirectionSlidingDrawer) this.findViewById(R.id.drawer);
		if(menuDrawer.isOpened())
			menuDrawer.animateClose();
		else
			menuDrawer.animateOpen();
		
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override  
    public void onBackPressed()
	{ 
		MultiDirectionSlidingDrawer menuDrawer = (MultiDirectionSlidingDrawer) this.findViewById(R.id.drawer);
		if(menuDrawer.isOpened())
			menuDrawer.animateClose();
		else
		{
			super.onBackPressed();
			
			Intent i = new Intent(this, MainFragmentActivity.class);
	        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	        this.startActivity(i);
		}
    }
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		MultiDirectionSlidingDrawer menuDrawer = (MultiDirectionSlidingDrawer) this.findViewById(R.id.drawer);
		if(menuDrawer.isOpened())
			menuDrawer.animateClose();
	}
}
