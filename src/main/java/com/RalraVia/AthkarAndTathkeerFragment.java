/*
 * Builds the athkar and tathkeer panel in one of two ways. On tablets it uses the single tablet
 * layout, and only the tathkeer list gets an adapter. On phones it inflates two separate page
 * layouts, fills them with list adapters and gives them to a ViewPager as its two pages, then
 * keeps a radio group in step with the pager in both directions. A spinner on the athkar page
 * chooses which category the athkar list shows.
 */
package com.RalraVia;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.RalraVia.Adapters.AthkarListAdapter;
import com.RalraVia.Adapters.AthkarTabBarSpinnerAdapter;
import com.RalraVia.Adapters.MyPageAdapter;
import com.RalraVia.Adapters.TathkeerListAdapter;

import online.MultiDirectionSlidingDrawer;

public class AthkarAndTathkeerFragment extends Fragment implements ViewPager.OnPageChangeListener {
	private View view;   
	/**
	 * Phone-only page roots, inflated in onCreateView and read by the setup methods and
	 * addToPageViewer; they stay null on tablets.
	 */
	private View athkarLayout;
	private View tathkeerLayout;
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
   }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.athkar_tathkeer_tablet, container, false);	
		if (isTablet()) {
			setTabBarProperties();
			setAthkarViewProperties();	
			setTathkeerViewProperties();	
		} else {
			// These are inflated without a parent because the pager adapter attaches them later.
			// Both must exist before the setup calls and addToPageViewer below, which read these
			// fields.
			athkarLayout = inflater.inflate(R.layout.athkar_layout, null);
			tathkeerLayout = inflater.inflate(R.layout.tathkeer_layout, null);
			setAthkarViewPropertiesPhone();
			setTathkeerViewPropertiesPhone();
			addToPageViewer();
			setTabBarPropertiesPhone();
		}
		return view;
	}
	
    @Override
    public void onResume() {
        super.onResume();
        if (!isTablet()) {
        	// On phones the drawer is expected inside this fragment's own view; getView() is set
        	// here because onCreateView has already returned the view.
        	MultiDirectionSlidingDrawer drawer1 = (MultiDirectionSlidingDrawer)getView().findViewById(R.id.drawer);
        	if (drawer1.isOpened()) {
        		drawer1.animateClose();
        	}
        }
    }	

	private void setTabBarProperties() {
    }

	private void setTathkeerViewProperties() {
        ListView list = (ListView) view.findViewById(R.id.tathkeerListView);
    	TathkeerListAdapter adapter = new TathkeerListAdapter(this.getActivity());
		list.setAdapter(adapter);
    }

	private void setAthkarViewProperties() {
    }

    private void setTabBarPropertiesPhone() {
    	RadioGroup athkarTathkeerRadioGroup = (RadioGroup) view.findViewById(R.id.athkarTathkeerRadioGroup);
    	
    	final ViewPager athkarViewSwitcher = (ViewPager) view.findViewById(R.id.athkarViewPager);
    	athkarViewSwitcher.setOnPageChangeListener(this);
    	// A limit of 2 keeps the other page alive, since there are only two pages.
    	athkarViewSwitcher.setOffscreenPageLimit(2);
    	    	
        athkarTathkeerRadioGroup.setOnCheckedChangeListener(
    		new RadioGroup.OnCheckedChangeListener() {
    			public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Page 0 is the athkar page and page 1 the tathkeer page, matching the array
                    // order in addToPageViewer.
                    if (checkedId == R.id.athkarIcon) {
                    	athkarViewSwitcher.setCurrentItem(0, true);
                    } else if(checkedId == R.id.tathkeerIcon){
                    	athkarViewSwitcher.setCurrentItem(1, true);
                    }
                }
    		});
    }
    
	private void setTathkeerViewPropertiesPhone() {
        ListView list = (ListView) tathkeerLayout.findViewById(R.id.tathkeerListView);
    	TathkeerListAdapter adapter = new TathkeerListAdapter(this.getActivity());
		list.setAdapter(adapter);		
    }

	private void setAthkarViewPropertiesPhone() {
        final ListView list = (ListView) athkarLayout.findViewById(R.id.athkarListView);
    	// The second argument selects the category. 0 matches the spinner's first position, and
    	// the listener below replaces this adapter when a position is chosen.
    	AthkarListAdapter adapter = new AthkarListAdapter(this.getActivity(), 0);
		list.setAdapter(adapter);

		Spinner spinner = (Spinner) athkarLayout.findViewById(R.id.athkarTabBarSpinner);
		
		AthkarTabBarSpinnerAdapter spinnerAdapter = new AthkarTabBarSpinnerAdapter(this.getActivity(), 0);
		spinner.setAdapter(spinnerAdapter);
		
		// reload the athkar list for the chosen category
		final AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// A new adapter is built for each selection rather than updating the old one;
				// choosing position 2, for example, loads the list for index 2.
				AthkarListAdapter adapter = new AthkarListAdapter(getActivity(), position);
				list.setAdapter(adapter);
			}
			public void onNothingSelected(AdapterView<?> parent) {}
		};
		
		spinner.setOnItemSelectedListener(itemSelectedListener);
	}
    
    private void addToPageViewer(){
    	// The array order fixes the page indices: athkar is page 0 and tathkeer is page 1.
    	View[] pages = { athkarLayout, tathkeerLayout };
		MyPageAdapter adapter = new MyPageAdapter(pages);
		ViewPager myPager = (ViewPager) view.findViewById(R.id.athkarViewPager);
		myPager.setAdapter(adapter);
		myPager.setCurrentItem(0);
    }

	public boolean isTablet() {
		boolean xlarge = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Configuration config=this.getResources().getConfiguration();
			boolean sw600 = (config.smallestScreenWidthDp >= 600);
			xlarge = sw600;
		} else {
			boolean xlarge2 = ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= 4);
			xlarge = xlarge2;
		}
		return xlarge;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		RadioGroup athkarTathkeerRadioGroup = (RadioGroup) view.findViewById(R.id.athkarTathkeerRadioGroup);
		
		// Mirrors the pager back onto the radio group. RadioButton.toggle does nothing on a button
		// that is already checked, so when a radio tap caused this page change the call has no
		// effect and the two listeners do not loop.
		if (arg0 == 0)
			((RadioButton) athkarTathkeerRadioGroup.findViewById(R.id.athkarIcon)).toggle();   		 
		else if (arg0 == 1)
			((RadioButton) athkarTathkeerRadioGroup.findViewById(R.id.tathkeerIcon)).toggle();   		 
	}
}
