/*
 * A ListPreference whose dialog plays a sound preview each time an entry is tapped, picking the
 * sound by entry position. Closing the dialog stops and releases the preview. A positive close
 * saves the entry value of the last tapped position, if the change listener accepts it.
 */
package com.RalraVia.CostumeViews;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.preference.ListPreference;
import android.util.AttributeSet;

import com.RalraVia.R;

public class RalraViaSoundListPreference extends ListPreference {

	private MediaPlayer mP;
	/**
	 * Position of the last tapped entry; starts at the stored value's position when the dialog
	 * opens.
	 */
	private int clickedDialogEntryIndex = 0;
	/**
	 * Looked up by entry position, so it needs at least as many items as there are entries.
	 */
	private int[] athanValues = {R.raw.abdulbasetabdulsamad_0_short,
			R.raw.abdulbasetabdulsamad_0_short,
			R.raw.abdulbasetabdulsamad_0_short};

	@SuppressWarnings("unused")
	public RalraViaSoundListPreference(Context context) {
		this(context, null);
	}

	public RalraViaSoundListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		if (getEntries() == null || getEntryValues() == null) {
			throw new IllegalStateException(
					"ListPreference requires an entries array and an entryValues array.");
		}
		// A stored value that matches no entry falls back to the first item.
		clickedDialogEntryIndex = findIndexOfValue(getValue());
		if (clickedDialogEntryIndex < 0) {
			clickedDialogEntryIndex = 0;
		}
		builder.setSingleChoiceItems(getEntries(), clickedDialogEntryIndex,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						clickedDialogEntryIndex = which;

						// The previous preview is stopped and released before the next one is
						// created, so only one player exists at a time.
						stopMediaPlayer();
						mP = MediaPlayer.create(getContext(),
								athanValues[clickedDialogEntryIndex]);
						mP.start();
					}
				});
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		stopMediaPlayer();
		if (positiveResult && clickedDialogEntryIndex >= 0
				&& getEntryValues() != null) {
			String value = getEntryValues()[clickedDialogEntryIndex].toString();
			// The value is saved only when the change listener accepts it.
			if (callChangeListener(value)) {
				setValue(value);
			}
		}
	}

	private void stopMediaPlayer() {
		if (mP != null && mP.isPlaying()) {
			mP.stop();
		}
		// The stopped preview is released, so each tap or close frees its player.
		if (mP != null) {
			mP.release();
			mP = null;
		}
	}

}
