/*
 * Builds the about panel from the about_tablet layout and turns taps on its two icons and its rate
 * view into ACTION_VIEW intents. Apart from one fixed app URI, every link comes from the shared
 * ICAppManager.
 */
package com.RalraVia;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.RalraVia.CostumeViews.AboutContentView;
import com.ValreTra.IC.Managers.ICAppManager;

public class AboutFragment extends Fragment implements View.OnClickListener{
	private View view;
	
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
   }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.about_tablet, container, false);
		
		setPropertiesPhone();
		
		return view;
	}

	private void setPropertiesPhone() {
		ImageView twitterIconImageView = (ImageView) this.view.findViewById(R.id.twitterIcon);
		ImageView facebookIconImageView = (ImageView) this.view.findViewById(R.id.facebookIcon);
		twitterIconImageView.setOnClickListener(this);
		facebookIconImageView.setOnClickListener(this);
		
		// The rate view is found by tag rather than id, so the layout must contain a view with
		// that tag, or setOnClickListener throws.
		View rateTheAppTextView = this.view.findViewWithTag(AboutContentView.RateAppView.TAG);
		rateTheAppTextView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		
		if (id == R.id.twitterIcon) {
			// startActivity throws ActivityNotFoundException when nothing handles the app-specific
			// URI, and the catch turns that into the web link.
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
						  "twitter://user?screen_name=example_user"));
						this.startActivity(intent);
			} catch (Exception e) {
				// no Twitter app, fall back to the web link
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
						ICAppManager.sharedManager().applicationTwitter()));
						this.startActivity(intent);
			}
		} else if (id == R.id.facebookIcon) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
						ICAppManager.sharedManager().applicationFacebook()));
						this.startActivity(intent);
		} else if (view.getTag().equals(AboutContentView.RateAppView.TAG)) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
						ICAppManager.sharedManager().applicationLink()));
						this.startActivity(intent);
		}
	}
}
