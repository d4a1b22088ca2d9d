package com.RalraVia.HomeView.Radio;

import android.content.Context;
import android.widget.ListView;

import com.RalraVia.Adapters.HomeRadioListAdapter;

/**
 * The list of radio channels from the database; one channel is checked at a time.
 */
public class RadioChannelListView extends ListView {

	public RadioChannelListView(Context context, int screenWidth, int screenHeight, boolean isTablet, float baseWidth,
			float baseHeight) {
		super(context);
		setChoiceMode(CHOICE_MODE_SINGLE);
		// A transparent cache colour hint lets the background show while scrolling.
		setCacheColorHint(0);
		setVerticalFadingEdgeEnabled(false);
		// Rows are as wide as the list, which HomeRadio lays out from these fractions of the screen.
		int parentWidth = (int) ((HomeRadio.radioChannelListViewPts[2] - HomeRadio.radioChannelListViewPts[0]) * screenWidth);
		setAdapter(new HomeRadioListAdapter(context, parentWidth, isTablet));
	}

	public void setRadioChannelListViewCheckedItem(int position) {
		setItemChecked(position, true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
	}
}
