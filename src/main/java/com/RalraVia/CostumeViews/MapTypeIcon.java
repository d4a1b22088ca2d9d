/*
 * A radio button that draws itself as a map-mode icon. The constructor reads a styled attribute
 * that picks one of three drawables and decodes it downsampled toward 30×30 pixels. onMeasure
 * sizes the view as fixed fractions of the display's pixel size, using one set of fractions for
 * tablets and another for phones. onDraw uses the margins and sizes stored by onMeasure to paint a
 * translucent gray backing, a darker inner box while checked, and the centered bitmap, so
 * measuring must happen before drawing. setChecked forces a redraw so the checked box follows the
 * state.
 */
package com.RalraVia.CostumeViews;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.RadioButton;

import com.RalraVia.R;

public class MapTypeIcon extends RadioButton {

	/**
	 * Shared by both rectangles; onDraw resets its color before each use.
	 */
	private Paint rectPaint = new Paint();
	private Paint paint = new Paint();
	private int iconWidth = 0;
	private int iconHeight = 0;
	/**
	 * Icon width plus left margin, equal to the measured width; onDraw uses it as the right edge
	 * of both rectangles.
	 */
	private int iconWidthMod = 0;
	/**
	 * Icon height plus top margin, equal to the measured height.
	 */
	public int iconHeightMod = 0;
	private int iconLeftMargin = 0;
	private int iconTopMargin = 0;
	/**
	 * Display size in pixels, refreshed on every onMeasure.
	 */
	int screenHeight;
	int screenWidth;
	/**
	 * Fractions of the display's height or width, e.g. the phone width 0.1063 on a 1080 px wide
	 * display gives (int) 114.8 = 114 px.
	 */
	public final static float FIND_LOCATION_ICON_PHONE_HEIGHT = 0.06280f;
	public final static float FIND_LOCATION_ICON_PHONE_WIDTH = 0.1063f;
	public final static float FIND_LOCATION_ICON_TAB_HEIGHT = 0.06133f;
	public final static float FIND_LOCATION_ICON_TAB_WIDTH = 0.046f;
	public final static float FIND_LOCATION_ICON_PHONE_TOP_MARGIN = 0.01547f;
	public final static float FIND_LOCATION_ICON_PHONE_LEFT_MARGIN = 0.01632f;
	public final static float FIND_LOCATION_ICON_TAB_TOP_MARGIN = 0.015111111f;
	public final static float FIND_LOCATION_ICON_TAB_LEFT_MARGIN = 0.011333333f;
	/**
	 * Stays null when the attribute is absent or not one of the three known letters.
	 */
	private Bitmap mapNormalICBitmap;

	
	public MapTypeIcon(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MapTypeIcon);
			final int attrCount = typedArray.getIndexCount();
			for (int i = 0; i < attrCount; i++) {
				int attr = typedArray.getIndex(i);
				switch (attr) {
				case R.styleable.MapTypeIcon_map_icon_type: // "n" normal, "h" hybrid, "s" satellite
					if (typedArray.getString(attr).equals("n"))
						mapNormalICBitmap = getAspectRatioSizedBitmap(R.drawable.mapnormalmodeicon,30,30);
					else if	(typedArray.getString(attr).equals("h"))
						mapNormalICBitmap = getAspectRatioSizedBitmap(R.drawable.maphybridmodeicon,30,30);
					else if	(typedArray.getString(attr).equals("s"))
						mapNormalICBitmap = getAspectRatioSizedBitmap(R.drawable.mapsatmodeicon,30,30);					
				}
			}
			typedArray.recycle();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		// Reading the display on each measure lets the size follow orientation changes.
		getScreenSize();

		if (isTablet()) {
			iconLeftMargin = (int) (FIND_LOCATION_ICON_TAB_LEFT_MARGIN * screenWidth);
			iconTopMargin = (int) (FIND_LOCATION_ICON_TAB_TOP_MARGIN * screenHeight);
			iconWidth = (int) (FIND_LOCATION_ICON_TAB_WIDTH * screenWidth);
			iconHeight = (int) (FIND_LOCATION_ICON_TAB_HEIGHT * screenHeight);
			iconWidthMod = (int) (iconWidth + (1f * iconLeftMargin));
			iconHeightMod = (int) (iconHeight + (1f * iconTopMargin));
		} else {
			iconLeftMargin = (int) (FIND_LOCATION_ICON_PHONE_LEFT_MARGIN * screenWidth);
			iconTopMargin = (int) (FIND_LOCATION_ICON_PHONE_TOP_MARGIN * screenHeight);
			iconWidth = (int) (FIND_LOCATION_ICON_PHONE_WIDTH * screenWidth);
			iconHeight = (int) (FIND_LOCATION_ICON_PHONE_HEIGHT * screenHeight);
			iconWidthMod = (int) (iconWidth + (1f * iconLeftMargin));
			iconHeightMod = (int) (iconHeight + (1f * iconTopMargin));
		}
		// The measure specs from the parent are ignored. On a 1080×1920 phone display: left margin
		// 17 + width 114 = 131, top margin 29 + height 120 = 149, so the view measures 131×149.
		setMeasuredDimension((int) (iconWidth + (1f * iconLeftMargin)), (int) (iconHeight + (1f * iconTopMargin)));
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		int x = (getWidth() / 2);
		// The vertical center comes from width values, half the icon width plus the left margin,
		// so the icon sits as if in a square below the left margin.
		int y = ((iconWidth 	/ 2) + iconLeftMargin);
		//background rectangle behind the icon
		rectPaint.setColor(getResources().getColor(R.color.dim_gray));
		rectPaint.setAlpha(220);
		// Spans from the left edge to iconWidthMod and from iconLeftMargin down to the view's
		// width, not its height.
		canvas.drawRect(0, iconLeftMargin, iconWidthMod, getWidth(), rectPaint);
		rectPaint.setColor(getResources().getColor(R.color.dimer_gray));
		//darker inner rectangle marks the checked state
		if (isChecked()) {
	     // Inset by 0.4 of the left margin on three sides and 1.4 at the top; with margin 17 and
	     // iconWidthMod 131 this is (6.8, 23.8) to (124.2, 124.2).
	     canvas.drawRect( (iconLeftMargin * 0.4f), 
	    		 					(iconLeftMargin * 1.4f), 
	    		 					(iconWidthMod -(iconLeftMargin * 0.4f)), 
	    		 					(iconWidthMod -(iconLeftMargin * 0.4f)), 
	    		 					rectPaint);
		}
		paint.setAntiAlias(true);
		// Without a known map-mode attribute there is no icon to draw.
		if (mapNormalICBitmap != null)
			canvas.drawBitmap(mapNormalICBitmap, x - mapNormalICBitmap.getWidth()/2, y - mapNormalICBitmap.getHeight()/2, paint );
	}
	
	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		// Without this the checked box would only change on the next unrelated redraw.
		invalidate();
	}
	
	/**
	 * First pass reads only the bounds, so no pixels are allocated, then the second pass decodes
	 * with the computed sample size.
	 */
	private Bitmap getAspectRatioSizedBitmap(int id, final int reqWidth,
			final int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), id, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(getResources(), id, options);
	}

	/**
	 * Takes the smaller of the rounded height and width ratios so neither side is shrunk much
	 * below the request. For a 200×120 source and 30×30: width ratio round(6.67) = 7, height ratio
	 * round(4.0) = 4, result 4. Sources that fit within the request keep 1.
	 */
	private int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and
			// width
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			if (heightRatio < widthRatio) {
				inSampleSize = heightRatio;
			} else {
				inSampleSize = widthRatio;
			}
		}
		return inSampleSize;
	}

	/**
	 * On API 13 and up a smallest width of at least 600 dp counts as a tablet; older versions need
	 * an xlarge screen layout.
	 */
	public boolean isTablet() {
	    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
	        return (getResources().getConfiguration().smallestScreenWidthDp >= 600);
	    }
	    return ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE);
	}
	private void getScreenSize() {
		WindowManager wm = (WindowManager) getContext().getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		screenHeight = displayMetrics.heightPixels;
		screenWidth = displayMetrics.widthPixels;
		
	}

	
}
