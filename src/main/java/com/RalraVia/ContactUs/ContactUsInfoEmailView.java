/*
 * Builds the email step page: it inflates its layout into a vertical linear layout, applies the
 * language-dependent fonts to its detail texts and attaches a mail icon to two SVG views. The
 * title icon is placed once at construction, while the larger icon is repositioned on each layout
 * from its measured size.
 */
package com.RalraVia.ContactUs;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.RalraVia.R;
import com.ValreTra.MCConst;
import com.elbenix.tpsvg.SVGParserRenderer;
import com.elbenix.tpsvg.SVGView;

public class ContactUsInfoEmailView extends LinearLayout
{
	private SVGView svgView;
	private SVGParserRenderer svgImage;
	
    //FONT
    private Typeface tfHelvetica;
	private Typeface tfHelveticaBold;
	
	public ContactUsInfoEmailView(Context context)
	{
		super(context);
	}
	
	public ContactUsInfoEmailView(Context context, float fontPercentage)
	{
		super(context);
		
    	// Arabic builds use Arial files instead of Helvetica, and both pairs are read from the app
    	// assets.
    	if(MCConst.APPLANGARABIC())
    	{
    		tfHelvetica = Typeface.createFromAsset(context.getAssets(), "fonts/Arial.ttf");
    		tfHelveticaBold = Typeface.createFromAsset(context.getAssets(), "fonts/ArialBold.ttf");
    	}
    	else
    	{
    		tfHelvetica = Typeface.createFromAsset(context.getAssets(), "fonts/Helvetica.ttf");
    		tfHelveticaBold = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaBold.ttf");
    	}
		
		// Inflating into this view must come before setViewContent, whose lookups search the
		// inflated children.
		LayoutInflater.from(context).inflate(R.layout.contact_us_info_email_view, this);
		
		setBackgroundResource(R.color.calendar_normal_color);
		
		setOrientation(LinearLayout.VERTICAL);
		
		setViewContent(fontPercentage);
	}

    private void setViewContent(float fontPercentage)
    {
    	TextView textView = (TextView) findViewById(R.id.contactUsEmailTitle);
    	
        SVGView svgTileView = (SVGView) findViewById(R.id.contactUsEmailTitleImageView);
    	SVGParserRenderer svgTitleImage = new SVGParserRenderer(getContext(), R.raw.mail);
    	svgTileView.setSVGRenderer(svgTitleImage, null);
    	svgTileView.setViewColorAndPosition(64, 58, 46, 0, 0, 0, 1);
    	
    	textView = (TextView) findViewById(R.id.contactUsEmailTitleTextView);
    	
    	textView = (TextView) findViewById(R.id.contactUsEmailDetailsTextView1);
    	textView.setTypeface(tfHelveticaBold);
    	
    	textView = (TextView) findViewById(R.id.contactUsEmailDetailsTextView2);
    	textView.setTypeface(tfHelvetica);
    	
    	svgView = (SVGView) findViewById(R.id.contactUsEmailImageView);
    	// The renderer is kept in a field alongside the view that onLayout positions.
    	svgImage = new SVGParserRenderer(getContext(), R.raw.mail);
    	svgView.setSVGRenderer(svgImage, null);
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
    	super.onLayout(changed, l, t, r, b);
    	
    	// Recomputed on each layout from the measured size, e.g. a 100 by 80 px view yields -75
    	// and 20 for the two derived arguments.
    	svgView.setViewColorAndPosition(64, 58, 46, 0, (int) (-0.75f*svgView.getWidth()), svgView.getHeight()/4, 1.75f);
    }
}
