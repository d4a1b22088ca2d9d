/*
 * Builds the message step page by inflating its layout and showing a mail icon in two SVG views
 * that share one renderer. The lower icon is repositioned on every layout from its measured size.
 */
package com.RalraVia.ContactUs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.RalraVia.R;
import com.elbenix.tpsvg.SVGParserRenderer;
import com.elbenix.tpsvg.SVGView;

public class ContactUsInfoMessageView extends LinearLayout
{
    private SVGView svgView;
	
	public ContactUsInfoMessageView(Context context)
	{
		super(context);
	}
	
	public ContactUsInfoMessageView(Context context, float fontPercentage)
	{
		super(context);
		
		LayoutInflater.from(context).inflate(R.layout.contact_us_info_message_view, this);
		
		setBackgroundResource(R.color.calendar_normal_color);
		
		// The layout must be inflated first so that setViewContent can find the SVG views.
		setViewContent(fontPercentage);
	}
	
	public ContactUsInfoMessageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

    private void setViewContent(float fontPercentage)
    {
    	SVGView svgTileView = (SVGView) findViewById(R.id.contactUsMessageTitleImageView);
    	SVGParserRenderer svgImage = new SVGParserRenderer(getContext(), R.raw.mail);
    	svgTileView.setSVGRenderer(svgImage, null);
    	svgTileView.setViewColorAndPosition(64, 58, 46, 0, 0, 0, 1);
    	
    	svgView = (SVGView) findViewById(R.id.contactUsMessageEditTextImageView);
    	// The same renderer instance as the title icon is reused here.
    	svgView.setSVGRenderer(svgImage, null);
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    	super.onLayout(changed, l, t, r, b);
    	
    	// The derived arguments follow the view's size, e.g. a 160 by 120 px view yields 20 and
    	// 20.
    	svgView.setViewColorAndPosition(179, 178, 150, 0, (int) (0.125f*svgView.getWidth()), svgView.getHeight()/6, 0.75f);
    }
}
