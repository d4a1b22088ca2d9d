/*
 * Lists radio channel names from a model, each row being a single TextView drawn in a font loaded
 * from assets. The tablet flag is fixed at construction and selects between two row layouts. One
 * LayoutParams object with the given width is applied to every new row. getItemURL returns a
 * channel's url by position for the caller.
 */
package com.RalraVia.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.RalraVia.R;
import com.ValreTra.Model.MCModelRadioChannels;

public class HomeRadioListAdapter extends BaseAdapter {

	private Context context;

	private MCModelRadioChannels mcModelRadioChannels;

	private Typeface tf;
	private AbsListView.LayoutParams layoutParams;
	private boolean isTablet;

	public HomeRadioListAdapter(Context context, int parentWidth,
			boolean isTablet) {
		super();

		this.context = context;
		this.isTablet = isTablet;

		tf = Typeface.createFromAsset(context.getAssets(),
				"fonts/Arial.ttf");

		// Built once and shared by every inflated row, so all rows get the same width and wrapped
		// height.
		layoutParams = new AbsListView.LayoutParams(parentWidth,
				AbsListView.LayoutParams.WRAP_CONTENT);

		

		mcModelRadioChannels = new MCModelRadioChannels();
		
	}

	@Override
	public int getCount() {
		return mcModelRadioChannels.radioChannelsCount();
	}

	@Override
	public Object getItem(int position) {
		return mcModelRadioChannels.radioChannelAtIndex(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			if (isTablet()) {

				view = inflater.inflate(
						R.layout.home_radio_channel_list_item_tablet, null);

			} else {
				view = inflater.inflate(
						R.layout.home_radio_channel_list_item, null);

			}

			view.setLayoutParams(layoutParams);
			
			// The inflated layout's root must itself be a TextView, or this cast throws
			// ClassCastException.
			TextView txtView = (TextView) view;
			txtView.setTypeface(tf);

		}

		((TextView) view).setText(mcModelRadioChannels
				.radioChannelAtIndex(position).getName());

		return view;
	}

	/**
	 * Reads the url of the channel at the same position as the row shown by getView.
	 */
	public Object getItemURL(int position) {
		return mcModelRadioChannels.radioChannelAtIndex(position).getUrl();
	}

	private boolean isTablet() {
		return this.isTablet;
	}

}
