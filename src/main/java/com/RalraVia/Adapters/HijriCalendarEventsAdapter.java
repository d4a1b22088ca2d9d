/*
 * Lists the calendar events held by a model instance, each row showing the event's title, date and
 * days remaining, and also acts as the list's item-click listener. The upcoming event's row gets
 * the selected colour, while other rows alternate two backgrounds by even or odd position. A click
 * passes the event's date to the callback interface through postCellEvents, changeTitleBarTo and
 * setHijriCalendarDay in that order, then dismisses the popup.
 */
package com.RalraVia.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.RalraVia.Interfaces.HijriCalendarTableInterface;
import com.RalraVia.R;
import com.ValreTra.Model.MCModelEvents;

public class HijriCalendarEventsAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private Context context;
	private HijriCalendarTableInterface hijriCalendarTableInterface;
	
	MCModelEvents mcModelEvents;
	
	public HijriCalendarEventsAdapter(Context context,
			HijriCalendarTableInterface hijriCalendarTableInterface) {
		
		this.context = context;
		this.hijriCalendarTableInterface = hijriCalendarTableInterface;
		
		// The model is built once here; the count and every row read from this instance.
		mcModelEvents = new MCModelEvents();
	}

	@Override
	public int getCount() {
		return mcModelEvents.count();
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		
		View view = convertView;
		HijriCalendarEventsWrapper wrapper ;
		
		if ( view == null )
		{
		
			view = LayoutInflater.from(context).inflate(R.layout.hijri_calendar_events_spinner_dropdown_cell, null);
			wrapper = new HijriCalendarEventsWrapper(view);
			view.setTag(wrapper);
			
		}else
		{
			wrapper = (HijriCalendarEventsWrapper)view.getTag();
		}
		
		
		wrapper.getEventNameTextView().setText(mcModelEvents.eventForIndex(position).title());
		wrapper.getEventDateTextView().setText(mcModelEvents.eventForIndex(position).stringifyDate());
		wrapper.getEventRemainingTimeTextView().setText(mcModelEvents.eventForIndex(position).stringifyDaysUntilDate());
		
		
		// A background is set on every bind, since a recycled cell may carry the previous row's
		// colour. Example: position 4 that is not the upcoming event is even and gets the cell
		// colour, while position 5 gets the week-end colour.
		if ( mcModelEvents.eventUpcoming().equals(mcModelEvents.eventForIndex(position)))
		{
			wrapper.getHijriCalendarEventCellRelativeLayout().setBackgroundResource(R.color.calendar_selected_color);
			
		}else
		{
			if (position % 2 == 0  )
			{
				wrapper.getHijriCalendarEventCellRelativeLayout().setBackgroundResource(R.drawable.hijri_calendar_cell_color);
			}else
			{
				wrapper.getHijriCalendarEventCellRelativeLayout().setBackgroundResource(R.drawable.hijri_calendar_cell_week_end_color);
			}
		}
		
		
		return view;
	}

	@Override
	public Object getItem(int position) {
		return mcModelEvents.eventForIndex(position);
	}

	

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {

		
		// The same event's date goes to all three callbacks before the popup is closed.
		hijriCalendarTableInterface.postCellEvents(mcModelEvents.eventForIndex(position).get_Date());
		hijriCalendarTableInterface.changeTitleBarTo(mcModelEvents.eventForIndex(position).get_Date());
		hijriCalendarTableInterface.setHijriCalendarDay(mcModelEvents.eventForIndex(position).get_Date());
		hijriCalendarTableInterface.dismissHijriCalendarEventsPopupWindow();
		
	}

}
