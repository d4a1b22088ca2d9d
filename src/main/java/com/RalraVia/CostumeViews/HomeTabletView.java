package com.RalraVia.CostumeViews;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Shows the home pages side by side on tablets.
 */
public class HomeTabletView extends LinearLayout {

	public HomeTabletView(Context context) {
		super(context);
		// The layout is horizontal, so the home pages sit side by side in child order.
		setOrientation(HORIZONTAL);
	}
}
