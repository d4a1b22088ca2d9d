/*
 * Shows a news feed panel with a title, a "last update" label, a list of MCTweet items taken from
 * MCAppSync.twitterFeed(), and a refresh icon that swaps with a spinner while a forced sync runs.
 * The outer constructor stores screen metrics and typefaces, then builds NewsFeedInnerLayout,
 * whose constructor creates the title, update label and list and assigns them to outer fields.
 * Children are placed by position using fixed fractions: on phones of the screen size, on tablets
 * of the inner layout's own size. The panel is a PropertyChangeListener: a "tweets" event reloads
 * the adapter and reschedules the timestamp text, and every event hides the spinner.
 */
package com.RalraVia.HomeView.Newsfeed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.RalraVia.Adapters.HomeNewsFeedListAdapter;
import com.RalraVia.R;
import com.ValreTra.Categories.DateHumanInterval;
import com.ValreTra.Entity.Download.MCTweet;
import com.ValreTra.IC.Managers.ICAppManager;
import com.ValreTra.MCConst;
import com.ValreTra.Managers.AppSync.MCAppSync;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class HomeNewsfeed extends LinearLayout implements PropertyChangeListener {
	
	//Layout features
	private int screenWidth;
	private int screenHeight;
	/**
	 * Reference dimensions; pixel sizes below are scaled by screenWidth/baseWidth or
	 * screenHeight/baseHeight, so a 1280 px screen against a 960 base makes a 30 px font about 40
	 * px.
	 */
	private float baseWidth;
	private float baseHeight;
	private int tfMainfontSize;
	private boolean isTablet;
	private Typeface tfMain;
	private Typeface tfHelvetica;
	private Typeface tfHelveticaBold;
	
	private NewsFeedInnerLayout newsFeedInnerLayout;
	private NewsFeedTextView newsFeedTextView;
	private NewsFeedUpdateView newsFeedUpdateView;
	private NewsFeedListView newsFeedListView;
	
	//variables for phone
	//Variables(relative features)
	static final float heightOfInnerViews[] = 		{  0.1375f     ,   0.159375f  ,   0.40625f  ,   0.03984375f  ,   0.03984375f    };
	static final float widthOfInnerViews[] = 		{  0.334375f   ,   0.446875f  ,   0.796875f  ,   0.03984375f  ,   0.03984375f    };
	
	/**
	 * Phone child bounds as fractions; horizontal values multiply widthBase and vertical values
	 * multiply the inner layout's current height.
	 */
	static final float newsFeedTextViewPts[] = { 0.121875f              ,  0.08461539f            ,    0.4578125f         ,     0.25384617f       } ;	//left, top, right, bottom
	static final float updateViewPts[] = 	  { 0.465625f              ,  0.070512824f           ,	0.9046875f         ,     0.26666668f        } ;	//left, top, right, bottom
	static final float feedListViewPts[] = 	  { 0.1078125f, 0.29f	,	0.9046875f        ,     0.850625f  } ;	//left, top, right, bottom
	
	
	//variables for tablet
	//Variables(relative features)
	static final float heightOfInnerViews_Tablet[] = { 0.19794585f       ,        0.22689076f    ,      0.40625f   };
	static final float widthOfInnerViews_Tablet[] = 	{ 0.33236715f       ,        0.42801932f	   ,	    0.796875f  };
	
	static final float newsFeedTextViewPts_Tablet[] = { 0.10628019f      ,     0.10144927f      ,     0.4239029f        ,   0.29598507f	};	//l, t , r, b
	static final float updateViewPts_Tablet[] = 		{ 0.4531401f        ,   0.084033616f     ,      0.8811594f       ,   0.31092438f	};	//l,t, r,b
	static final float feedListViewPts_Tablet[] = 	{ 0.09178744f        ,  0.3118581f     ,      0.8811594f  ,  0.93837535f	};	//l,t,r,b
	
	
	
	
	
	/**************************************************************************************************************************************
	 * 
	 * 										NEWS FEED INNER LAYOUT CLASS
	 */
	public class NewsFeedInnerLayout extends FrameLayout {
		
		/**
		 * The spinner and the refresh icon are shown one at a time; their visibilities are always
		 * swapped together.
		 */
		private ProgressBar progressBar;
		private UpdateView updateView;
		
		/**
		 * Child order here fixes the indices used by onMeasure and onLayout, so adding or
		 * reordering views shifts every size and bound. Built after the outer fields are set,
		 * because the child constructors read typefaces and screen sizes.
		 */
		public NewsFeedInnerLayout(Context context) {
			super(context);
			newsFeedTextView = new NewsFeedTextView(context);
			newsFeedUpdateView = new NewsFeedUpdateView(context);
			newsFeedListView = new NewsFeedListView(context);
			
			setBackgroundResource(R.drawable.homenewsfeedbg);
			addView(newsFeedTextView);
			addView(newsFeedUpdateView);
			addView(newsFeedListView);
			
			progressBar = new ProgressBar(context);
			progressBar.setVisibility(View.GONE);
			addView(progressBar);
			
			updateView = new UpdateView(context);
			addView(updateView);
		}
		
		/**
		 * Flips between spinner and refresh icon: called when a forced sync starts, it hides the
		 * icon and shows the spinner.
		 */
		public void changeStateOfProgressBar() {
			if(progressBar.getVisibility() == View.VISIBLE) {
				progressBar.setVisibility(View.GONE);
				updateView.setVisibility(View.VISIBLE);
			} else {
				progressBar.setVisibility(View.VISIBLE);
				updateView.setVisibility(View.GONE);
			}
		}
		
		/**
		 * Only ever hides the spinner, so it does nothing when no sync is showing.
		 */
		public void stopProgressBar() {
			if(progressBar.getVisibility() == View.VISIBLE) {
				progressBar.setVisibility(View.GONE);
				updateView.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			
			int childrenCount = getChildCount();
			
			// Tablet sizes scale from this layout's own current size, so they follow the last
			// layout pass. Only the three children that the tablet layout places are measured.
			if(isTablet()) {
				for (int i = 0; i < Math.min(childrenCount, widthOfInnerViews_Tablet.length); i++) {
					View child = getChildAt(i);
					child.measure(
							(int)(widthOfInnerViews_Tablet[i] * getWidth()) ,
							(int)(heightOfInnerViews_Tablet[i] * getHeight())
							);
				}
				setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
			} else {
				// Example with a 640 px screen: widthBase is (int)(621.0) = 621 and the title is
				// measured at (int)(0.334375 * 621) = 207 px wide.
				int widthBase = (int) (0.9703125f * screenWidth);
				for (int i = 0; i < childrenCount; i++) {
					View child = getChildAt(i);
					child.measure(
							(int)(widthOfInnerViews[i] * widthBase),
							(int)(heightOfInnerViews[i] * screenHeight)
							);
				}
			}
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			super.onLayout(changed, l, t, r, b);
			
			int childrenCount = getChildCount();
			
			if(isTablet()) {
				for (int i = 0; i < childrenCount; i++) {
					View child = getChildAt(i);
					if(i == 0) {
						child.layout(
								(int)(newsFeedTextViewPts_Tablet[0] * getWidth()),
								(int)(newsFeedTextViewPts_Tablet[1] * getHeight()),
								(int)(newsFeedTextViewPts_Tablet[2] * getWidth()),
								(int)(newsFeedTextViewPts_Tablet[3] * getHeight())
								);
					} else if(i == 1) {
						child.layout(
								(int)(updateViewPts_Tablet[0] * getWidth()),
								(int)(updateViewPts_Tablet[1] * getHeight()),
								(int)(updateViewPts_Tablet[2] * getWidth()),
								(int)(updateViewPts_Tablet[3] * getHeight())
								);
					} else if(i == 2) {
						child.layout(
								(int)(feedListViewPts_Tablet[0] * getWidth()),
								(int)(feedListViewPts_Tablet[1] * getHeight()),
								(int)(feedListViewPts_Tablet[2] * getWidth()),
								(int)(feedListViewPts_Tablet[3] * getHeight())
								);
					}
				}
			} else {
				// Same 621 px base as onMeasure, so measured sizes and laid-out bounds share one
				// scale; with it the title's left edge is (int)(0.121875 * 621) = 75.
				int widthBase = (int) (0.9703125f * screenWidth);
				for (int i = 0; i < childrenCount; i++) {
					View child = getChildAt(i);
					if(i == 0) {
						child.layout(
								(int)(newsFeedTextViewPts[0] * widthBase),
								(int)(newsFeedTextViewPts[1] * getHeight()),
								(int)(newsFeedTextViewPts[2] * widthBase),
								(int)(newsFeedTextViewPts[3] * getHeight())
								);
					} else if(i == 1) {
						child.layout(
								(int)(updateViewPts[0] * widthBase),
								(int)(updateViewPts[1] * getHeight()),
								(int)(updateViewPts[2] * widthBase),
								(int)(updateViewPts[3] * getHeight())
								);
					} else if(i == 2) {
						child.layout(
								(int)(feedListViewPts[0] * widthBase),
								(int)(feedListViewPts[1] * getHeight()),
								(int)(feedListViewPts[2] * widthBase),
								(int)(feedListViewPts[3] * getHeight())
								);
					} else {
						// Spinner and refresh icon share this box, centred at 1.5 times the update
						// label's left edge and 80 scaled pixels wide. With widthBase 621 and
						// equal screen and base widths: centre 433.7, left 393, right 473.
						child.layout(
								(int)(0.5f * updateViewPts[0] * widthBase + updateViewPts[0] * widthBase - 40 * (screenWidth/baseWidth)),
								(int)(2.5f * updateViewPts[1] * getHeight()),
								(int)(0.5f * updateViewPts[0] * widthBase + updateViewPts[0] * widthBase + 40 * (screenWidth/baseWidth)),
								(int)(.93f * updateViewPts[3] * getHeight())
								);
					}
				}
			}
		}
		
	}
	
	
	
	/**************************************************************************************************************************************
	 * 
	 * 										NEWS FEED TEXT VIEW CLASS
	 */
	public class NewsFeedTextView extends View {

		/**
		 * The text bounds in rect are measured once in the constructor, so the title is centred
		 * with the paint set there.
		 */
		private String text;
		private Rect rect;
		private TextPaint paint;
		
		public NewsFeedTextView(Context context) {
			super(context);
			text = getResources().getString(R.string.news_feed);
			rect = new Rect();
			paint = new TextPaint();
			
			paint.setAntiAlias(true);
			paint.setTypeface(tfMain);
			paint.setColor(getResources().getColor(R.color.icons_color));
			// Tablets use a fixed 55 px base size; phones use tfMainfontSize, chosen by language
			// in the outer constructor.
			if(isTablet() == true) {
				paint.setTextSize(55.0f * (screenHeight/baseHeight));
			} else {
				paint.setTextSize(tfMainfontSize * (screenHeight/baseHeight));
			}
			paint.setTextAlign(Paint.Align.CENTER);
			paint.getTextBounds(text, 0, text.length(), rect);
		}
		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// The baseline sits half the text height below the middle, centring the glyphs
			// vertically: a 100 px view with 40 px text gets baseline 70.
			canvas.drawText(text, getWidth()/2, getHeight()/2 + rect.height()/2, paint);
		}
		
	}
	
	
	
	/**************************************************************************************************************************************
	 * 
	 * 										UPDATE VIEW CLASS
	 */
	public class UpdateView extends View implements View.OnClickListener {
		
		private Bitmap bitmap;
		private Paint paint;

		public UpdateView(Context context) {
			super(context);
			setOnClickListener(this);
			
			// The matrix keeps each pixel's alpha but replaces red, green and blue with constant
			// offsets, so the icon's shape is drawn in one flat tint.
			ColorMatrix colorMatrix = new ColorMatrix();
			colorMatrix.setSaturation(1.0f);
			colorMatrix.set(new float[]{
					0, 0, 0, 0, 64,
					0, 0, 0, 0, 58,
					0, 0, 0, 0, 46,
					0, 0, 0, 1, 0
			});
			ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
			
			paint = new TextPaint();
			paint.setAntiAlias(true);
			paint.setColorFilter(colorFilter);
		}
		
		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_menu_refresh);
			bitmap = Bitmap.createScaledBitmap(bitmap, h, h, true);
		}
		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			
			// Centres the square icon in the view; the bitmap is only set once the first size
			// change has run.
			canvas.drawBitmap(
					bitmap, 
					getWidth()/2 - bitmap.getWidth()/2, 
					getHeight()/2 - bitmap.getHeight()/2, 
					paint
					);
		}

		@Override
		public void onClick(View v) {
			// Runs the list's forced sync on the handler created on the constructing thread, not
			// inside the click callback itself.
			newsFeedListView.viewHandler.post(newsFeedListView.updateView);
		}
		
	}
	
	
	
	/**************************************************************************************************************************************
	 * 
	 * 										NEWS FEED UPDATE VIEW CLASS
	 */
	public class NewsFeedUpdateView extends View {
		
		private String text;
		private TextPaint paintText;
		private Rect rect;
		/**
		 * Starts empty and stays empty until the feed has a timestamp, so only the label is drawn
		 * at first.
		 */
		private String lastUpdatePeriod;
		
		public Handler viewHandler = new Handler();
		/**
		 * Turns the feed timestamp into a relative interval string. Posted once at construction
		 * and again after each "tweets" update; it does not redraw the view itself.
		 */
		public Runnable viewRunnable = new Runnable() {
			
			@Override
			public void run() {
				if(MCAppSync.twitterFeed().timestamp() != null) {
					DateHumanInterval dateHumanInterval = new DateHumanInterval();
					dateHumanInterval.setTime(MCAppSync.twitterFeed().timestamp().getTime());
					lastUpdatePeriod = dateHumanInterval.humanIntervalAgoSinceNow();
				}
			}
		};
		
		public NewsFeedUpdateView(Context context) {
			super(context);
			lastUpdatePeriod = "";
			rect = new Rect();
			paintText = new TextPaint();
			text = getResources().getString(R.string.last_update);
			
			viewHandler.post(viewRunnable);
			
			paintText.setColor(getResources().getColor(R.color.icons_color));
			paintText.setTextAlign(Paint.Align.CENTER);
			
			// Phones use larger base sizes than tablets, and Arabic text gets 36 instead of 30
			// before scaling.
			if(isTablet() == true) {
				paintText.setTextSize(20.0f * (screenHeight/baseHeight));
				paintText.setStrokeWidth(3.0f * (screenWidth/baseWidth));
			} else {
				if(MCConst.APPLANGARABIC())
					paintText.setTextSize(36.0f * (screenHeight/baseHeight));
				else
					paintText.setTextSize(30.0f * (screenHeight/baseHeight));
				paintText.setStrokeWidth(6.0f * (screenWidth/baseWidth));
			}
			paintText.setAntiAlias(true);
		}
		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			
			// Typeface and bounds are reset before each line because the same paint and rect serve
			// both strings.
			paintText.setStyle(Paint.Style.FILL);
			paintText.setTypeface(tfHelveticaBold);
			paintText.getTextBounds(text, 0, text.length(), rect);
			// The bold label sits just above one third of the height: at height 90 with 20 px text
			// the baseline is 30 - 5 = 25.
			canvas.drawText(
					text, 
					getWidth()/2, 
					getHeight()/3 - rect.height()/4, 
					paintText
					);
			paintText.setTypeface(tfHelvetica);
			paintText.getTextBounds(lastUpdatePeriod, 0, lastUpdatePeriod.length(), rect);
			// The interval goes one text-height below the same third line, so the two lines stack
			// without overlap.
			canvas.drawText(
					lastUpdatePeriod, 
					getWidth()/2, 
					getHeight()/3 + rect.height(), 
					paintText
					);
		}
		
	}
	
	
	
	/**************************************************************************************************************************************
	 * 
	 * 										NEWS FEED LIST VIEW CLASS
	 */
	public class NewsFeedListView extends ListView {
		
		public Handler viewHandler = new Handler();
		/**
		 * The spinner appears only if the forced sync returns true and the manager reports a
		 * connection; the sync call runs first and regardless, because && checks connectivity only
		 * after it.
		 */
		Runnable updateView = new Runnable() {
			
			@Override
			public void run() {
				if(MCAppSync.twitterFeed().syncForcefully(true) 
						&& 
						ICAppManager.sharedManager().isConnected()) {
					
					newsFeedInnerLayout.changeStateOfProgressBar();
				} 
			}
		};
		
		private HomeNewsFeedListAdapter homeNewsFeedListAdapter;
		public NewsFeedListView(Context context) {
			super(context);
			setDividerHeight(0);
			setCacheColorHint(0);
			setVerticalFadingEdgeEnabled(false);
			setVerticalScrollBarEnabled(false);
			setDivider(getResources().getDrawable(R.drawable.home_newsfeed_list_divider_drawable));
			setSelector(android.R.color.transparent);
			
			// The adapter is the list's only data source; updateNewsFeedList and propertyChange
			// replace its array through setList.
			homeNewsFeedListAdapter = new HomeNewsFeedListAdapter(context);
			setAdapter(homeNewsFeedListAdapter);
		}
		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			if(isTablet() == true) {
				// The tablet width comes from the last layout pass, so it is 0 on the first
				// measure. The phone width is computed from the screen: 0.796875 * 0.9703125 * 640
				// gives 494.
				homeNewsFeedListAdapter.setParentWidth(getWidth());
			} else {
				homeNewsFeedListAdapter.setParentWidth((int)(widthOfInnerViews[2] * 0.9703125f * screenWidth));
			}
			setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
		}
		
	}
	
	
	
	/**
	 * HomeNewsfeed constructor
	 * @param context
	 * @param screenWidth
	 * @param screenHeight
	 * @param isTablet
	 * @param baseWidth
	 * @param baseHeight
	 */
	public HomeNewsfeed(Context context, int screenWidth ,
			int screenHeight,
			boolean isTablet,
			float baseWidth,
			float baseHeight) {
		// Metrics and typefaces must be stored before the inner layout is built, since its child
		// views read them in their constructors.
		super(context);
		
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		this.isTablet = isTablet;
		this.baseWidth = baseWidth;
		this.baseHeight = baseHeight;
		
		// The Arabic setting picks both the asset fonts and the title's base size, 70 against 85.
		if(MCConst.APPLANGARABIC()) {
			tfMain = Typeface.createFromAsset(getContext().getAssets(), "fonts/aeSharjah.ttf");
			tfMainfontSize = 70;
			tfHelvetica = Typeface.createFromAsset(getContext().getAssets(), "fonts/Arial.ttf");
			tfHelveticaBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/ArialBold.ttf");
		} else {
			tfMain = Typeface.createFromAsset(getContext().getAssets(), "fonts/vevey.ttf");
			tfMainfontSize = 85;
			tfHelvetica = Typeface.createFromAsset(getContext().getAssets(), "fonts/Helvetica.ttf");
			tfHelveticaBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/HelveticaBold.ttf");
		}
		
		newsFeedInnerLayout = new NewsFeedInnerLayout(context);
		setOrientation(LinearLayout.VERTICAL);
		addView(newsFeedInnerLayout);
	}
	
	public HomeNewsfeed(Context context, AttributeSet attrs) {
		// Builds no children and leaves screen sizes and typefaces unset, so every layout loop
		// below sees zero children.
		super(context, attrs);
		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// On tablets the inner layout gets this view's own measure specs; on phones it relies on
		// the default LinearLayout pass.
		if(isTablet()) {
			int childrenCount = getChildCount();
			for(int i = 0;i < childrenCount; i++) {
				View child = getChildAt(i);
				child.measure(widthMeasureSpec, heightMeasureSpec);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		int childrenCount = getChildCount();
		if(isTablet()) {
			for(int i = 0;i < childrenCount; i++) {
				View child = getChildAt(i);
				// Tablets fill the whole bounds, and the inner layout then scales from that size.
				child.layout(0, 0, getWidth(), getHeight());
			}
		} else {
			for(int i = 0;i < childrenCount; i++) {
				View child = getChildAt(i);
				// Phones push the content down by a fixed share of screen height: 0.10458333 of
				// 1280 gives a 133 px top offset.
				child.layout(0,  (int)(screenHeight * 0.10458333f), getWidth(), getHeight());
			}
		}
	}
	
	
	private boolean isTablet() {
		return isTablet;
	}
	
	public void updateNewsFeedList() {
		// A null tweet array leaves the list showing whatever it had.
		if(MCAppSync.twitterFeed().tweets() != null) {
			newsFeedListView.homeNewsFeedListAdapter.setList(MCAppSync.twitterFeed().tweets());
			newsFeedListView.homeNewsFeedListAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Only a "tweets" event with a non-null array reloads the list and refreshes the timestamp
		// string; other names or a null value skip both.
		if (event.getPropertyName().equals("tweets")) {
			
			if (event.getNewValue() != null) {
				newsFeedListView.homeNewsFeedListAdapter
						.setList((MCTweet[]) event.getNewValue());
				newsFeedListView.homeNewsFeedListAdapter.notifyDataSetChanged();
				
				newsFeedUpdateView.viewHandler.post(newsFeedUpdateView.viewRunnable);
			}
			
		}
		// Runs for every event, so the spinner stops even when the sync reports no new tweets.
		newsFeedInnerLayout.stopProgressBar();
	}
}
