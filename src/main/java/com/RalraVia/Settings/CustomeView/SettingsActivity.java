/*
 * Builds the main settings screen: it fills the location, calculation-method, athan-sound,
 * alert-sound and Hijri views from MCSettingsManager, and writes language, auto-Hijri and
 * Hijri-offset changes back to it. Later changes reach the screen in two ways. Local broadcasts
 * per settings group refresh the labels, and property-change observers handle "hijriOffset" and
 * "city". The hijriFixByHand flag stops the offset gallery from saving a value that the code
 * itself has just selected. Rows open separate settings activities through onClick, and a sliding
 * drawer is toggled by the menu key and closed by back or on resume.
 */
package com.RalraVia.Settings.CustomeView;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.RalraVia.HomeFragment;
import com.RalraVia.MainFragmentActivity;
import com.RalraVia.MenuFragment;
import com.RalraVia.PrayerFragment;
import com.RalraVia.R;
import com.ValreTra.Entity.Date.ELanguage;
import com.ValreTra.Entity.Prayer.MCCalculation;
import com.ValreTra.Managers.SettingsManager.MCSettingAthan;
import com.ValreTra.Managers.SettingsManager.MCSettingGeneral;
import com.ValreTra.Managers.SettingsManager.MCSettingSound;
import com.ValreTra.Managers.SettingsManager.MCSettingsManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import online.MultiDirectionSlidingDrawer;
import online.NumberPickerGallery;

public class SettingsActivity extends FragmentActivity implements SettingsInterface,OnCheckedChangeListener, NumberGalleryPreferenceInterface,PropertyChangeListener {
	
	
	/**
	 * Tag of the fragment currently shown in settingsMainView; replaceFragment removes the
	 * fragment with this tag before it stores the new tag.
	 */
	public String oldFragmentId;
	
	// used to prevent selecting values from the number picker galery when its set to show the correct value
	private boolean hijriFixByHand = true;

	/**
	 * Created with the activity's own looper during construction, so runnables posted here run on
	 * the UI thread.
	 */
	private Handler viewHandler = new Handler();

	/**
	 * Redraws the city name; it is posted through viewHandler because "city" change events may
	 * arrive off the UI thread.
	 */
	private Runnable viewRunnable = new Runnable() {
		public void run() {
			TextView locationTextView = (TextView) SettingsActivity.this.findViewById(R.id.prayerSettingsLocationTextView);
			locationTextView.setText(MCSettingsManager.athanSettings().city().name());
		}
	};

	// receivers
	private BroadcastReceiver mcSettingsAthanBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			TextView view = (TextView) findViewById(R.id.prayerSettingsCalculationMethodTextView);
			view.setText(MCCalculation.resolveCalculationTitle(MCSettingsManager.athanSettings().calculation().type));
		}
	};

	/**
	 * Fires on the sound-settings broadcast and refreshes both sound names: the short title for
	 * athan and the full title for alert.
	 */
	private BroadcastReceiver mcSettingsSoundBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			TextView view = (TextView) findViewById(R.id.athanNameTextView);
			view.setText(MCSettingsManager.soundSettings().athanSound().titleShort());
			view = (TextView) findViewById(R.id.alertNameTextView);
			view.setText(MCSettingsManager.soundSettings().alertSound().title());
		}
	};

	/**
	 * Fires on the general-settings broadcast and re-syncs the Hijri radio group with autoHijri.
	 */
	private BroadcastReceiver mcSettingsGeneralBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			RadioGroup hijriRadioGroup = (RadioGroup) findViewById(R.id.hijriFixRadioGroup);
			// A do-nothing listener is installed first, so the check() calls below do not call
			// setAutoHijri and write the same value back.
			hijriRadioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup hijriRadioGroup, int checkedId) {
				}
			});
			if (MCSettingsManager.generalSettings().autoHijri())
				((RadioGroup) findViewById(R.id.hijriFixRadioGroup)).check(R.id.settings_hijri_switch_True_id);
			else
				((RadioGroup) findViewById(R.id.hijriFixRadioGroup)).check(R.id.settings_hijri_switch_False_id);
			((RadioGroup) findViewById(R.id.hijriFixRadioGroup)).setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if (checkedId == R.id.settings_hijri_switch_True_id) {
						MCSettingsManager.generalSettings().setAutoHijri(true);
					} else if (checkedId == R.id.settings_hijri_switch_False_id) {
						MCSettingsManager.generalSettings().setAutoHijri(false);
					}
				}
			});
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested before setContentView, because window features cannot
		// be requested after content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.settings_main_view);
		((MenuFragment) getSupportFragmentManager().findFragmentById(R.id.content)).setSelectedMenuItem(R.id.settingsButton);

		// The radio group is checked before its listener is attached at the hijri radio step, so
		// this initial check does not trigger a save.
		if (MCSettingsManager.generalSettings().autoHijri())
			((RadioGroup) findViewById(R.id.hijriFixRadioGroup)).check(R.id.settings_hijri_switch_True_id);
		else
			((RadioGroup) findViewById(R.id.hijriFixRadioGroup)).check(R.id.settings_hijri_switch_False_id);

		// offset gallery
		NumberPickerGallery gallery = (NumberPickerGallery) findViewById(R.id.settings_offset_scroller_id);
		// Guards the setSelection below, so loading the stored offset is not saved back as a user
		// choice.
		this.hijriFixByHand = false;
		gallery.setInterface(SettingsActivity.this);
		// Stored offset → gallery index through mapValueToIndex; the gallery defines the mapping.
		gallery.setSelection(gallery.mapValueToIndex(MCSettingsManager.generalSettings().hijriOffset()));

		// language radio buttons
		RadioGroup languageRadioGroup = (RadioGroup) findViewById(R.id.languageRadioGroup);
		// The language group reports to this activity's onCheckedChanged; no initial check from
		// settings is applied to it here.
		languageRadioGroup.setOnCheckedChangeListener(this);
		// hijri radio
		RadioGroup hijriRadioGroup = (RadioGroup) findViewById(R.id.hijriFixRadioGroup);
		hijriRadioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.settings_hijri_switch_True_id) {
					MCSettingsManager.generalSettings().setAutoHijri(true);
				} else if (checkedId == R.id.settings_hijri_switch_False_id) {
					MCSettingsManager.generalSettings().setAutoHijri(false);
				}
			}
		});

		// initial prayer values from cache
		TextView view = (TextView) findViewById(R.id.prayerSettingsLocationTextView);
		view.setText(MCSettingsManager.athanSettings().city().name());
		view = (TextView) findViewById(R.id.prayerSettingsCalculationMethodTextView);
		view.setText(MCCalculation.resolveCalculationTitle(MCSettingsManager.athanSettings().calculation().type));
		// initial sound values from the cache
		view = (TextView) findViewById(R.id.athanNameTextView);
		view.setText(MCSettingsManager.soundSettings().athanSound().titleShort());
		view = (TextView) findViewById(R.id.alertNameTextView);
		view.setText(MCSettingsManager.soundSettings().alertSound().title());
	}
	
/**
 * Only "homeFragmentTag" and "prayerFragmentTag" are handled; any other tag leaves the fragments
 * unchanged. Each branch removes the fragment tagged oldFragmentId, records the new tag, and puts
 * a new fragment into settingsMainView in the same transaction.
 */
public void replaceFragment(String fragmentTag){
		
		if(fragmentTag.equals("homeFragmentTag")){
			Fragment mf = new HomeFragment();
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.remove(fm.findFragmentByTag(oldFragmentId));
			oldFragmentId = fragmentTag;
			ft.replace(R.id.settingsMainView,mf,fragmentTag);
			ft.commit();
		}
		else if(fragmentTag.equals("prayerFragmentTag")){
			Fragment mf = new PrayerFragment();
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.remove(fm.findFragmentByTag(oldFragmentId));
			oldFragmentId = fragmentTag;
			ft.replace(R.id.settingsMainView,mf,fragmentTag);
			ft.commit();
		}
	}
	
	
	/**
	 * Maps the clicked row's id to the activity it opens; ids not listed do nothing.
	 */
	public void onClick(View view) {
		if (view.getId() == R.id.settings_location_id) {
			Intent intent = new Intent(getApplicationContext(), PrayerLocationSettingsActivity.class);
			startActivity(intent);
		} else if (view.getId() == R.id.settings_calculation_id) {
			Intent intent = new Intent(getApplicationContext(), SettingsPrayerCalculationMethodsActivity.class);
			startActivity(intent);
		} else if (view.getId() == R.id.settings_correction_id) {
			Intent intent = new Intent(getApplicationContext(), SettingsPrayerCorrectionActivity.class);
			startActivity(intent);
		} else if (view.getId() == R.id.settings_eqama_id) {
			Intent intent = new Intent(getApplicationContext(), SettingsPrayerEqamaCorrectionActivity.class);
			startActivity(intent);
		} else if (view.getId() == R.id.settings_athan_id) {
			Intent intent = new Intent(getApplicationContext(), SettingsAthanSoundsActivity.class);
			startActivity(intent);
		} else if (view.getId() == R.id.settings_alert_id) {
			Intent intent = new Intent(getApplicationContext(), SettingsAlertSoundsActivity.class);
			startActivity(intent);
		}
	}
	
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.settings_language_switch_En_id) {
			MCSettingsManager.generalSettings().setLanguage(ELanguage.ENGLISH);
		} else if (checkedId == R.id.settings_language_switch_Ar_id) {
			MCSettingsManager.generalSettings().setLanguage(ELanguage.ARABIC);
		}
	}
	
	@Override
	public void saveNumberFromPreference(int value) {
		if (this.hijriFixByHand) {
			MCSettingsManager.generalSettings().setHijriOffset(value);
		}
		this.hijriFixByHand = true;
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// On an offset change, the gallery is moved with saving suppressed, and the new value is
		// then stored explicitly.
		if (event.getPropertyName().equals("hijriOffset")) {
			NumberPickerGallery gallery = (NumberPickerGallery) findViewById(R.id.settings_offset_scroller_id);
			this.hijriFixByHand = false;
			gallery.setSelection(gallery.mapValueToIndex((Integer) event.getNewValue()));
			MCSettingsManager.generalSettings().setHijriOffset((Integer) event.getNewValue());
		} else if (event.getPropertyName().equals("city")) {
			// A city change is handed to viewRunnable on the UI thread rather than touching the
			// view here.
			this.viewHandler.post(viewRunnable);
		}
	}
	
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
	    MultiDirectionSlidingDrawer drawer = (MultiDirectionSlidingDrawer) this.findViewById(R.id.drawer);
		if (drawer.isOpened())
			drawer.animateClose();
		else
			drawer.animateOpen();
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onBackPressed() {
		MultiDirectionSlidingDrawer drawer = (MultiDirectionSlidingDrawer) this.findViewById(R.id.drawer);
		// Back first closes an open drawer; only a second press leaves the screen.
		if (drawer.isOpened()) {
			drawer.animateClose();
		} else {
			super.onBackPressed();
			Intent intent = new Intent(this,MainFragmentActivity.class);
			// CLEAR_TOP with SINGLE_TOP brings an existing MainFragmentActivity to the front and
			// clears activities above it, instead of stacking a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// An open drawer is closed whenever the screen comes back into view.
		MultiDirectionSlidingDrawer drawer = (MultiDirectionSlidingDrawer) this.findViewById(R.id.drawer);
		if (drawer.isOpened()) {
			drawer.animateClose();
		}
		// Each receiver listens only for its own settings-group key.
		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mcSettingsAthanBroadcastReceiver,
				new IntentFilter(MCSettingAthan.kSettingsObserveAthanAlertsKey));
		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mcSettingsSoundBroadcastReceiver,
				new IntentFilter(MCSettingSound.kSettingsObserveSoundKey));
		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mcSettingsGeneralBroadcastReceiver,
				new IntentFilter(MCSettingGeneral.kSettingsObserveGeneralSettingsKey));
		// listen to preference values changes
		MCSettingsManager.generalSettings().addObserver(this, "hijriOffset");
		MCSettingsManager.athanSettings().addObserver(this, "city");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removes this activity from generalSettings only; the athan-settings observer is removed
		// in onDestroy.
		MCSettingsManager.generalSettings().removeObserver(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receivers registered in onResume are unregistered here.
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mcSettingsAthanBroadcastReceiver);
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mcSettingsSoundBroadcastReceiver);
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mcSettingsGeneralBroadcastReceiver);
		MCSettingsManager.athanSettings().removeObserver(this);
	}
	
	
	
	
	
}
