package com.RalraVia.Adapters;

import android.view.View;

/**
 * The home screen's pages: main, radio and newsfeed, in that order.
 */
public class HomePageAdapter extends MyPageAdapter {

	/**
	 * pageViews must hold the main, radio and newsfeed pages in that order.
	 */
	public HomePageAdapter(View[] pageViews) {
		super(pageViews);
	}
}
