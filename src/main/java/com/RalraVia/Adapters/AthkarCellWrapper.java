/*
 * Caches the child views of one athkar list cell so the adapter need not search the cell's view
 * tree on every bind. Each getter calls findViewById only while its field is still null, stores
 * the result and returns that stored reference on later calls. AthkarListAdapter keeps one
 * instance in each cell's tag, so a recycled cell reuses the cached children.
 */
package com.RalraVia.Adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.RalraVia.R;

public class AthkarCellWrapper {
	TextView detailsArabicTextView;
	TextView detailsEnglishTextView;
	ImageView share;
    View view;
    ViewSwitcher viewSwitcher;
    TextSwitcher textSwitcherButton;
        
    /**
     * The given view must be the inflated cell root, since every getter searches only beneath it.
     */
    public AthkarCellWrapper(View view)
    {
        this.view = view;
    }

	public TextView getDetailsArabicTextView(){
		if ( detailsArabicTextView == null )
		{
			detailsArabicTextView = (TextView) view.findViewById(R.id.detailsArabicAthkarTextView);
		}
		return detailsArabicTextView;
	}

	public TextView getDetailsEnglishTextView(){
		if ( detailsEnglishTextView == null )
		{
			detailsEnglishTextView = (TextView) view.findViewById(R.id.detailsEnglishAthkarTextView);
		}
		return detailsEnglishTextView;
	}
		
	 public ImageView getShareButton() {
     
        if (share == null) {
            
            share = (ImageView) view
                    .findViewById(R.id.shareImageViewButton);
        }
        return share;

    }

    
    /**
     * The adapter compares this switcher's current child id with the Arabic and English content
     * ids to learn which language pane is shown.
     */
    public ViewSwitcher getViewSwitcher()
    {
        if( viewSwitcher == null )
        {
            viewSwitcher = (ViewSwitcher)view.findViewById(R.id.athkarCellViewSwitcher);
        }
        
        return viewSwitcher ;
    }
    
    
    /**
     * The adapter flips this switcher together with the ViewSwitcher, so the two show matching
     * states.
     */
    public TextSwitcher getTextSwitcher()
    {
        if( textSwitcherButton == null )
        {
            textSwitcherButton = (TextSwitcher)view.findViewById(R.id.athkarCellTextSwitcherButton);
        }
        
        return textSwitcherButton ;
    }

}
