/*
 * Lists every stored athan sound as a row and marks the one whose url matches the current athan
 * sound. Tapping a row moves the check mark, stores that sound and plays a preview. The preview
 * stops when the screen pauses.
 */
package com.RalraVia.Settings.CustomeView;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.RalraVia.R;
import com.ValreTra.Entity.Sound.MCSound;
import com.ValreTra.Managers.SettingsManager.MCSettingsManager;
import com.ValreTra.Managers.SoundManager.MCSoundsManager;

public class SettingsAthanSoundsActivity extends Activity {
	private MCSound[] sounds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.settings_sound_athan_view);
		sounds = MCSoundsManager.storedSound().athanSounds();
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout contentView = (LinearLayout) findViewById(R.id.contentView);
		for (int i = 0; i < this.sounds.length;i ++) {
			// Each inflated row is appended after the fixed first child, so row i is child i + 1.
			inflater.inflate(R.layout.settings_prayer_kuwait_cities_item, contentView);
			ViewGroup child = (ViewGroup) contentView.getChildAt(i + 1);
			((TextView) child.getChildAt(0)).setText(sounds[i].title());
			// The comparison is by url, so an equal sound object from another source still shows
			// as selected.
			if (MCSettingsManager.soundSettings().athanSound().url.equals(sounds[i].url))
				((TextView) child.getChildAt(1)).setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MCSoundsManager.stopPlaying();
	}
	
	public void onClickBackbutton(View view) {
		this.onBackPressed();
	}
	
	/**
	 * The loop starts at child 1 to skip the non-row child; child i stores and plays sounds[i -
	 * 1], and all other rows are hidden.
	 */
	public void onClick(View view) {
		LinearLayout contentView = (LinearLayout) findViewById(R.id.contentView);
		for (int i = 1; i < contentView.getChildCount(); i ++) {
			if (view.equals(contentView.getChildAt(i))) {
				((TextView) ((ViewGroup) contentView.getChildAt(i)).getChildAt(1)).setVisibility(View.VISIBLE);
				MCSettingsManager.soundSettings().setAthanSound(this.sounds[i - 1]);
				MCSoundsManager.playSound(this.sounds[i - 1]);
			} else {
				((TextView) ((ViewGroup) contentView.getChildAt(i)).getChildAt(1)).setVisibility(View.GONE);
			}
		}
	}

}
