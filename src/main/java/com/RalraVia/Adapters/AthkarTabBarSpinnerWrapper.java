/*
 * Holds one spinner cell's root view and looks up its title TextView on first request, keeping the
 * result for later calls.
 */
package com.RalraVia.Adapters;

import android.view.View;
import android.widget.TextView;

import com.RalraVia.R;

public class AthkarTabBarSpinnerWrapper {

	TextView thekkerTextView;
    View view;
    
    public AthkarTabBarSpinnerWrapper(View view)
    {
        this.view = view;
    }
    
    /**
     * Searches only beneath the cell root passed to the constructor.
     */
    public TextView getAthkarSpinnerCellTextView(){
    	if ( thekkerTextView == null )
    	{
    		thekkerTextView = (TextView) view.findViewById(R.id.athkarSpinnerCellTextView);
    	}
    	
    	return thekkerTextView;
    }
}
