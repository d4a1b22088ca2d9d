/*
 * A FrameLayout cell for one prayer in a day view. The attribute constructor inflates the cell
 * layout, reads the prayer number and whether an athan toggle is shown, then picks the background
 * and a pair of animated images by that number. Selecting a cell moves its background onto the
 * frame, adds a border, gives it a larger layout weight on phones, shows the remaining-time texts
 * and starts the view flipper; unselecting reverses this. Data setters and clicks are handed to a
 * PrayerCellViewInterface, which must be set before any of them run, while the public text setters
 * write straight into the child views.
 */
package com.RalraVia.CostumeViews;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.RalraVia.Interfaces.PrayerCellViewInterface;
import com.RalraVia.R;
import com.ValreTra.Entity.Prayer.EPrayer;
import com.ValreTra.Managers.SettingsManager.MCSettingsManager;

public class PrayerCellViewGroup extends FrameLayout 
										implements
											View.OnClickListener, 
											CompoundButton.OnCheckedChangeListener {

	/**
	 * Receiver for data setters and clicks; each forwarding method dereferences it.
	 */
	private PrayerCellViewInterface prayerCellViewInterface;
	// resource files for the cell animation, backgrounds and such
	private final int[] backgroundImgs = new int[] {
			R.drawable.prayersdaycell_0, R.drawable.prayersdaycell_1,
			R.drawable.prayersdaycell_2, R.drawable.prayersdaycell_3,
			R.drawable.prayersdaycell_4, R.drawable.prayersdaycell_5 };
	/**
	 * Two-image sets, picked by prayer number in setViewProperties: 0 and 5 use this one, 1 and 4
	 * the next, 2 and 3 the last.
	 */
	private final int[] animatedImgSet1 = { R.drawable.prayersmoonthumb_0,
			R.drawable.prayersmoonthumb_1 };
	private final int[] animatedImgSet2 = { R.drawable.prayerssunrisethumb_0,
			R.drawable.prayerssunrisethumb_1 };
	private final int[] animatedImgSet3 = { R.drawable.prayerssunthumb_0,
			R.drawable.prayerssunthumb_1 };

	/**
	 * Set from the prayer_number attribute; defaults to 0 when it is absent.
	 */
	private int prayerNumber = 0;
	private boolean isWithAthanToggle = true;
	private boolean selectedPrayer = false;
	
	private LinearLayout prayerCellLinearLayout;
	private CustomeToggleButton athanToggle;
	private TextView prayerTime;
	private TextView prayerName;
	private TextView remainingTime;
	private TextView remainingTitle;
	
	/**
	 * This constructor inflates nothing, so the child-view fields stay null on this path.
	 */
	public PrayerCellViewGroup(Context context) {
		super(context);
	}

	public PrayerCellViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating with this as the root makes the layout's views children of the frame itself.
		LayoutInflater.from(getContext()).inflate(R.layout.prayer_cell_layout, this);
		
		prayerCellLinearLayout = (LinearLayout)findViewById(R.id.prayerCellLinearLayout);
		athanToggle = (CustomeToggleButton)prayerCellLinearLayout.findViewById(R.id.athanToggleButton);
		prayerTime = (TextView)prayerCellLinearLayout.findViewById(R.id.prayerTimeTextView);
		prayerName = (TextView)prayerCellLinearLayout.findViewById(R.id.prayerNameTextView);
		remainingTime = (TextView)prayerCellLinearLayout.findViewById(R.id.remainingTimeTextView);
		remainingTitle = (TextView)prayerCellLinearLayout.findViewById(R.id.remainingTitleTextView);
		
		// Taps on the cell body reach onClick, which selects this prayer.
		setOnClickListener(this);
		
		// Attributes must be read first because setViewProperties depends on prayerNumber and
		// isWithAthanToggle.
		setViewAttributes(attrs);
		setViewProperties();
	}
	
	public void setSelectedPrayer(boolean value) {
		selectedPrayer = value;
	}

	public boolean getSelectedPrayer() {return selectedPrayer;}
	public int getPrayerNumber() {return prayerNumber;}

	public void setPrayerCellViewInterface(PrayerCellViewInterface pCVInterface) {prayerCellViewInterface = pCVInterface;}

	public void setAsSelectedPrayerCell() {
		setSelectedPrayer(true);
		// In the selected state the inner layout carries the border and the frame carries the
		// prayer background; unselecting reverses this.
		prayerCellLinearLayout.setBackgroundResource(R.drawable.prayersdaycellborder);
		setBackgroundResource(backgroundImgs[prayerNumber]);
		if (!isTablet()) {
			// With height 0, the weight sets the share of a vertical LinearLayout. One selected
			// cell and five unselected ones sum to 21.666666 + 5 × 15.666667 ≈ 100, so the
			// selected cell gets about 21.7%.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					0, 21.666666f);
			setLayoutParams(param);
		}
		// Shown on every device; unselecting hides these texts only on phones, so tablets keep
		// them visible.
		remainingTime.setVisibility(View.VISIBLE);
		remainingTitle.setVisibility(View.VISIBLE);
		
		ViewFlipper viewFlipper = (ViewFlipper) prayerCellLinearLayout.findViewById(R.id.prayerCellViewFlipper);
		viewFlipper.startFlipping();
	}

	public void setAsUnselectedPrayerCell() {
		setSelectedPrayer(false);
		setBackgroundResource(0);
		prayerCellLinearLayout.setBackgroundResource(backgroundImgs[prayerNumber]);
		if (!isTablet()) {
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					0, 15.666667f);
			setLayoutParams(param);
			remainingTime.setVisibility(View.GONE);
			remainingTitle.setVisibility(View.GONE);
		}
		
		ViewFlipper viewFlipper = (ViewFlipper) prayerCellLinearLayout.findViewById(R.id.prayerCellViewFlipper);
		viewFlipper.stopFlipping();
		
	}

	/**
	 * Each forwarder passes this cell along so the interface can tell which cell the value belongs
	 * to.
	 */
	public void setPrayerPrayerTimes(String prayerTime) {prayerCellViewInterface.setPrayerTime(this, prayerTime);}
	public void setPrayerPrayerName(String prayerName) {prayerCellViewInterface.setPrayerName(this, prayerName);}
	public void setPrayerCurrentTime(int minutes) {prayerCellViewInterface.setCurrentTime(this, minutes);}
	public void setPrayerTillAthanTime(int minutes) {prayerCellViewInterface.setTillAthanTime(this, minutes);}
	public void setPrayerSinceAthanTime(int minutes) {prayerCellViewInterface.setSinceAthanTime(this, minutes);}
	/**
	 * Selection is decided by the interface from the prayer number, not set locally.
	 */
	public void changeToCurrentPrayer() {prayerCellViewInterface.setSelectedPrayerCell(prayerNumber);}

	public void setPrayerTimeText(String text) { prayerTime.setText(text);}
	public void setPrayerNameText(String text) { prayerName.setText(text);}
	
	public void setTextRemainingTimeTextView(String text, int color) {
		remainingTime.setText(text);
		remainingTime.setTextColor(color);
	}
	
	/**
	 * Has no effect when the cell was declared without an athan toggle; setCheckedAthanToggle sets
	 * it regardless.
	 */
	public void isAthanToggle(boolean value) { if (isWithAthanToggle) athanToggle.setChecked(value);}
	
	public void setTextRemainingTitleTextView(String text, int color) {
		remainingTitle.setText(text);
		remainingTitle.setTextColor(color);
	}
	
	public void setCheckedAthanToggle(boolean checked) {athanToggle.setChecked(checked);}

	private void setViewAttributes(AttributeSet attrs) {
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
				R.styleable.PrayerCellViewGroup);
		final int attrCount = typedArray.getIndexCount();
		for (int i = 0; i < attrCount; i++) {
			int attr = typedArray.getIndex(i);
			switch (attr) {
			case R.styleable.PrayerCellViewGroup_prayer_number:
				// Read as a string and parsed, so a non-numeric value throws
				// NumberFormatException.
				prayerNumber = Integer.parseInt(typedArray.getString(attr));
				break;
			case R.styleable.PrayerCellViewGroup_athan_toggle_used:
				isWithAthanToggle = typedArray.getBoolean(attr, true);
				break;
			}
		}
		typedArray.recycle();
	}
	private void setViewProperties() {
		ImageView animatedImgView0 = (ImageView) prayerCellLinearLayout.findViewById(R.id.animatedImg0);
		ImageView animatedImgView1 = (ImageView) prayerCellLinearLayout.findViewById(R.id.animatedImg1);

		if (isWithAthanToggle) {
			athanToggle.setVisibility(View.VISIBLE);
			// The toggle starts from the saved athan alert setting for this prayer.
			isAthanToggle(MCSettingsManager.athanSettings().athanAlertStateForPrayer(EPrayer.getEPrayer(prayerNumber)));
			// Toggle clicks come back through onClick and are recognized by the toggle's id.
			athanToggle.setOnClickListener(this);
		}
		else athanToggle.setVisibility(View.INVISIBLE);

		if (prayerNumber == 0 || prayerNumber == 5) {
			animatedImgView0.setImageResource(animatedImgSet1[0]);
			animatedImgView1.setImageResource(animatedImgSet1[1]);
		} else if (prayerNumber == 1 || prayerNumber == 4) {
			animatedImgView0.setImageResource(animatedImgSet2[0]);
			animatedImgView1.setImageResource(animatedImgSet2[1]);
		} else if (prayerNumber == 2 || prayerNumber == 3) {
			animatedImgView0.setImageResource(animatedImgSet3[0]);
			animatedImgView1.setImageResource(animatedImgSet3[1]);
		}

		// The initial look matches the unselected state, with the background on the inner layout.
		prayerCellLinearLayout.setBackgroundResource(backgroundImgs[prayerNumber]);
	}

	@Override
	public void onClick(View view) {
		// A toggle click reports its new checked state. Any other click selects this prayer only
		// when it is not already selected.
		if (view.getId() == R.id.athanToggleButton) prayerCellViewInterface.soundToggle(prayerNumber,athanToggle.isChecked());
		else if(!getSelectedPrayer()) changeToCurrentPrayer();
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {prayerCellViewInterface.soundToggle(prayerNumber,isChecked);}
	
	/**
	 * On API 13 and up a smallest width of at least 600 dp counts as a tablet; older versions need
	 * an xlarge screen layout.
	 */
	public boolean isTablet() {
	    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
	        return (getResources().getConfiguration().smallestScreenWidthDp >= 600);
	    }
	    return ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE);
	}
}
