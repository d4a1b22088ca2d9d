/*
 * Shows six calculation methods in fixed rows and marks the method currently stored in athan
 * settings. A tap stores the method for that row. The check mark is redrawn by a receiver when the
 * athan-settings broadcast arrives, not by the click itself.
 */
package com.RalraVia.Settings.CustomeView;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.RalraVia.R;
import com.ValreTra.Entity.Prayer.MCCalculation;
import com.ValreTra.Managers.SettingsManager.MCSettingAthan;
import com.ValreTra.Managers.SettingsManager.MCSettingsManager;

public class SettingsPrayerCalculationMethodsActivity extends Activity {
	/**
	 * Row ids in display order; ids[i] shows calculationMethods[i], so only the first six methods
	 * returned are reachable.
	 */
	private int[] ids = { R.id.kuwait_cities_id1, R.id.kuwait_cities_id2, R.id.kuwait_cities_id3, R.id.kuwait_cities_id4, R.id.kuwait_cities_id5, R.id.kuwait_cities_id6 };
	private MCCalculation[] calculationMethods;

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Re-evaluates every row so exactly the rows equal to the stored calculation show the
			// check mark.
			for (int i = 0; i < ids.length; i ++) {
				if (MCSettingsManager.athanSettings().calculation().isEqual(calculationMethods[i]))
					((TextView) ((ViewGroup) findViewById(ids[i])).getChildAt(1)).setVisibility(View.VISIBLE);
				else
					((TextView) ((ViewGroup) findViewById(ids[i])).getChildAt(1)).setVisibility(View.GONE);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.settings_prayer_times_calculation_methods_view);
		// Fetched once here; the receiver and onClick index into it with the same positions as
		// ids.
		this.calculationMethods = MCCalculation.calculationMethods();
		for (int i = 0; i < ids.length; i ++) {
			((TextView) ((ViewGroup) findViewById(ids[i])).getChildAt(0)).setText(this.calculationMethods[i].title);
			// The initial pass only shows matching rows; non-matching rows keep the layout's
			// default visibility.
			if (MCSettingsManager.athanSettings().calculation().isEqual(this.calculationMethods[i]))
				((TextView) ((ViewGroup) findViewById(ids[i])).getChildAt(1)).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered on each resume and unregistered in onDestroy.
		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(broadcastReceiver,
				new IntentFilter(MCSettingAthan.kSettingsObserveAthanAlertsKey));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(broadcastReceiver);
	}
	
	public void onClickBackbutton(View view) {
		this.onBackPressed();
	}
	
	/**
	 * Only stores the method; the screen changes when the broadcast reaches broadcastReceiver.
	 */
	public void onClick(View view) {
		for (int i = 0; i < ids.length; i ++)
			if (view.getId() == ids[i])
				MCSettingsManager.athanSettings().setCalculation(this.calculationMethods[i]);
	}
	
}
