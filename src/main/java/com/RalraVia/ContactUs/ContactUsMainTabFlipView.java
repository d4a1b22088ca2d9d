/*
 * Builds a three-tab contact screen from an inflated layout that supplies a TabHost and three
 * content containers. Each container gets a ContactUsMainTabView with its own title, details and
 * SVG image. The constructor fills the containers before it registers the tabs, because each
 * TabSpec points at a container id. Each tab indicator is an inflated label plus an SVG icon.
 * onTabChanged recolours the icons so that only the selected one carries the darker colour triple.
 * Tab tags follow the pattern "tag" plus a one-based index, and the listener depends on that
 * pattern.
 */
package com.RalraVia.ContactUs;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.RalraVia.R;
import com.elbenix.tpsvg.SVGParserRenderer;
import com.elbenix.tpsvg.SVGView;

public class ContactUsMainTabFlipView extends LinearLayout implements TabHost.OnTabChangeListener {

	private TabHost tabs;
	private float   fontPercentage;


	public ContactUsMainTabFlipView(Context context) {
		super(context);
	}

	/**
	 * fontPercentage has to be stored before setTabViewContent runs, because that method passes it
	 * to each content view.
	 */
	public ContactUsMainTabFlipView(Context context, float fontPercentage) {
		super(context);

		this.fontPercentage = fontPercentage;
		LayoutInflater.from(context).inflate(R.layout.contact_us_tab_main_flip_view, this);

		setTabViewContent();
		setTabViewTabs();
	}

	private void setTabViewContent(){

		LinearLayout tab1 = (LinearLayout) findViewById(R.id.tab1);
		ContactUsMainTabView tabView = new ContactUsMainTabView(getContext(), getResources().getString(R.string.bugs_title), getResources().getString(R.string.bugs_details), R.raw.bugs, fontPercentage);
		tabView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		tab1.addView(tabView);

		LinearLayout tab2 = (LinearLayout) findViewById(R.id.tab2);
		tabView = new ContactUsMainTabView(getContext(), getResources().getString(R.string.ideas_title), getResources().getString(R.string.ideas_details), R.raw.ideas, fontPercentage);
		tabView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		tab2.addView(tabView);

		LinearLayout tab3 = (LinearLayout) findViewById(R.id.tab3);
		tabView = new ContactUsMainTabView(getContext(), getResources().getString(R.string.cmnts_title), getResources().getString(R.string.cmnts_details), R.raw.cmnts, fontPercentage);
		tabView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		tab3.addView(tabView);
	}

	private void setTabViewTabs(){

		// setup() has to be called before addTab when the TabHost comes from an inflated layout
		// rather than from a TabActivity.
		tabs = (TabHost) findViewById(android.R.id.tabhost);  
		tabs.setup();  
		  
		TabHost.TabSpec spec;

		// Tag strings must stay "tag1" to "tag3" in tab order, because onTabChanged rebuilds them
		// from the child index.
		spec = tabs.newTabSpec("tag1");  
		spec.setContent(R.id.tab1);  
		spec.setIndicator(createTabView(getResources().getString(R.string.bugs), R.raw.bugs, "tag1"));
		tabs.addTab(spec);  
		  
		spec = tabs.newTabSpec("tag2");  
		spec.setContent(R.id.tab2);  
		spec.setIndicator(createTabView(getResources().getString(R.string.ideas), R.raw.ideas, "tag2"));
		tabs.addTab(spec);
		  
		spec = tabs.newTabSpec("tag3");  
		spec.setContent(R.id.tab3);  
		spec.setIndicator(createTabView(getResources().getString(R.string.cmnts), R.raw.cmnts, "tag3"));
		tabs.addTab(spec);

		tabs.setOnTabChangedListener(this);
	}


	/**
	 * The layout is inflated with a null parent, so the indicator gets its layout params only when
	 * the TabHost adds it.
	 */
	private View createTabView(final String text, int image, String tag) {

		LinearLayout v = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.contact_us_tab, null);
		TextView tv = (TextView) v.findViewById(R.id.contactUsTabTextView);
		tv.setText(text);
		
		SVGView svgView = (SVGView) v.findViewById(R.id.contactUsTabImageView);
		SVGParserRenderer svgImage = new SVGParserRenderer(getContext(), image);
		
		// Only the first tab starts with the darker triple, which matches the tab TabHost selects
		// after the first addTab; onTabChanged reuses the same two triples.
		if (tag.equals("tag1"))
			svgView.setViewColorAndPosition(64, 58, 46, 0, 0, 0, 1);
		else
			svgView.setViewColorAndPosition(235, 232, 214, 0, 0, 0, 1);
		
		svgView.setSVGRenderer(svgImage, null);

		return v;
	}

	/**
	 * On API 13 and up the check uses smallestScreenWidthDp, so 540 gives false and 600 gives
	 * true. Older versions fall back to the screen-size bucket, which gives true only for XLARGE.
	 */
	public boolean isTablet(){

		if( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2){
			if ((this.getResources().getConfiguration().smallestScreenWidthDp)<600)
				return false;
			else
				return true;
		}
		else{
			if ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE)
				return true;
			else
				return false;
		}
	}

	@Override
	public void onTabChanged(String tabId) {

		// For tabId "tag2", index 1 builds "tag2" and gets the darker triple, while indices 0 and
		// 2 get the lighter one.
		for (int i=0; i<tabs.getTabWidget().getTabCount(); i++) {
			View tabView = tabs.getTabWidget().getChildTabViewAt(i);
			
			if (("tag"+(i+1)).equals(tabId))
				((SVGView)tabView.findViewById(R.id.contactUsTabImageView)).setViewColor(64, 58, 46, 0);
			else
				((SVGView)tabView.findViewById(R.id.contactUsTabImageView)).setViewColor(235, 232, 214, 0);
		}
	}
}
