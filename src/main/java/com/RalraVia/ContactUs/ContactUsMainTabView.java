/*
 * Shows a tab page with a title, a details text and an SVG image, and recolours, shifts and scales
 * the image on every layout pass. The constructor stores its arguments in fields, and
 * setViewContent then reads them back to fill the inflated views.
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

public class ContactUsMainTabView extends LinearLayout {

	private String title, details;
	private int image;
	private SVGView svgView;
	private SVGParserRenderer svgImage;
	
	// TYPEFACES
	private Typeface tfHelvetica;
	
	public ContactUsMainTabView(Context context) {
		super(context);
	}
	
	public ContactUsMainTabView(Context context, String title, String details, int image, float fontPercentage) {
		super(context);
		
		// The details font depends on the app language flag: Arial when the flag is set, Helvetica
		// otherwise. The title keeps the font from the layout.
		if (MCConst.APPLANGARABIC())
			tfHelvetica = Typeface.createFromAsset(context.getAssets(), "fonts/Arial.ttf");
		else
			tfHelvetica = Typeface.createFromAsset(context.getAssets(), "fonts/Helvetica.ttf");		
		
		// Inflation must come before setViewContent, because that method finds the inflated views
		// by id.
		LayoutInflater.from(context).inflate(R.layout.contact_us_tab_main_view, this);
		setBackgroundResource(R.color.calendar_normal_color);
		
		setTitle(title);
		setDetails(details);
		setImage(image);
		
		setViewContent(fontPercentage);
	}
	
	private void setTitle(String title){
		this.title = title;
	}
	
	private void setDetails(String details){
		this.details = details;
	}
	
	private void setImage(int image){
		this.image = image;
	}
	
	private String getTitle(){
		return this.title;
	}
	
	private String getDetails(){
		return this.details;
	}
	
	private int getImage(){
		return this.image;
	}
	
	private void setViewContent(float fontPercentage){
		
		TextView tv = (TextView) findViewById(R.id.contactUsTabMainViewTitleTextView);
		tv.setText(getTitle());	
		
		tv = (TextView) findViewById(R.id.contactUsTabMainViewDetailsTextView);
		tv.setTypeface(tfHelvetica);		
		tv.setText(getDetails());			
		
		this.svgView = (SVGView) findViewById(R.id.contactUsTabMainViewImageView);
		// A new renderer is built from the raw resource id for each page.
		this.svgImage = new SVGParserRenderer(getContext(), getImage());
		svgView.setSVGRenderer(svgImage, null);
		
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
		super.onLayout(changed, l, t, r, b);
		
		// The position depends on the SVG view's current size. A 200 by 160 view is shifted by
		// -150 horizontally and 20 vertically, at scale 1.75.
		float scale = 1.75f;
		
		svgView.setViewColorAndPosition(64, 58, 46, 0, (int)((-.75f)*svgView.getWidth()), svgView.getHeight()/8, scale);		
	}
}
