/*
 * Feeds a spinner with the athkar titles from the model, one row per title, using one layout for
 * the closed spinner and another for its drop-down list. Both view methods reuse a recycled cell
 * through the wrapper in its tag and set the title text for the position. getItem returns null, so
 * a selection is identified by its position alone.
 */
package com.RalraVia.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.RalraVia.R;
import com.ValreTra.Model.MCModelAthkar;

public class AthkarTabBarSpinnerAdapter extends ArrayAdapter<LinearLayout>
{

	private Context context;
	private String[] thekker;
	
	// Constructor
	public AthkarTabBarSpinnerAdapter(Context context, int textViewResourceId) {
		// The resource id is handed to ArrayAdapter, but both view methods here inflate their own
		// layouts.
		super(context, textViewResourceId);
		this.context = context;
		
		MCModelAthkar mcModelAthkar = new MCModelAthkar();
		thekker = mcModelAthkar.athkarTitles();
		
	}

	// Override methods
	@Override
	public int getCount() {
		// The count comes from the title array, not from ArrayAdapter's own item list, which
		// nothing here fills.
		return thekker.length;
	}

	@Override
	public LinearLayout getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	
	/**
	 * Builds the rows of the opened drop-down list, using the drop-down cell layout.
	 */
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {

		
		
		View view = convertView;
		AthkarTabBarSpinnerWrapper wrapper = null;
		
		if (view == null) {
			
			view = LayoutInflater.from(context).inflate(R.layout.athkar_spinner_dropdown_cell, null);
			wrapper = new AthkarTabBarSpinnerWrapper(view);
			view.setTag(wrapper);
			
		}else{
			
			wrapper = (AthkarTabBarSpinnerWrapper) view.getTag();
		}
		
		wrapper.getAthkarSpinnerCellTextView().setText(thekker[position]);
		
		return view;
	}

	/**
	 * Builds the view shown in the closed spinner, using the plain cell layout.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		
		View view = convertView;
		AthkarTabBarSpinnerWrapper wrapper = null;
		
		if (view == null) {
			
			view = LayoutInflater.from(context).inflate(R.layout.athkar_spinner_cell, null);
			wrapper = new AthkarTabBarSpinnerWrapper(view);
			view.setTag(wrapper);
			
		}else{
			
			wrapper = (AthkarTabBarSpinnerWrapper) view.getTag();
		}
		
		wrapper.getAthkarSpinnerCellTextView().setText(thekker[position]);
		
		
		return view;
	}
	
	
}
