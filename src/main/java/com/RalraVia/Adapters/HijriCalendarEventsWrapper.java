/*
 * Caches the child views of one calendar event row: three TextViews for remaining time, name and
 * date, and the row's RelativeLayout. Each getter searches the row's root view only while its
 * field is null, then returns the stored reference. HijriCalendarEventsAdapter keeps one instance
 * in each row's tag, so recycled rows reuse these lookups.
 */
package com.RalraVia.Adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.RalraVia.R;

public class HijriCalendarEventsWrapper {
                
    TextView eventRemainingTimeTextView;
    TextView eventNameTextView;
    TextView eventDateTextView;
    /**
     * HijriCalendarEventsAdapter changes this layout's background to highlight the upcoming event
     * or to alternate row colours.
     */
    RelativeLayout hijriCalendarEventCellRelativeLayout;
    
    View view;
    
    /**
     * The given view must be the inflated event row, since every getter searches only beneath it.
     */
    public HijriCalendarEventsWrapper(View view){
                this.view=view;
    }
    
    public TextView getEventRemainingTimeTextView()
    {
                if(eventRemainingTimeTextView==null){
                	eventRemainingTimeTextView = (TextView) view.findViewById(R.id.eventRemainingTimeTextView);
                            }
                return eventRemainingTimeTextView;
    }

    public TextView getEventNameTextView(){
                if(eventNameTextView==null){
                            eventNameTextView = (TextView) view.findViewById(R.id.eventNameTextView);
                }
                return eventNameTextView;
    }

    public TextView getEventDateTextView(){
                if(eventDateTextView==null){
                            eventDateTextView = (TextView) view.findViewById(R.id.eventDateTextView);
                }
                return eventDateTextView;
    }
    
    
    public RelativeLayout getHijriCalendarEventCellRelativeLayout(){
                if(hijriCalendarEventCellRelativeLayout==null){
                	hijriCalendarEventCellRelativeLayout = (RelativeLayout) view.findViewById(R.id.hijriCalendarEventCellRelativeLayout);
                }
                return hijriCalendarEventCellRelativeLayout;
    }
    
}
