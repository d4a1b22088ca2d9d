/*
 * Lays out an about screen as two children placed by fractions of its own size. Child 0 is an
 * inflated about-text layout and child 1 is a custom-drawn rate-the-app label. The constructor
 * reads the display size first, because the rotation pivot used on old platforms and the label's
 * text size both come from it. onMeasure gives each child an exact size from the per-index
 * fractions, and onLayout positions it with the matching point arrays. The typefaces switch
 * between the Arial and Helvetica families on the app language flag.
 */
package com.RalraVia.CostumeViews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.RalraVia.R;
import com.ValreTra.MCConst;

public class AboutContentView extends LinearLayout {

	// dimensions of the inner views
	static final float heightOfInnerViews [] = {0.45673078f,  0.09615385f};
	static final float widthOfInnerViews  [] = {0.8093750f ,  0.3109375f };
	// positions of the inner children
	static final float aboutTextViewPts   [] = {0.133125f  , 0.24923077f ,  0.9525000f, 0.734375f};
	static final float rateAppTextViewPts [] = {0.2171875f , 0.73557690f ,  0.5281250f, 0.8317308f};

	private int screenHeight, screenWidth;	

	private Typeface tf ,tfBold;

	public AboutContentView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// get for global 
		getScreenSize();

		@SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.about_us_text_layout, null);

		if (MCConst.APPLANGARABIC()){
			tf =     Typeface.createFromAsset(getContext().getAssets(), "fonts/Arial.ttf");
			tfBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/ArialBold.ttf");
		}
		else{
			tf =     Typeface.createFromAsset(getContext().getAssets(), "fonts/Helvetica.ttf");
			tfBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/HelveticaBold.ttf");
		}
		// The about layout is added before aboutAppViewProperties runs, because that method
		// reaches it as child 0.
		this.addView(view);

		aboutAppViewProperties();	

		RateAppView rateAppTextView =  new RateAppView(context);		
		this.addView(rateAppTextView);

	}

	private void aboutAppViewProperties(){
		final View aboutAppView = getChildAt(0);
		TextView tv = (TextView) aboutAppView.findViewById(R.id.aboutUsTextView);
		tv.setTypeface(tf);
		
		tv = (TextView) aboutAppView.findViewById(R.id.aboutUsMACAndIOSTextView);
		tv.setTypeface(tfBold);
		
		tv = (TextView) aboutAppView.findViewById(R.id.aboutUsMACAndIOSDevelopersTextView);
		tv.setTypeface(tf);
		
		tv = (TextView) aboutAppView.findViewById(R.id.aboutUsAndroidTextView);
		tv.setTypeface(tfBold);
		
		tv = (TextView) aboutAppView.findViewById(R.id.aboutUsAndroidDevelopersTextView);
		tv.setTypeface(tf);
		
		tv = (TextView) aboutAppView.findViewById(R.id.aboutUsWebTextView);
		tv.setTypeface(tfBold);
		
		tv = (TextView) aboutAppView.findViewById(R.id.aboutUsWebDevelopersTextView);
		tv.setTypeface(tf);
		
		tv = (TextView) aboutAppView.findViewById(R.id.aboutUsDesignContributingTextView);
		tv.setTypeface(tfBold);
		
		tv = (TextView) aboutAppView.findViewById(R.id.aboutUsDesignTextView);
		tv.setTypeface(tfBold);
		
		tv = (TextView) aboutAppView.findViewById(R.id.aboutUsDesignerTextView);
		tv.setTypeface(tf);
		
		tv = (TextView) aboutAppView.findViewById(R.id.aboutUsDesignerWebTextView);
		tv.setTypeface(tf);
		
		// Below Honeycomb the about block is tilted -5 degrees by a view animation, and fill-after
		// keeps it tilted once the 10 ms run ends. With a repeat count of 0 the reverse mode never
		// takes effect. The pivot comes from the full screen size, not this view's size.
		if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB){
			final Animation an = new RotateAnimation(0.0f, -5.0f, 0.5f*widthOfInnerViews[0]*screenWidth, 0.433333333333333f*heightOfInnerViews[0]*screenHeight);
			an.setDuration(10);               // duration in ms
			an.setRepeatCount(0);                // -1 = infinite repeated
			an.setFillAfter(true); 

			an.setRepeatMode(Animation.REVERSE); // reverses each repeat
			aboutAppView.startAnimation(an);            
		}

	}

	/**
	 * Children are measured exactly, as fractions of the size this pass gives.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int  count = this.getChildCount();

		for (int i= 0; i< count; i++){
			final View child = this.getChildAt(i);
			// For a 640 by 1040 pass, child 0 is measured 518 by 475 and child 1 is 199 by 100.
			child.measure(MeasureSpec.makeMeasureSpec((int)(widthOfInnerViews[i]*MeasureSpec.getSize(widthMeasureSpec)), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec((int)(heightOfInnerViews[i]*MeasureSpec.getSize(heightMeasureSpec)), MeasureSpec.EXACTLY));
		}

		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		setMeasuredDimension(widthSize, heightSize);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

		super.onLayout(changed, left, top, right, bottom);

		int  count = this.getChildCount();

		for (int i=0; i<count; i++){

			final View child = this.getChildAt(i);

			// For the same 640 by 1040 size, child 0 spans 85,259 to 609,763 and child 1 spans
			// 139,765 to 338,865.
			if (i==0)
				child.layout((int) (aboutTextViewPts[0]*getWidth()), (int) (aboutTextViewPts[1]*getHeight()), (int) (aboutTextViewPts[2]*getWidth()), (int) (aboutTextViewPts[3]*getHeight()));
			else
				child.layout((int) (rateAppTextViewPts[0]*getWidth()), (int) (rateAppTextViewPts[1]*getHeight()), (int) (rateAppTextViewPts[2]*getWidth()), (int) (rateAppTextViewPts[3]*getHeight()));
		}
	}	

	/**
	 * Reads the default display's full pixel size, not this view's size, into the fields the
	 * constructors here use.
	 */
	private void getScreenSize(){

		//////////// get the displays dimensions //////////////////////
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		Display  display = wm.getDefaultDisplay();

		display.getMetrics(metrics);

		//////////////////// global screen height //////////////////////
		screenHeight = metrics.heightPixels;		

		//////////////////// global screen width //////////////////////
		screenWidth = metrics.widthPixels;	
	}


	/* ////////////////////////////////////////////////////////// */
	/* ////////////////////// RATE THE APP ////////////////////// */
	/* ////////////////////////////////////////////////////////// */
	public class RateAppView extends View{

		public static final String TAG = "rateTheAppTextView";

		private Typeface tfMain;

		private Paint paint = new Paint();
		private String text;
		private Rect rect;

		/**
		 * As an inner class, this view reads the enclosing view's screenHeight, so it has to be
		 * built after getScreenSize. The text size scales from 1184 pixels of screen height: 50 px
		 * at 1184 and 25 px at 592, or 40 and 20 for Arabic.
		 */
		public RateAppView(Context context) {
			super(context);

			setTag(TAG);

			if( MCConst.APPLANGARABIC()){
				tfMain =  Typeface.createFromAsset(getContext().getAssets(), "fonts/aeSharjah.ttf");
				paint.setTextSize(40*(screenHeight/1184f));
			}
			else{
				tfMain = Typeface.createFromAsset(getContext().getAssets(), "fonts/vevey.ttf");
				paint.setTextSize(50*(screenHeight/1184f));
			}

			paint.setTypeface(tfMain);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setAntiAlias(true);
			paint.setColor(Color.WHITE);

			text = getResources().getString(R.string.RateTheApp);

			rect = new Rect();
			// The text bounds are measured once here, and onDraw uses their height to centre the
			// baseline.
			paint.getTextBounds(text, 0, text.length(), rect);
		}

		@Override
		protected void onDraw(Canvas canvas) {

			super.onDraw(canvas);
			// Rotation and drawing share one pivot. Its x is the horizontal centre, since the
			// paint is centre-aligned. Its y is a baseline half the text height below the vertical
			// centre, which puts the glyphs roughly in the middle before the -5 degree tilt.
			canvas.rotate(-5f, this.getWidth()/2, this.getHeight()/2+rect.height()/2);
			canvas.drawText(text, this.getWidth()/2, this.getHeight()/2+rect.height()/2, paint);
		}
	}

	/* ////////////////////////////////////////////////////////// */
	/* ////////////////////// ABOUT THE APP ///////////////////// */
	/* ////////////////////////////////////////////////////////// */
	public class AboutAppView extends TextView{

		/**
		 * The constructor sets this as the view tag.
		 */
		public static final String TAG = "aboutUsTextView";

		private Typeface tfHelvetica =  Typeface.createFromAsset(getContext().getAssets(), "fonts/Helvetica.ttf");

		private Paint paint = new Paint();
		private String text;
		private Rect rect;

		/**
		 * Sets up a paint, text and bounds the same way RateAppView does, with size 25 scaled by
		 * screenHeight/1184. Drawing is left to TextView's own onDraw.
		 */
		public AboutAppView(Context context) {
			super(context);

			setTag(TAG);

			paint.setTypeface(tfHelvetica);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setAntiAlias(true);
			paint.setColor(getResources().getColor(R.color.icons_color));
			paint.setTextSize(25*(screenHeight/1184f));

			text = getResources().getString(R.string.about_app);

			rect = new Rect();
			paint.getTextBounds(text, 0, text.length(), rect);
		}

		@Override
		protected void onDraw(Canvas canvas) {

			super.onDraw(canvas);
		}
	}
}
