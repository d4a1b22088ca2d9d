/*
 * Holds one reminder row's view and finds each of its children only on first request, keeping the
 * result in a field. TathkeerListAdapter stores an instance as the row's tag, so a recycled row
 * reuses the children it found before. Each getter follows the same pattern: look up the id in the
 * row view if the field is still null, then return the cached view.
 */
package com.RalraVia.Adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.RalraVia.R;

public class TathkeerCellWrapper {

    View view;
    ImageButton notifyToggleButton;
    /**
     * Holds a RelativeLayout even though the field name says linear; getTimeRelativeLayout fills
     * it.
     */
    RelativeLayout timeLinearLayout;
    TextView detailsTextView;
    TextView titleTextView;
    TextView timeTextView;
    View tathkeerTimePickerView;

    /**
     * The view must be the inflated reminder row, since every getter searches its children by id.
     */
    public TathkeerCellWrapper(View view) {
        this.view = view;
    }

    public ImageButton getNotifyToggleButton(){
        if(this.notifyToggleButton == null) {
            this.notifyToggleButton = (ImageButton) this.view.findViewById(R.id.tathkeerOnOffToggleButton);
        }

        return this.notifyToggleButton;
    }

    public RelativeLayout getTimeRelativeLayout(){
        if(this.timeLinearLayout == null){
            this.timeLinearLayout = (RelativeLayout) this.view.findViewById(R.id.tathkeerTimeGrayLayout);
        }

        return  this.timeLinearLayout;
    }

    public TextView getDetailsTextView(){
        if(this.detailsTextView == null){
            this.detailsTextView = (TextView) this.view.findViewById(R.id.tathkeerDetailsTextView);
        }

        return this.detailsTextView;
    }

    public TextView getTitleTextView(){
        if(this.titleTextView == null){
            this.titleTextView = (TextView)this.view.findViewById(R.id.tathkeerTitleTextView);
        }

        return this.titleTextView;
    }

    public TextView getTimeTextView(){
        if(this.timeTextView == null) {
            this.timeTextView = (TextView) this.view.findViewById(R.id.tathkeerTimeTextView);
        }

        return this.timeTextView;
    }

    public View getTathkeerTimePickerView(){
        if(this.tathkeerTimePickerView == null)
            this.tathkeerTimePickerView = this.view.findViewById(R.id.tathkeerTimePickerView);

        return this.tathkeerTimePickerView;
    }
}
