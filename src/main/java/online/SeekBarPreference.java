/*
 * Preference that shows a seek bar for a whole number between minValue and maxValue (-20 to 20),
 * snapped to the shared interval. oldValue holds the current number: it is set from storage or the
 * default in onSetInitialValue(), shown when the view is built, and updated by each accepted drag
 * step. Each step is first offered to the change listener, and a rejected step puts the bar back
 * on oldValue.
 */
package online;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.RalraVia.R;

public class SeekBarPreference extends Preference implements
		SeekBar.OnSeekBarChangeListener {

	private TextView monitorBox;
	/**
	 * Static, so a change to either of these applies to every instance.
	 */
	public static int maximum = 100;
	public static int interval = 1;
	private float oldValue;
	private int maxValue = 20;
	private int minValue = -20;
	private TextView titleTextView;

	public SeekBarPreference(Context context) {
		super(context);
	}

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Starts at the middle of the range: (20 + -20) / 2 = 0.
		oldValue = ((maxValue + minValue) / 2);
	}

	public SeekBarPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		oldValue = ((maxValue + minValue) / 2);
	}

	public  int mapIndexToValue(int index) {

		return minValue + index;
	}

	public  int mapValueToIndex(int value) {

		// Relies on maxValue being -minValue: value -20 becomes progress 0 and value 20 becomes
		// progress 40.
		return maxValue + value;
	}

	// ===========================================================================
	// SeekBar.OnSeekBarChangeListener
	// what to do during various events from the Seekbar
	// ===========================================================================

	@Override
	protected View onCreateView(ViewGroup parent) {
		View layout = LayoutInflater.from(getContext()).inflate(
				R.layout.seek_bar_preference, null);

		titleTextView = ((TextView) layout
				.findViewById(R.id.seekBarPreferenceTitle));
		titleTextView.setText(getTitle());
		monitorBox = ((TextView) layout.findViewById(R.id.seekBarPreferenceTextView));
		monitorBox.setText("" + (int) oldValue);

		SeekBar mSeekBar = (SeekBar) layout.findViewById(R.id.seekBarPreferenceSeekBar);
		mSeekBar.setOnSeekBarChangeListener(this);
		// Progress runs 0..maxValue - minValue and is offset by minValue: progress 0 means -20 and
		// 40 means 20.
		mSeekBar.setMax(maxValue - minValue);
		mSeekBar.setProgress(mapValueToIndex((int) oldValue));
		return layout;
	}

	@Override
	public void onProgressChanged(SeekBar seek, int Value, boolean fromTouch) {
		// Turns progress back into a value and snaps it to the interval: progress 27 gives 7, and
		// with interval 5 it gives round(1.4) * 5 = 5.
		int newValue = Math.round((float) (Value + minValue) / interval) * interval;
		if (callChangeListener((Integer) newValue) == false) {
			seek.setProgress(mapValueToIndex((int) oldValue));
		} else {
			seek.setProgress(mapValueToIndex(newValue));
			oldValue = newValue;
			monitorBox.setText("" + newValue);
		}

	}

	public void onStartTrackingTouch(SeekBar seek) {



	}

	public void onStopTrackingTouch(SeekBar seek) {
		// Writing on release rather than in onProgressChanged stores the value once per drag, and
		// notifyChanged() then lets the preference refresh.
		updatePreference((int) oldValue);
		notifyChanged();
		
	}

	@Override
	protected Object onGetDefaultValue(TypedArray ta, int index) {
		// Falls back to 30 when the attribute is missing, and validateValue() clamps that to 20.
		int dValue = ta.getInt(index, 30);
		return validateValue(dValue);
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {

		int temp;
		// A missing stored value also falls back to 30; when not restoring, the default is
		// persisted at once so that storage matches what is shown.
		temp = restoreValue ? getPersistedInt(30) : (Integer) defaultValue;
		if (!restoreValue)
			persistInt(temp);
		oldValue = temp;

	}

	// ===========================================================================
	// To keep the value of the SeekBar within proper bounds
	// ===========================================================================

	private int validateValue(int value) {
		if (value > maxValue)
			value = maxValue;
		else if (value < minValue)
			value = minValue;
		else if (value % interval != 0)
			value = Math.round((float) value / interval) * interval;
		return value;
	}

	private void updatePreference(int newValue) {
		SharedPreferences.Editor editor = getEditor();
		editor.putInt(getKey(), newValue);
		editor.commit();
	}
}
