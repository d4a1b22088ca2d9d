/*
 * Builds the app's navigation menu as a support fragment and routes taps on its buttons to other
 * screens. On tablets each tap asks the host activity, through MenuFragmentInterface, to swap the
 * main fragment, and the fragment tracks which button is highlighted. On phones each tap starts or
 * brings forward the matching activity. While resumed it listens for local time-left broadcasts,
 * caches the next prayer's name and remaining time, and posts them to its handler to refresh the
 * header text along with the saved city name.
 */
package com.RalraVia;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.RalraVia.ContactUs.ContactUsActivity;
import com.RalraVia.Interfaces.MenuFragmentInterface;
import com.RalraVia.Settings.CustomeView.SettingsActivity;
import com.ValreTra.IC.TimeManagers.ICTimeLeftManager;
import com.ValreTra.Managers.SettingsManager.MCSettingsManager;
import com.ValreTra.Managers.TimeManagers.MCTimeLeftManager;
import com.ValreTra.SerializedStringHashMap;

import java.util.HashMap;

public class MenuFragment extends Fragment {

	/**
	 * Latest values shown in the header; the broadcast receiver and updateCityView fill them
	 * before their runnables write them into the views.
	 */
	private String navCityString;
	private String timeLeftNavNameString;
	private String timeLeftNavTimeString;

	/**
	 * Shared by every menu button; built in onCreate, which the fragment lifecycle runs before
	 * onCreateView attaches it.
	 */
	private View.OnClickListener onClickListener;

	/**
	 * Assigned only on tablets, and only read inside the tablet branch of the click listener.
	 */
	private MenuFragmentInterface menuFragmentInterface;
	/**
	 * Last item chosen on a tablet, so its highlight can be cleared when another item is picked;
	 * starts at the home button.
	 */
	private int oldmenuItemid = R.id.homeButton;
	/**
	 * Image buttons: each gets the click listener and can be highlighted by
	 * setSelectedMenuItemTablet.
	 */
	private int[] menuItemid = { R.id.homeButton, R.id.prayerButton,
			R.id.qiblaButton, R.id.aboutButton, R.id.calendarButton,
			R.id.athkarButton };
	/**
	 * Text buttons: each gets the Helvetica asset font and the same click listener.
	 */
	private int[] menuItemidText = { R.id.settingsButton,
			R.id.contactUsButton, R.id.helpButton };

	public MenuFragment() {
		// Empty constructor required for fragment subclasses
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Phones never use the callback, so the host activity is cast only when the tablet branch
		// will need it.
		if (isTablet()) {
			// The container activity must implement the callback interface,
			// otherwise the cast throws
			menuFragmentInterface = (MenuFragmentInterface) activity;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListListener();
	}

	// ************************************************************************

	@Override
	public void onResume() {
		super.onResume();
		// Timer observer
		LocalBroadcastManager.getInstance(RalraViaApplication.getAppContext()).registerReceiver(mMessageReceiver,
				new IntentFilter(MCTimeLeftManager.kMCTimeLeftManagerObserverKey));

		// Rereads the city on every resume, so a city changed in settings shows on return.
		viewHandler.post(updateCityView);
	}

	@Override
	public void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(RalraViaApplication.getAppContext()).unregisterReceiver(mMessageReceiver);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View navMenu = inflater.inflate(R.layout.navigation_menu, container,
				false);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Reads only the drawable's size without decoding its pixels, to size the tab bar from it.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(),
				R.drawable.detailviewbarbutton, options);
		int imageHeight = options.outHeight;
		int imageWidthLeft = (int) (options.outWidth * 0.5f);
		int imageWidthRight = (int) (options.outWidth * 0.75f);
		RelativeLayout layout = (RelativeLayout) navMenu
				.findViewById(R.id.navMenuTabBar);
		// Example: a 40 by 80 drawable gives a bar 50 high, left padding 40 and right padding 60.
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (imageHeight * 1.25f)));
		layout.setPadding(imageWidthLeft, 0, imageWidthRight, 0);
		layout.layout(layout.getLeft(), (imageHeight * 20), layout.getRight(),
				layout.getBottom() - imageHeight);
		for (int i = 0; i < menuItemid.length; i++) {
			ImageView im = (ImageView) navMenu.findViewById(menuItemid[i]);
			im.setOnClickListener(onClickListener);
		}
		for (int i = 0; i < menuItemidText.length; i++) {
			Typeface tfHelvetica = Typeface.createFromAsset(getActivity()
					.getAssets(), "fonts/Helvetica.ttf");
			Button tv = (Button) navMenu.findViewById(menuItemidText[i]);
			tv.setTypeface(tfHelvetica);
			tv.setOnClickListener(onClickListener);
		}
		return navMenu;
	}

	// ******************************************************************************

	public void setListListener() {
		this.onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A button already selected ignores taps, so tapping the current screen's item
				// does nothing; on tablets help is not handled, so its tap has no effect.
				if (isTablet() && !v.isSelected()) {
					if (v.getId() == R.id.homeButton) {
						menuFragmentInterface
								.replaceMainFragment("homeFragmentTag");
						// Must run before oldmenuItemid is updated, since it uses the old value to
						// clear the previous highlight.
						setSelectedMenuItemTablet(R.id.homeButton);
						oldmenuItemid = R.id.homeButton;
					} else if (v.getId() == R.id.prayerButton) {
						menuFragmentInterface
								.replaceMainFragment("prayerFragmentTag");
						setSelectedMenuItemTablet(R.id.prayerButton);
						oldmenuItemid = R.id.prayerButton;
					} else if (v.getId() == R.id.qiblaButton) {
						menuFragmentInterface
								.replaceMainFragment("qiblaFragmentTag");
						setSelectedMenuItemTablet(R.id.qiblaButton);
						oldmenuItemid = R.id.qiblaButton;
					} else if (v.getId() == R.id.athkarButton) {
						menuFragmentInterface
								.replaceMainFragment("athkarFragmentTag");
						setSelectedMenuItemTablet(R.id.athkarButton);
						oldmenuItemid = R.id.athkarButton;
					} else if (v.getId() == R.id.calendarButton) {
						menuFragmentInterface
								.replaceMainFragment("calendarFragmentTag");
						setSelectedMenuItemTablet(R.id.calendarButton);
						oldmenuItemid = R.id.calendarButton;
					} else if (v.getId() == R.id.aboutButton) {
						menuFragmentInterface
								.replaceMainFragment("aboutFragmentTag");
						setSelectedMenuItemTablet(R.id.aboutButton);
						oldmenuItemid = R.id.aboutButton;
					} else if (v.getId() == R.id.contactUsButton) {
						menuFragmentInterface
								.replaceMainFragment("contactUsFragmentTag");
						// not marked as selected: special replacement item; the previous item is
						// cleared so that a tap on it goes back there
						getView().findViewById(oldmenuItemid).setSelected(false);
						oldmenuItemid = R.id.contactUsButton;
					} else if (v.getId() == R.id.settingsButton) {
						menuFragmentInterface
								.replaceMainFragment("settingsFragmentTag");
						// not marked as selected: special replacement item, as above
						getView().findViewById(oldmenuItemid).setSelected(false);
						oldmenuItemid = R.id.settingsButton;
					}
				} else if (!v.isSelected()) {
					if (v.getId() == R.id.homeButton) {
						Intent i = new Intent(getActivity(),
								MainFragmentActivity.class);
						// CLEAR_TOP with SINGLE_TOP removes activities above an existing main
						// activity and reuses it instead of creating another.
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(i);
					} else if (v.getId() == R.id.prayerButton) {
						Intent i = new Intent(getActivity(), Prayer.class);
						// REORDER_TO_FRONT brings an existing instance of the screen forward
						// rather than stacking a new one; the other phone branches do the same.
						i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(i);
					} else if (v.getId() == R.id.qiblaButton) {
						Intent i = new Intent(getActivity(), Qibla.class);
						i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(i);
					} else if (v.getId() == R.id.athkarButton) {
						Intent i = new Intent(getActivity(),
								AthkarAndTathkeer.class);
						i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(i);
					} else if (v.getId() == R.id.calendarButton) {
						Intent i = new Intent(getActivity(),
								HijriCalendar.class);
						i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(i);
					} else if (v.getId() == R.id.aboutButton) {
						Intent i = new Intent(getActivity(), About.class);
						i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(i);
					} else if (v.getId() == R.id.contactUsButton) {
						Intent i = new Intent(getActivity(),
								ContactUsActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(i);
					} else if (v.getId() == R.id.settingsButton) {
						Intent i = new Intent(getActivity(),
								SettingsActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(i);
					} else if (v.getId() == R.id.helpButton) {
						Intent i = new Intent(getActivity(), Help.class);
						i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(i);
					}
				}
			}
		};
	}

	/**
	 * Highlights the new item, then un-highlights oldmenuItemid if it is one of the image buttons;
	 * contact and settings ids fall through the loop unchanged.
	 */
	private void setSelectedMenuItemTablet(int id) {
		((ImageView) getView().findViewById(id)).setSelected(true);
		for (int i = 0; i < menuItemid.length; i++) {
			if (oldmenuItemid == menuItemid[i])
				((ImageView) getView().findViewById(menuItemid[i]))
						.setSelected(false);
		}
	}

	/**
	 * Example: smallestScreenWidthDp 600 counts as a tablet and 599 does not; before API 13 only
	 * an xlarge screen layout counts.
	 */
	private boolean isTablet() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			if (MenuFragment.this.getResources().getConfiguration().smallestScreenWidthDp >= 600) {
				return true;
			} else
				return false;
		} else {
			if ((MenuFragment.this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_XLARGE) {
				return false;
			} else
				return true;
		}
	}

	// ***************************************************************************
	public void setSelectedMenuItem(int id) {
		// Sets only the view's selected state and leaves oldmenuItemid alone; Prayer calls this at
		// start so its own button ignores taps.
		getView().findViewById(id).setSelected(true);
	}

	public void setTextOfNavMenuCity(String city) {
		TextView cityTextView = (TextView) getView().findViewById(
				R.id.navigationMenuCurrentCityTextView);
		cityTextView.setText(city);
	}

	public void setTextOfNavMenuPrayer(String remainingTime, String athanName) {
		/* Setting Remaining Time */
		TextView remainingTimeTextView = (TextView) getView().findViewById(
				R.id.navigationMenuRemainingTimeTextView);

		/* Setting Prayer Name */
		TextView athanNameTextView = (TextView) getView().findViewById(
				R.id.navigationMenuPrayerNameTextView);

		remainingTimeTextView.setText(remainingTime);
		athanNameTextView.setText(athanName);
	}

	@SuppressWarnings("unused")
	public void setTextOfNavMenuTitle(String city, String remainingTime,
			String athanName) {
		/* Setting City */
		TextView cityTextView = (TextView) getView().findViewById(
				R.id.navigationMenuCurrentCityTextView);

		/* Setting Remaining Time */
		TextView remainingTimeTextView = (TextView) getView().findViewById(
				R.id.navigationMenuRemainingTimeTextView);

		/* Setting Prayer Name */
		TextView athanNameTextView = (TextView) getView().findViewById(
				R.id.navigationMenuPrayerNameTextView);

		cityTextView.setText(city);
		remainingTimeTextView.setText(remainingTime);
		athanNameTextView.setText(athanName);
	}

	// - MCTimeLeftManager delegate
	public Handler viewHandler = new Handler();
	Runnable updateView = new Runnable() {
		public void run() {
			// The view can be gone if a post runs after the fragment's view is destroyed, so
			// writes are skipped then.
			if (getView() != null) {
				((TextView) getView().findViewById(
						R.id.navigationMenuRemainingTimeTextView))
						.setText(timeLeftNavTimeString);
				((TextView) getView().findViewById(
						R.id.navigationMenuPrayerNameTextView))
						.setText(timeLeftNavNameString);
			}
		}
	};

	Runnable updateCityView = new Runnable() {
		public void run() {
			navCityString = MCSettingsManager.athanSettings().city().name();
			if (getView() != null) {
				((TextView) getView().findViewById(
						R.id.navigationMenuCurrentCityTextView))
						.setText(navCityString);
			}
		}
	};

	/**
	 * The extras are read with ICTimeLeftManager's keys while the filter uses MCTimeLeftManager's
	 * action key; the view updates are posted to viewHandler rather than done inline.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Get extra data included in the Intent
			SerializedStringHashMap serializedStringHashMap = (SerializedStringHashMap) intent.getSerializableExtra(ICTimeLeftManager.kICTimeLeftManagerUserInfo);
			HashMap<String, Object> data =  serializedStringHashMap.data;
			timeLeftNavNameString = (String) data.get(ICTimeLeftManager.kICTimeLeftNavNameString);
			timeLeftNavTimeString = (String) data.get(ICTimeLeftManager.kICTimeLeftNavTimeString);
			viewHandler.post(updateView);
		}
	};

}
