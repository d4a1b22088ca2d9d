/*
 * Lets RelativeLayout place its children, then re-lays each one horizontally by child index while
 * keeping the top and bottom the parent chose. The offsets are fractions of this layout's width,
 * and API levels below 11 use a separate set of rules. The first child is shifted right and
 * stretched to the full width. Children 1 to 6 are shifted right by a smaller fraction. Any later
 * child is placed so that its right edge sits near 97% of the width.
 */
package com.RalraVia.CostumeViews;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AboutContentRelativeLayout extends RelativeLayout {

	public AboutContentRelativeLayout(Context context) {
		super(context);
	}

	public AboutContentRelativeLayout(Context context, AttributeSet attrs) {

		super(context, attrs);
	}

	public AboutContentRelativeLayout(Context context, AttributeSet attrs, int defStyle){

		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		super.onLayout(changed, l, t, r, b);

		final int count = getChildCount();

		// shift the children horizontally; older platforms get separate offsets
		if (Build.VERSION.SDK_INT<11)
			for (int i = 0; i < count; i++){

				final View child = getChildAt(i);

				// With a width of 1000, the first child's left edge grows by about 58.9 pixels,
				// truncated after the addition, and its right edge becomes 1000.
				if (i==0) 
					child.layout((int) (child.getLeft()+0.05890625f*getWidth()), child.getTop(), this.getWidth(), child.getBottom());

				else if (i<7)
					child.layout((int) (child.getLeft()+0.01821875f*getWidth()), child.getTop(), (int) (child.getWidth()+1.0182188f*getWidth()), child.getBottom());

				else if(child instanceof TextView){
					// Later children start one child-width to the left of (int)(0.97078127 *
					// width), which is 970 for a width of 1000.
					child.layout((int)(0.97078127f*getWidth()-child.getWidth()), child.getTop(), (int) (0.97078127f*getWidth()+child.getWidth()), child.getBottom());
				}
				
				else 
					child.layout((int)(0.97078127f*getWidth()-child.getWidth()), child.getTop(), (int) (0.97078127f*getWidth()), child.getBottom());
			}
		else{
			// On API 11 and up, later children use the same right-aligned left edge and end
			// exactly at that 97% mark.
			for (int i = 0; i < count; i++){

				final View child = getChildAt(i);

				if (i==0) 
					child.layout((int) (child.getLeft()+ 0.05890625f*getWidth()), child.getTop(), this.getWidth(), child.getBottom());

				else if (i<7){
					child.layout((int) (child.getLeft()+ 0.01821875f*getWidth()), child.getTop(), (int) (0.01821875f*getWidth()+child.getWidth()), child.getBottom());
				}				
				
				else
					child.layout((int)(0.97078127f*getWidth()-child.getWidth()), child.getTop(), (int) (0.97078127f*getWidth()), child.getBottom());
			}
		}
	}

	/**
	 * Reports the sizes from the specs whatever their mode, so even with wrap_content this layout
	 * takes all the space offered.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		setMeasuredDimension(widthSize, heightSize);
	}
}
