/*
 * Shows a minute-correction gallery for each of five prayers and saves a change to athan settings
 * for that prayer. Each row in ids pairs by position with a prayer in eprayers and a listener in
 * interfaces. Each gallery is first moved to the stored correction, and only then given its
 * listener.
 */
package com.RalraVia.Settings.CustomeView;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.RalraVia.R;
import com.ValreTra.Entity.Prayer.EPrayer;
import com.ValreTra.Managers.SettingsManager.MCSettingsManager;

import online.NumberPickerGallery;

public class SettingsPrayerCorrectionActivity extends Activity {
	/**
	 * Five row ids, one per prayer, in the same order as eprayers and interfaces.
	 */
	private int[] ids = { R.id.prayer_correction_id1, R.id.prayer_correction_id2, R.id.prayer_correction_id3, R.id.prayer_correction_id4,
			R.id.prayer_correction_id5 };
	private String[] titles;
	/**
	 * The order here fixes which prayer each row and listener updates.
	 */
	private EPrayer[] eprayers = new EPrayer[] { EPrayer.FAJR, EPrayer.DOHOR, EPrayer.AESER, EPrayer.MGRIB, EPrayer.ESHA };

	// interfaces
	private NumberGalleryPreferenceInterface fajerInterface = new NumberGalleryPreferenceInterface() {
		public void saveNumberFromPreference(int value) {
			// Each listener is bound to one eprayers index, so a gallery change updates only its
			// own prayer's correction.
			MCSettingsManager.athanSettings().changeAthanCorrection(value, eprayers[0]);
		}
	};

	private NumberGalleryPreferenceInterface duhrInterface = new NumberGalleryPreferenceInterface() {
		public void saveNumberFromPreference(int value) {
			MCSettingsManager.athanSettings().changeAthanCorrection(value, eprayers[1]);
		}
	};

	private NumberGalleryPreferenceInterface asrInterface = new NumberGalleryPreferenceInterface() {
		public void saveNumberFromPreference(int value) {
			MCSettingsManager.athanSettings().changeAthanCorrection(value, eprayers[2]);
		}
	};

	private NumberGalleryPreferenceInterface mgribInterface = new NumberGalleryPreferenceInterface() {
		public void saveNumberFromPreference(int value) {
			MCSettingsManager.athanSettings().changeAthanCorrection(value, eprayers[3]);
		}
	};

	private NumberGalleryPreferenceInterface eshaInterface = new NumberGalleryPreferenceInterface() {
		public void saveNumberFromPreference(int value) {
			MCSettingsManager.athanSettings().changeAthanCorrection(value, eprayers[4]);
		}
	};
	
	/**
	 * This initializer must stay below the five listener fields; field initializers run in order,
	 * so placing it earlier would fill the array with nulls.
	 */
	private NumberGalleryPreferenceInterface[] interfaces = { this.fajerInterface, this.duhrInterface, this.asrInterface,
			this.mgribInterface, this.eshaInterface };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.settings_prayer_times_correction_view);
		// The title index skips entry 1 of the prayers array: row 0 uses titles[0], and row 1 uses
		// titles[2] through row 4 using titles[5]. The array therefore needs at least six entries.
		this.titles = this.getResources().getStringArray(R.array.prayers);
		for (int i = 0; i < ids.length; i ++) {
			ViewGroup view = (ViewGroup) findViewById(ids[i]);
			((TextView) view.findViewById(R.id.title)).setText(titles[i >= 1 ? i+1 : i]);
		}
		for (int i = 0; i < this.eprayers.length; i ++) {
			NumberPickerGallery gallery = (NumberPickerGallery) ((ViewGroup) findViewById(ids[i])).findViewById(R.id.gallery);
			// Selection is set before setInterface, so moving to the stored value does not reach a
			// saving listener.
			gallery.setSelection(gallery.mapValueToIndex(MCSettingsManager.athanSettings().athanCorrectionForPrayer(this.eprayers[i])));
			gallery.setInterface(interfaces[i]);
		}
	}
	
	public void onClickBackbutton(View view) {
		this.onBackPressed();
	}
}
