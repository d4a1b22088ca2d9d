/*
 * Builds the home screen: three page views (main, radio, newsfeed) in a swipeable pager with a dot
 * indicator and a share button. Each page gets the measured screen size, a fixed base size and the
 * tablet flag. onResume binds to RadioPlayerService and registers two broadcast receivers, two
 * observers and a preference listener; onPause removes each of them and unbinds. The service is
 * driven by Messenger messages with integer codes, and its replies arrive through IncomingHandler
 * at handleMessage, which updates the radio page. Broadcasts about time left, denied location and
 * location changes are forwarded to the main page.
 */
package com.RalraVia;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.RalraVia.Adapters.HomePageAdapter;
import com.RalraVia.CostumeViews.CustomViewPager;
import com.RalraVia.CostumeViews.HomeTabletView;
import com.RalraVia.HomeView.Main.HomeMain;
import com.RalraVia.HomeView.Newsfeed.HomeNewsfeed;
import com.RalraVia.HomeView.Radio.HomeRadio;
import com.RalraVia.HomeView.Radio.HomeRadioInterface;
import com.RalraVia.HomeView.Radio.RadioPlayerService;
import com.ValreTra.IC.Managers.ICAppManager;
import com.ValreTra.MCConst;
import com.ValreTra.Managers.AppSync.MCAppSync;
import com.ValreTra.Managers.MCLocationTracker;
import com.ValreTra.Managers.SettingsManager.MCSettingsManager;
import com.ValreTra.Managers.TimeManagers.MCTimeLeftManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;

import online.CirclePageIndicator;
import online.MultiDirectionSlidingDrawer;

public class HomeFragment extends Fragment implements View.OnClickListener, HomeRadioInterface, SharedPreferences.OnSharedPreferenceChangeListener, PropertyChangeListener {

	/*---------------------------------------------------Instanse variables---------------------------------------------------*/

	private HomeMain homeMain;
	private HomeNewsfeed homeNewsfeed;
	private HomeRadio homeRadio;
	private View view;
	/**
	 * Pixel size of the default display, filled by getScreenSize before the pages are built.
	 */
	int screenWidth;
	int screenHeight;
	/*---------------------------------------------------Instanse variables end---------------------------------------------------*/

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Runs first because every page constructor takes the measured width and height.
		getScreenSize();
		// A fixed reference size in pixels, handed to every page alongside the measured size.
		float base_height=1184;
		float base_width=720;
		
		view = inflater.inflate(R.layout.home_tablet, null);
		homeMain = new HomeMain(getActivity(), screenWidth, screenHeight, isTablet(), base_width, base_height);
		// The radio page also gets this fragment as its HomeRadioInterface, so it can bind, load a
		// channel or stop the player.
		homeRadio = new HomeRadio(getActivity(), screenWidth, screenHeight, isTablet(), base_width, base_height,this);
		homeNewsfeed = new HomeNewsfeed(getActivity(), screenWidth, screenHeight, isTablet(), base_width, base_height);
		
		// Needs the inflated view and all three pages, so it follows both.
		addToPageViewer();
		
		//display location view
		if(PreferenceManager.getDefaultSharedPreferences(RalraViaApplication.getAppContext()).getBoolean("MCLocTrackerDenied", false)  && MCSettingsManager.athanSettings().autoLocation())
			homeMain.showLocationView(1);
		
		// Fills the feed once at creation; later changes reach homeNewsfeed through the "tweets"
		// observer added in onResume.
		homeNewsfeed.updateNewsFeedList();
		return view;
	}

	/*---------------------------------------------Private Methods---------------------------------------------*/

	private void addToPageViewer() {

		// Array order fixes page indexes: 0 main, 1 radio, 2 newsfeed. onResume's jump to index 1
		// relies on it.
		View[] pageViews = { homeMain, homeRadio, homeNewsfeed };
		HomePageAdapter adapter = new HomePageAdapter(pageViews);
		CustomViewPager myPager = (CustomViewPager) view.findViewById(R.id.homeViewPager);
		myPager.setAdapter(adapter);
		myPager.setCurrentItem(0);

		CirclePageIndicator circlePageIndicator = (CirclePageIndicator) view.findViewById(R.id.circlePageIndicator);
		circlePageIndicator.setViewPager(myPager);
		ImageView imageView = (ImageView) view.findViewById(R.id.homeShareImageViewButton);
		imageView.setOnClickListener(this);
	}

	private void addToTabletView() {

		// Stacks the three pages in a HomeTabletView and appends it to the root, which must be a
		// LinearLayout for the cast to hold.
		HomeTabletView homeTabletView = new HomeTabletView(getActivity());
		homeTabletView.addView(homeMain);
		homeTabletView.addView(homeNewsfeed);
		homeTabletView.addView(homeRadio);
		((LinearLayout) view).addView(homeTabletView);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isTablet()) {
			MultiDirectionSlidingDrawer menuDrawer = (MultiDirectionSlidingDrawer) view.findViewById(R.id.drawer);
			if (menuDrawer.isOpened())
				menuDrawer.animateClose();
		}

		// When the hosting activity's intent carries the radio extra, the pager scrolls smoothly
		// to the radio page.
		Boolean radio = getActivity().getIntent().getBooleanExtra(MCConst.radioExtra, false);
		if (radio) {
			CustomViewPager myPager = (CustomViewPager) view.findViewById(R.id.homeViewPager);
			myPager.setCurrentItem(1, true);
		}
		homeMain.resumeEventPosts();
		// Each registration from here down is undone in onPause, in the same order.
		bindRadioService();
		LocalBroadcastManager.getInstance(RalraViaApplication.getAppContext()).registerReceiver(mMessageReceiver, new IntentFilter(MCTimeLeftManager.kMCTimeLeftManagerObserverKey));
		LocalBroadcastManager.getInstance(RalraViaApplication.getAppContext()).registerReceiver(locationDeniedBroadcastReceiver, new IntentFilter(MCLocationTracker.nMCLocTrackerDenied));
		MCAppSync.twitterFeed().addObserver(homeNewsfeed, "tweets");
		// Location updates arrive at propertyChange under "currentLocation".
		ICAppManager.locationTracker().addObserver(this, "currentLocation");
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(RalraViaApplication.getAppContext());
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		homeMain.pauseEventPosts();
		unBindRadioService();
		LocalBroadcastManager.getInstance(RalraViaApplication.getAppContext()).unregisterReceiver(mMessageReceiver);
		LocalBroadcastManager.getInstance(RalraViaApplication.getAppContext()).unregisterReceiver(locationDeniedBroadcastReceiver);
		MCAppSync.twitterFeed().removeObserver(homeNewsfeed);
		ICAppManager.locationTracker().removeObserver(this);
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(RalraViaApplication.getAppContext());
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unbinding again is harmless, since doUnbindService does nothing once mIsBound is false.
		unBindRadioService();
		mConnection = null;
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.homeShareImageViewButton) {

			// Item 0 shares the application; any other item shares the prayer times.
			new AlertDialog.Builder(getActivity()).setTitle(R.string.what_to_share).setItems(R.array.what_to_share_content, new android.content.DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					if (which == 0) {
						startActivity(ICAppManager.shareManager().shareApplication());
					} else {
						startActivity(ICAppManager.shareManager().sharePrayerTimes());
					}
				}
			}).show();
		}
	}

	/*---------------------------------------------Private Methods end---------------------------------------------*/

	/*---------------------------------------------BroadCast Receivers---------------------------------------------*/

	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			homeMain.observerMethod(intent);
		}
	};
	
	/**
	 *receiver for location denied*/
	private BroadcastReceiver locationDeniedBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Passes 1, as onCreateView does when tracking was denied; location updates pass 0.
			homeMain.showLocationView(1);
		}
	};
	
	/*---------------------------------------------BroadCast Receivers end ---------------------------------------------*/
	
	/**
	 * Radio Interface methods
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Only "currentLocation" changes are handled; other properties are ignored.
		if (event.getPropertyName().equals("currentLocation")) {
			homeMain.showLocationView(0);
		}

	}

	@Override
	public void loadChannelUrl(int position, String url) {

		// Message code 6 loads a channel, with arg1 set to this fragment's hash and arg2 to the
		// position. The service is expected to understand these codes.
		// mService is null until the service connects; a pick before that is not sent.
		if (mService == null)
			return;
		// The URL travels in msg.obj. A RemoteException is only logged, so a failed pick is
		// dropped.
		Message msg = Message.obtain(null, 6, this.hashCode(), position, url);
		try {
			mService.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Changing the stored location hides the location prompt through the same call with 0.
		if(key.equals(MCLocationTracker.kLocationKey))
			homeMain.showLocationView(0);
		
	}
	@Override
	public void bindRadioService() {
		doBindService();
	}

	@Override
	public void unBindRadioService() {
		doUnbindService();
	}

	@Override
	public void stopRadioStreamPlayer() {

		if (mService == null)
			return;
		// Code 7 stops the player, with the fragment's hash in arg1; nothing is sent without a
		// connection.
		Message msg = Message.obtain(null, 7, this.hashCode(), 0);
		try {
			mService.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * This class handles messages sent to the current fragment from the radio player service if it's running.
	 */
	static class IncomingHandler extends Handler {
		/**
		 * A weak reference lets the fragment be collected while messages are pending; those
		 * messages are then dropped.
		 */
		private final WeakReference<HomeFragment> mFragment;

		IncomingHandler(HomeFragment target) {
			mFragment = new WeakReference<HomeFragment>(target);
		}

		@Override
		public void handleMessage(Message msg) {

			HomeFragment fragment = mFragment.get();
			if (fragment != null) {
				fragment.handleMessage(msg);
			}
		}
	}

	Messenger mService = null;
	/**
	 * Given to the service as replyTo; its handler uses the looper of the thread that builds the
	 * fragment.
	 */
	final Messenger mMessenger = new Messenger(new IncomingHandler(this));
	/**
	 * Set by doBindService and cleared by doUnbindService, so only one unbind runs per bind.
	 */
	private boolean mIsBound;

	/**
	 * A method to handle the messages received from the radio service.
	 */
	public void handleMessage(Message msg) {

		// Code 0 carries a Boolean in obj for the switch, codes 1 and 2 an int in arg1; other
		// codes are ignored.
		switch (msg.what) {
			case 0:
				homeRadio.setRadioSwitchViewState((Boolean) msg.obj);
				break;
			case 1:
				homeRadio.setRadioDisplayViewState(msg.arg1);
				break;
			case 2:
				homeRadio.setRadioChannelListViewCheckedItem(msg.arg1);
				break;
		}
	}

	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {

			// Wraps the binder so messages can be sent to the service.
			mService = new Messenger(service);
			try {

				// Code 4 hands the service mMessenger for replies, then codes 1, 2 and 0 follow.
				// Inside this anonymous class, this.hashCode() is the connection's hash, not the
				// fragment's.
				Message msg = Message.obtain(null, 4);
				msg.replyTo = mMessenger;
				mService.send(msg);
				msg = Message.obtain(null, 1, this.hashCode(), 0);
				mService.send(msg);
				msg = Message.obtain(null, 2, this.hashCode(), 0);
				mService.send(msg);
				msg = Message.obtain(null, 0, this.hashCode(), 0);
				mService.send(msg);
			} catch (RemoteException e) {
			}
		}

		// Clearing mService makes loadChannelUrl and stopRadioStreamPlayer return without sending.
		public void onServiceDisconnected(ComponentName className) {
			mService = null;
		}
	};

	void doBindService() {
		// BIND_AUTO_CREATE creates the service if it is not yet running.
		getActivity().bindService(new Intent(getActivity(), RadioPlayerService.class), mConnection, Context.BIND_AUTO_CREATE);
		// The flag is set right away; unbinding sends its messages only once onServiceConnected
		// has set mService.
		mIsBound = true;
	}

	void doUnbindService() {
		
		if (mIsBound) {
			if (mService != null) try {
				// Code 5 with replyTo goes first, then code 8; both are skipped when the
				// connection never came up.
				Message msg = Message.obtain(null, 5);
				msg.replyTo = mMessenger;
				mService.send(msg);
				
				msg = Message.obtain(null, 8);
				mService.send(msg);
			} catch (RemoteException e) {
			}
			// A nonzero display state starts the service, so it stays running after the unbind
			// below.
			if(homeRadio.getRadioDisplayViewState() != 0)
				getActivity().startService(new Intent(getActivity(), RadioPlayerService.class));
			
			getActivity().unbindService(mConnection);
			mIsBound = false;
		}
	}

	/*---------------------------------------------------Tablet Methods---------------------------------------------------*/

	private boolean isTablet() {
		// Same size test as in the activity: 600dp smallest width, or XLARGE on older versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			return (getResources().getConfiguration().smallestScreenWidthDp >= 600);
		} else {
			return ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE);
		}
	}

	private void getScreenSize() {

		// Reads the default display through the application context; sizes are in pixels.
		WindowManager wm = (WindowManager) getActivity().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;
	}
	/*---------------------------------------------------Tablet Methods end---------------------------------------------------*/
}
