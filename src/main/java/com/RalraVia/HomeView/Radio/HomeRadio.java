/*
 * Builds a home-screen radio panel as a custom ViewGroup with two children: an inner RadioLayout
 * that holds a station display, an on/off switch and a channel list, and an antenna view that is
 * animated frame by frame. Every child is placed by fractions of its parent's width and height,
 * with separate phone and tablet tables. Turning the switch on or off starts the antenna animation
 * by setting its state and posting a redraw. Turning it on can also load the checked channel, and
 * turning it off resets the display state and stops the stream through HomeRadioInterface. List
 * clicks and tuner button clicks all end in loadSelectedChannelWith, which passes a channel's
 * position and URL on only while the switch is on.
 */
package com.RalraVia.HomeView.Radio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;

import com.RalraVia.Adapters.HomeRadioListAdapter;
import com.RalraVia.R;
import com.ValreTra.MCConst;

/**
 * Embed Islami Radio View in HomeView
 */
public class HomeRadio extends ViewGroup {
	/**
	 * Receives loadChannelUrl and stopRadioStreamPlayer calls from the RadioLayout listeners; the
	 * outer class itself never calls it.
	 */
	private HomeRadioInterface radioInterface;
	
	/**
	 * The screen metrics and the typeface are stored before any child is built, because the
	 * RadioLayout constructor and the views it creates read screenWidth, screenHeight, isTablet,
	 * baseWidth, baseHeight and tfHelvetica while they are being constructed. The order of addView
	 * matters: onLayout treats index 0 as the radio layout and index 1 as the antenna, so the
	 * antenna is drawn on top.
	 */
	public HomeRadio(Context context, int screenWidth, int screenHeight, boolean isTablet, float baseWidth, float baseHeight, HomeRadioInterface radioInterface) {
		super(context);
		this.screenWidth 	= screenWidth;
		this.screenHeight 	= screenHeight;
		this.isTablet 		= isTablet;
		this.baseWidth		= baseWidth;
		this.baseHeight		= baseHeight;
		this.radioInterface	= radioInterface;
		if(MCConst.APPLANGARABIC())
			tfHelvetica = Typeface.createFromAsset(getContext().getAssets(), "fonts/Arial.ttf");
		else
			tfHelvetica = Typeface.createFromAsset(getContext().getAssets(), "fonts/Helvetica.ttf");
		radioAntennaAnimationView = new RadioAntennaAnimationView(context);
		radioLayout	= new RadioLayout(context);
		addView(radioLayout);
		addView(radioAntennaAnimationView);
	}

	/**
	 * This constructor creates no children and leaves the metric fields at zero.
	 */
	public HomeRadio(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each child is measured with this view's own incoming specs, unchanged; the real bounds
		// are set in onLayout.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// HomeRadio layout
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			child.measure(widthMeasureSpec, 
					heightMeasureSpec);
		}
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int count = getChildCount();
				
		// On tablets both children take their four edges from the *_tablet fraction arrays. For
		// example, with a view height of 1000 px the radio layout's top is (int)(0.065404475 ×
		// 1000) = 65 px, and the antenna view spans from the origin to 0.8478 of the width and
		// 0.2582 of the height.
		if(isTablet()){
			for (int i = 0; i < count; i++) {
				final View child = getChildAt(i);
				if(i == 0)
					child.layout((int) (radioLayoutPts_tablet[0] * getWidth()), 
							(int) (radioLayoutPts_tablet[1] * getHeight()), 
							(int) (radioLayoutPts_tablet[2] * getWidth()), 
							(int) (radioLayoutPts_tablet[3] * getHeight()));
				else if(i == 1)
					child.layout((int) (antennaViewLayoutPts_tablet[0] * getWidth()), 
							(int) (antennaViewLayoutPts_tablet[1] * getHeight()), 
							(int) (antennaViewLayoutPts_tablet[2] * getWidth()), 
							(int) (antennaViewLayoutPts_tablet[3] * getHeight()));
			}
		}
		else{
			// On phones the radio layout fills the full width from radioLayoutPts[1] × height down
			// to the bottom; the other entries of that array are not read. For a view 1920 px tall
			// it starts at 302 px, while the antenna view ends at (int)(0.18875 × 1920) = 362 px,
			// so the antenna overlaps the top 60 px of the radio layout.
			for (int i = 0; i < count; i++) {
				final View child = getChildAt(i);
				if(i == 0)
					child.layout(0,
							(int) (radioLayoutPts[1] * getHeight()),
							getWidth(), 
							getHeight());
				else if(i == 1)
					child.layout(0, 
							0,
							(int) (antennaViewLayoutPts[2] * getWidth()), 
							(int) (antennaViewLayoutPts[3] * getHeight()));
			}
		}
	}

	/**
	 * Each onDraw draws one frame for the current state, moves to the next state and posts
	 * updateView after a delay, so the animation runs as a chain of redraws. Opening goes
	 * MOVE_UP_1, MOVE_UP_2, MOVE_UP_3, MOVE_UP, OPEN_MID, OPEN_MID_1, OPEN_MID_2, OPEN_HEAD_1,
	 * then rests at OPEN_HEAD. Closing goes CLOSE_HEAD_1, CLOSE_HEAD, CLOSE_MID_2, CLOSE_MID_1,
	 * CLOSE_MID, MOVE_DOWN_3, MOVE_DOWN_2, MOVE_DOWN_1, then rests at MOVE_DOWN. The chain stops
	 * because the two resting states post nothing.
	 */
	public class RadioAntennaAnimationView extends View {
		/**
		 * The values only identify the states; the order of the frames is set by the transitions
		 * in onDraw, not by these numbers.
		 */
		private static final int MOVE_UP					= 0;
		private static final int MOVE_UP_1					= 1;
		private static final int MOVE_UP_2					= 2;
		private static final int MOVE_UP_3					= 3;
		private static final int MOVE_DOWN					= 4;
		private static final int MOVE_DOWN_1				= 5;
		private static final int MOVE_DOWN_2				= 6;
		private static final int MOVE_DOWN_3				= 7;
		private static final int OPEN_MID					= 8;
		private static final int OPEN_MID_1					= 9;
		private static final int OPEN_MID_2					= 10;
		private static final int OPEN_HEAD					= 11;
		private static final int OPEN_HEAD_1				= 12;
		private static final int CLOSE_MID					= 13;
		private static final int CLOSE_MID_1				= 14;
		private static final int CLOSE_MID_2				= 15;
		private static final int CLOSE_HEAD					= 16;
		private static final int CLOSE_HEAD_1				= 17;
		
		/**
		 * Milliseconds between frames. DELAY is used for every phone frame and for tablet closing
		 * frames, and DELAY_tablet for tablet opening frames. That makes the eight posted frames
		 * of a tablet opening take about 8 × 80 = 640 ms, against 480 ms elsewhere.
		 */
		private static final int DELAY						= 60;
		private static final int DELAY_tablet				= 80;
		/**
		 * Written both by onDraw and by RadioLayout.onCheckedChanged; it starts at MOVE_DOWN.
		 */
		private int state;
		/**
		 * These scaled bitmaps are only read for their width and height when handleRotation sizes
		 * the drawables; the pixels drawn come from the Drawable fields.
		 */
		private Bitmap homeRadioAntennaBaseBitmap;
		private Bitmap homeRadioAntennaMiddleBitmap;	
		private Bitmap homeRadioAntennaHeadBitmap;
		private Drawable homeRadioAntennaBaseDrawable;
		private Drawable homeRadioAntennaMiddleDrawable;
		private Drawable homeRadioAntennaHeadDrawable;
		/**
		 * Public so that RadioLayout can post the first frame; Handler() binds to the looper of
		 * the thread that builds the view.
		 */
		public Handler viewHandler = new Handler();
		
		/* Set animation Handler */
		Runnable updateView = new Runnable() {
			
			@Override
			public void run() {
				// Requests a redraw; the next onDraw draws the frame for the current state and
				// posts this runnable again unless the state is a resting one.
				invalidate();
			}
		};
		
		public RadioAntennaAnimationView(Context context) {
			super(context);
			// Starting at the closed resting state makes the first draw static, with no posted
			// follow-up.
			setState(MOVE_DOWN);
			homeRadioAntennaBaseDrawable 	= getResources().getDrawable(R.drawable.homeradioantenna_base);
			homeRadioAntennaMiddleDrawable 	= getResources().getDrawable(R.drawable.homeradioantenna_middle);
			homeRadioAntennaHeadDrawable 	= getResources().getDrawable(R.drawable.homeradioantenna_head);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The incoming specs are used directly as the size; the bounds that count are the ones
			// HomeRadio.onLayout assigns.
			setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			homeRadioAntennaBaseBitmap		= BitmapFactory.decodeResource(getResources(), R.drawable.homeradioantenna_base);
			homeRadioAntennaMiddleBitmap	= BitmapFactory.decodeResource(getResources(), R.drawable.homeradioantenna_middle);
			homeRadioAntennaHeadBitmap		= BitmapFactory.decodeResource(getResources(), R.drawable.homeradioantenna_head);
			// All three pieces are scaled to one size derived from the stored screen metrics
			// rather than from w and h: 0.534375 × screenWidth by 0.03229167 × screenHeight, for
			// example 577 × 62 px on a 1080 × 1920 screen.
			homeRadioAntennaBaseBitmap	 	= Bitmap.createScaledBitmap(homeRadioAntennaBaseBitmap, (int)(screenWidth  * 0.534375f), (int)(screenHeight * 0.03229167f), false);
			homeRadioAntennaMiddleBitmap 	= Bitmap.createScaledBitmap(homeRadioAntennaMiddleBitmap, (int)(screenWidth  * 0.534375f), (int)(screenHeight * 0.03229167f), false);
			homeRadioAntennaHeadBitmap 		= Bitmap.createScaledBitmap(homeRadioAntennaHeadBitmap, (int)(screenWidth  * 0.534375f), (int)(screenHeight * 0.03229167f), false);		
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Tablet frames swing to 13 degrees instead of 10 and stretch the head and middle
			// further (head up to 1.45 widths against 1.4 on phones).
			if(isTablet()){
				switch (isState()) {
					/* Move to OPEN State */
					case MOVE_UP:
						setState(OPEN_MID);
						handleRotation(canvas, 10.0f, 1.1f, 1.1f, 1.15f);
						//throws delay for smooth rotate
						viewHandler.postDelayed(updateView, DELAY_tablet);
						break;
					case MOVE_UP_1:
						setState(MOVE_UP_2);
						handleRotation(canvas, 0.0f, 1.05f, 1.05f, 1.15f);
						//throws delay for smooth rotate
						viewHandler.postDelayed(updateView, DELAY_tablet);
						break;
					case MOVE_UP_2:
						setState(MOVE_UP_3);
						handleRotation(canvas, 5.0f, 1.08f, 1.08f, 1.15f);
						//throws delay for smooth rotate
						viewHandler.postDelayed(updateView, DELAY_tablet);
						break;
					case MOVE_UP_3:
						setState(MOVE_UP);
						handleRotation(canvas, 7.5f, 1.09f, 1.09f, 1.15f);
						//throws delay for smooth rotate
						viewHandler.postDelayed(updateView, DELAY_tablet);
						break;
					/* Resting state */
					case MOVE_DOWN:
						// Closed resting frame: no rotation, every piece at its base width, and no
						// post, so the redraw chain ends here.
						handleRotation(canvas, 0.0f, 1.0f, 1.0f, 1.0f);
						break;
					case MOVE_DOWN_1:
						setState(MOVE_DOWN);
						handleRotation(canvas, 2.5f, 1.0f, 1.0f, 1.0f);
						//throws delay for smooth rotate
						viewHandler.postDelayed(updateView, DELAY);
						break;
					case MOVE_DOWN_2:
						setState(MOVE_DOWN_1);
						handleRotation(canvas, 5.0f, 1.0f, 1.0f, 1.0f);
						//throws delay for smooth rotate
						viewHandler.postDelayed(updateView, DELAY);
						break;
					case MOVE_DOWN_3:
						setState(MOVE_DOWN_2);
						handleRotation(canvas, 7.5f, 1.0f, 1.0f, 1.0f);
						//throws delay for smooth rotate
						viewHandler.postDelayed(updateView, DELAY);
						break;
					case OPEN_MID:
						setState(OPEN_MID_1);
						handleRotation(canvas, 13.0f, 1.15f, 1.15f, 1.15f);
						//throws delay for smooth rotate
						viewHandler.postDelayed(updateView, DELAY_tablet);
						break;
					case OPEN_MID_1:
						setState(OPEN_MID_2);
						handleRotation(canvas, 13.0f, 1.2f, 1.2f, 1.15f);
						//throws delay for smooth rotate
						viewHandler.postDelayed(updateView, DELAY_tablet);
						break;
					case OPEN_MID_2:
						// The last middle-stretch frame hands over to OPEN_HEAD_1, so the head
						// extends in two further steps before the view rests.
						setState(OPEN_HEAD_1);
						handleRotation(canvas, 13.0f, 1.25f, 1.25f, 1.15f);
						//throws delay for smooth rotate
						viewHandler.postDelayed(updateView, DELAY_tablet);
						break;
					case OPEN_HEAD:
						// Open resting frame; it posts nothing, so the antenna stays extended
						// until a CLOSE state is set.
						handleRotation(canvas, 13.0f, 1.45f, 1.25f, 1.15f);
						break;
					case OPEN_HEAD_1:
						setState(OPEN_HEAD);
						handleRotation(canvas, 13.0f, 1.35f, 1.25f, 1.15f);
						//throws delay for smooth rotate
						viewHandler.postDelayed(updateView, DELAY_tablet);
						break;
					/* Move to CLOSE State */
					case CLOSE_MID:
						// The closing sequence joins the downward rotation frames here, and each
						// later frame steps the angle down by 2.5 degrees until MOVE_DOWN.
						setState(MOVE_DOWN_3);
						handleRotation(canvas, 13.0f, 1.0f, 1.0f, 1.15f);
						//throws delay for smooth rotate
						viewHandler.postDelayed(updateView, DELAY);
						break;
					case CLOSE_MID_1:
						setState(CLOSE_MID);
						handleRotation(canvas, 13.0f, 1.1f, 1.1f, 1.15f);
						//throws delay for smooth rotate
						viewHandler.postDelayed(updateView, DELAY);
						break;
					case CLOSE_MID_2:
						setState(CLOSE_MID_1);
						handleRotation(canvas, 13.0f, 1.15f, 1.15f, 1.15f);
						//throws delay for smooth rotate
						viewHandler.postDelayed(updateView, DELAY);
						break;
					case CLOSE_HEAD:
						setState(CLOSE_MID_2);
						handleRotation(canvas, 13.0f, 1.2f, 1.2f, 1.15f);
						//throws delay for smooth rotate
						viewHandler.postDelayed(updateView, DELAY);
						break;
					case CLOSE_HEAD_1:
						setState(CLOSE_HEAD);
						handleRotation(canvas, 13.0f, 1.3f, 1.2f, 1.15f);
						//throws delay for smooth rotate
						viewHandler.postDelayed(updateView, DELAY);
						break;
				}
			}
			else{
				switch (isState()) {
					/* Move to OPEN State */
					case MOVE_UP:
						setState(OPEN_MID);
						// Unlike the tablet frame, the phone MOVE_UP frame keeps the head and
						// middle at their base widths; only the base is already enlarged to 1.15.
						handleRotation(canvas, 10.0f, 1.0f, 1.0f, 1.15f);
						//throws delay for smooth rotate
						viewHandler.postDelayed(updateView, DELAY);
						break;
					case MOVE_UP_1:
						setState(MOVE_UP_2);
						handleRotation(canvas, 2.5f, 1.0f, 1.0f, 1.15f);
						//throws delay for smooth rotate
						viewHandler.postDelayed(updateView, DELAY);
						break;
					case MOVE_UP_2:
						setState(MOVE_UP_3);
						handleRotation(canvas, 5.0f, 1.0f, 1.0f, 1.15f);
						//throws delay for smooth rotate
						viewHandler.postDelayed(updateView, DELAY);
						break;
					case MOVE_UP_3:
						setState(MOVE_UP);
						handleRotation(canvas, 7.5f, 1.0f, 1.0f, 1.15f);
						//throws delay for smooth rotate
						viewHandler.postDelayed(updateView, DELAY);
						break;
					/* Resting state */
					case MOVE_DOWN:
						handleRotation(canvas, 0.0f, 1.0f, 1.0f, 1.0f);
						break;
					case MOVE_DOWN_1:
						setState(MOVE_DOWN);
						handleRotation(canvas, 2.5f, 1.0f, 1.0f, 1.0f);
						//throws delay for smooth rotate
						viewHandler.postDelayed(updateView, DELAY);
						break;
					case MOVE_DOWN_2:
						setState(MOVE_DOWN_1);
						handleRotation(canvas, 5.0f, 1.0f, 1.0f, 1.0f);
						//throws delay for smooth rotate
						viewHandler.postDelayed(updateView, DELAY);
						break;
					case MOVE_DOWN_3:
						setState(MOVE_DOWN_2);
						handleRotation(canvas, 7.5f, 1.0f, 1.0f, 1.0f);
						//throws delay for smooth rotate
						viewHandler.postDelayed(updateView, DELAY);
						break;
					case OPEN_MID:
						setState(OPEN_MID_1);
						handleRotation(canvas, 10.0f, 1.1f, 1.1f, 1.15f);
						//throws delay for smooth rotate
						viewHandler.postDelayed(updateView, DELAY);
						break;
					case OPEN_MID_1:
						setState(OPEN_MID_2);
						handleRotation(canvas, 10.0f, 1.15f, 1.15f, 1.15f);
						//throws delay for smooth rotate
						viewHandler.postDelayed(updateView, DELAY);
						break;
					case OPEN_MID_2:
						setState(OPEN_HEAD_1);
						handleRotation(canvas, 10.0f, 1.2f, 1.2f, 1.15f);
						//throws delay for smooth rotate
						viewHandler.postDelayed(updateView, DELAY);
						break;
					case OPEN_HEAD:
						handleRotation(canvas, 10.0f, 1.4f, 1.2f, 1.15f);
						break;
					case OPEN_HEAD_1:
						setState(OPEN_HEAD);
						handleRotation(canvas, 10.0f, 1.3f, 1.2f, 1.15f);
						//throws delay for smooth rotate
						viewHandler.postDelayed(updateView, DELAY);
						break;
					/* Move to CLOSE State */
					case CLOSE_MID:
						setState(MOVE_DOWN_3);
						handleRotation(canvas, 10.0f, 1.0f, 1.0f, 1.15f);
						//throws delay for smooth rotate
						viewHandler.postDelayed(updateView, DELAY);
						break;
					case CLOSE_MID_1:
						setState(CLOSE_MID);
						handleRotation(canvas, 10.0f, 1.1f, 1.1f, 1.15f);
						//throws delay for smooth rotate
						viewHandler.postDelayed(updateView, DELAY);
						break;
					case CLOSE_MID_2:
						setState(CLOSE_MID_1);
						handleRotation(canvas, 10.0f, 1.15f, 1.15f, 1.15f);
						//throws delay for smooth rotate
						viewHandler.postDelayed(updateView, DELAY);
						break;
					case CLOSE_HEAD:
						setState(CLOSE_MID_2);
						handleRotation(canvas, 10.0f, 1.2f, 1.2f, 1.15f);
						//throws delay for smooth rotate
						viewHandler.postDelayed(updateView, DELAY);
						break;
					case CLOSE_HEAD_1:
						setState(CLOSE_HEAD);
						handleRotation(canvas, 10.0f, 1.3f, 1.2f, 1.15f);
						//throws delay for smooth rotate
						viewHandler.postDelayed(updateView, DELAY);
						break;
				}
			}
			
		}
		//Getter /Setter
		private int isState() {
			return state;
		}

		/**
		 * Only stores the state and does not redraw; callers post updateView so that the chain
		 * starts.
		 */
		public void setState(int state) {
			this.state = state;
		}
		
		/**
		 * Rotates the canvas by the given degrees (clockwise) about (getRight(), getBottom()).
		 * Because the parent lays this view out at its own origin, that point is the view's
		 * bottom-right corner. Each piece is anchored at that corner and grows leftward with its
		 * scale factor. For example, with a 1014 px wide view, a 577 px bitmap and a scale of 1.4,
		 * the left edge is (int)(1014 − 807.8) = 206. Head, then middle, then base are drawn in
		 * that order, so the base covers the overlapping parts of the longer pieces; save and
		 * restore keep the rotation from reaching later drawing.
		 */
		private void handleRotation(Canvas canvas, float rotation, float head_scaleFactor, float middle_scaleFactor, float base_scaleFactor){
			//Save state
			canvas.save();
			//Apply transformations
			canvas.rotate(rotation, getRight(), getBottom());
			// The top edge is the view height minus the scaled bitmap height, so every piece is a
			// strip of the same height along the bottom.
			homeRadioAntennaHeadDrawable.setBounds((int)(getWidth() - homeRadioAntennaHeadBitmap.getWidth() * head_scaleFactor),
												   getHeight()-homeRadioAntennaHeadBitmap.getHeight(), getRight(), getBottom());
			homeRadioAntennaHeadDrawable.draw(canvas);
			homeRadioAntennaMiddleDrawable.setBounds((int)(getWidth() - homeRadioAntennaMiddleBitmap.getWidth() * middle_scaleFactor),
													 getHeight()-homeRadioAntennaMiddleBitmap.getHeight(), getRight(), getBottom());
			homeRadioAntennaMiddleDrawable.draw(canvas);
			if(isTablet()){
				// On tablets the base bounds are taken from the head bitmap, which onSizeChanged
				// scaled to the same size as the base bitmap.
				homeRadioAntennaBaseDrawable.setBounds(getWidth()-homeRadioAntennaHeadBitmap.getWidth(),
					   getHeight()-homeRadioAntennaHeadBitmap.getHeight(), getRight(), getBottom());
			}
			else{
				homeRadioAntennaBaseDrawable.setBounds(getWidth()-homeRadioAntennaBaseBitmap.getWidth(),
					   getHeight()-homeRadioAntennaBaseBitmap.getHeight(), getRight(), getBottom());
			}
			homeRadioAntennaBaseDrawable.draw(canvas);
			//Restore changes to canvas
			canvas.restore();
		}
	}
	
	/* Height of the Radio layout */
	static final float[] heightOfInnerViews = {
			0.71354234f,
			0.0854167f // space between viewUpper and viewLower
	};
	/* Height of the inner views */
	static final float[] heightOfRadioInnerViews = {
			0.254167f,
			0.1052083f,
			0.354167f
	};
	
	/* RadioDisplayView Points */
	public static final float[] radioDisplayViewPts = {
		0.1359375f, // <-- left
		0.1469534f, // <-- top
		0.825f, // <-- right
		0.3315412f, // <-- bottom
	};
	
	/**
	 * The phone switch's edges as fractions of RadioLayout's width and height; on a layout 1080 px
	 * wide it spans from x = 501 to x = 933.
	 */
	static final float[] radioSwitchViewPts = {
		0.46458334f, // <-- left
		0.389f, // <-- top
		0.8645833f, // <-- right
		0.5f // <-- bottom
	};
	
	/* Radio ChannelListView */
	public static final float[] radioChannelListViewPts = {
		0.11208333f, // <-- left
		0.53151f, // <-- top
		0.857f, // <-- right
		0.89681f, // <-- bottom
	};
	/* Radio Antenna Animation View */
	static final float[] antennaViewLayoutPts = {
			0.0f, // <-- left
			0, // <-- top
			0.9390625f, // <-- right
			0.18875f // <-- bottom
	};
	/* Radio Layout */
	static final float[] radioLayoutPts = {
			0.0f, // <-- left
			0.15754166f, // <-- top
			0, //<-- right
			0 // <-- bottom
	};
	
	/* Height of the Radio layout */
	static final float[] heightOfInnerViews_tablet = {
			0.9345955f,
			0.25817555f
	};

	/* Width of the Radio layout */
	static final float[] widthOfInnerViews_tablet = {
			1.0f, // Full Screen width
			0.8478452f
	};
	/* Height of the inner views */
	static final float[] heightOfRadioInnerViews_tablet = {
			0.1436464f,
			0.07366482f,
			0.3195212f,
			0.18968692f,
			0.18968692f
	};
	/* Width of the inner views */
	static final float[] widthOfRadioInnerViews_tablet = {
			0.61741424f,
			0.21811785f,
			0.42832014f,
			0.082673706f,
			0.082673706f
	};
	/* RadioDisplayView Points */
	static final float[] radioDisplayViewPts_tablet = {
		0.13280563f, // <-- left
		0.320442f, // <-- top
		0.7502199f, // <-- right
		0.4640884f, // <-- bottom
	};
	
	/**
	 * The tablet switch's edges as fractions of RadioLayout's width and height, read at child
	 * index 1 in onLayout.
	 */
	static final float[] radioSwitchViewPts_tablet = {
		0.56816185f, // <-- left
		0.5395948f, // <-- top
		0.7862797f, // <-- right
		0.62325966f, // <-- bottom
	};
	
	/* Radio ChannelListView */
	static final float[] radioChannelListViewPts_tablet = {
		0.117299914f, // <-- left
		0.5495948f, // <-- top
		0.52562004f, // <-- right
		0.859116f, // <-- bottom
	};
	/* Radio Antenna Animation View */
	static final float[] antennaViewLayoutPts_tablet = {
			0, // <-- left
			0, // <-- top
			0.8478452f, // <-- right
			0.25817555f// <-- bottom
	};
	/* Radio Layout */
	static final float[] radioLayoutPts_tablet = {
			0.0f, // <-- left
			0.065404475f, // <-- top
			1, //<-- right
			1 // <-- bottom
	};
	
	
	/* Radio Next button */
	private final float[] radioChannelTunerRightButtonViewPts = {
		0.68865436f,
		0.6546961f,
		0.77132803f,
		0.84438306f,
	};
	
	/* Radio Previous button */
	private final float[] radioChannelTunerLeftButtonViewPts = {
		0.5901495f,
		0.6546961f,
		0.6745823f,
		0.84438306f,
	};

	/**
	 * Full screen size from the constructor; it sizes the antenna bitmaps and the phone heights of
	 * the inner views.
	 */
	private int screenWidth;
	private int screenHeight;
	private boolean isTablet;
	/**
	 * Reference dimensions: screen-to-base ratios scale the switch text size and the thumb
	 * padding.
	 */
	private float baseWidth;
	private float baseHeight;
	
	/**
	 * Picked by the app language in the constructor and applied to the switch text paint. It must
	 * be set before RadioLayout builds the switch.
	 */
	private Typeface tfHelvetica;
	
	/**
	 * The inner views are created inside RadioLayout's constructor but kept on the outer class, so
	 * the public setters below can reach them.
	 */
	private RadioLayout radioLayout;
	private RadioDisplayView radioDisplayView;
	private RadioSwitchView radioSwitchView;
	private RadioChannelListView radioChannelListView;
	/**
	 * onClick compares the clicked view against these two buttons to decide whether to tune
	 * backward or forward.
	 */
	private Button radioChannelTunerLeftButton;
	private Button radioChannelTunerRightButton;
	private RadioAntennaAnimationView radioAntennaAnimationView;
	

	/**
	 * Chooses between the *_tablet tables and the phone tables in layout, measure and drawing.
	 */
	private boolean isTablet(){
		return isTablet;
	}

	/**
	 * onCheckedChanged loads a channel on switch-on only while this state is 0, and sets it back
	 * to 0 on switch-off.
	 */
	public void setRadioDisplayViewState(int state){
		radioDisplayView.setState(state);
	}

	public int getRadioDisplayViewState(){
		return radioDisplayView.getState();
	}

	/**
	 * Scrolls to the item and marks it checked, but loads nothing; loading happens only through
	 * the switch and list listeners.
	 */
	public void setRadioChannelListViewCheckedItem(int position){
		radioChannelListView.smoothScrollToPosition(position);
		radioChannelListView.setRadioChannelListViewCheckedItem(position);
	}

	/**
	 * CompoundButton.setChecked notifies the listener when the value changes, so this also starts
	 * the antenna animation and loads or stops the stream.
	 */
	public void setRadioSwitchViewState(boolean state){
		radioSwitchView.setChecked(state);
	}

	/**
	 * Hosts the display, switch and list at child indices 0, 1 and 2, and in the tablet layout
	 * indices 3 and 4 for tuner buttons. It also acts as the listener for the switch, the list and
	 * button clicks.
	 */
	private class RadioLayout extends ViewGroup implements CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener, OnClickListener{
		
		
		public RadioLayout(Context context){
			super(context);
			
			// These constructors read the outer metric fields, which the HomeRadio constructor
			// sets before creating this layout.
			radioDisplayView = new RadioDisplayView(context, screenWidth, screenHeight, isTablet(), baseWidth, baseHeight);
			radioSwitchView = new RadioSwitchView(context);
			radioChannelListView = new RadioChannelListView(context, screenWidth, screenHeight, isTablet(), baseWidth, baseHeight);
			
			radioSwitchView.setOnCheckedChangeListener(this);
			radioChannelListView.setOnItemClickListener(this);
			
			setBackgroundResource(R.drawable.homeradiobg);
			// The add order fixes the child indices that onLayout and onMeasure use to pick each
			// fraction array.
			addView(radioDisplayView);
			addView(radioSwitchView);
			addView(radioChannelListView);
			
		}
		
		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {

			final int count = getChildCount();
			if(isTablet()){
				for (int i = 0; i < count; i++) {
					final View child = getChildAt(i);
					// In the tablet branch, any child past index 3 takes the right tuner button's
					// fractions.
					if(i == 0)
						child.layout((int) (radioDisplayViewPts_tablet[0] * getWidth()), 
								(int) (radioDisplayViewPts_tablet[1] * getHeight()), 
								(int) (radioDisplayViewPts_tablet[2] * getWidth()), 
								(int) (radioDisplayViewPts_tablet[3] * getHeight()));
					else if(i == 1)
						child.layout((int) (radioSwitchViewPts_tablet[0] * getWidth()), 
								(int) (radioSwitchViewPts_tablet[1] * getHeight()), 
								(int) (radioSwitchViewPts_tablet[2] * getWidth()), 
								(int) (radioSwitchViewPts_tablet[3] * getHeight()));
					else if(i == 2)
						child.layout((int) (radioChannelListViewPts_tablet[0] * getWidth()), 
								(int) (radioChannelListViewPts_tablet[1] * getHeight()), 
								(int) (radioChannelListViewPts_tablet[2] * getWidth()), 
								(int) (radioChannelListViewPts_tablet[3] * getHeight()));
					else if(i == 3)
						child.layout((int) (radioChannelTunerLeftButtonViewPts[0] * getWidth()), 
								(int) (radioChannelTunerLeftButtonViewPts[1] * getHeight()), 
								(int) (radioChannelTunerLeftButtonViewPts[2] * getWidth()), 
								(int) (radioChannelTunerLeftButtonViewPts[3] * getHeight()));
					else
						child.layout((int) (radioChannelTunerRightButtonViewPts[0] * getWidth()), 
								(int) (radioChannelTunerRightButtonViewPts[1] * getHeight()), 
								(int) (radioChannelTunerRightButtonViewPts[2] * getWidth()), 
								(int) (radioChannelTunerRightButtonViewPts[3] * getHeight()));
				}
			}
			else{
				for (int i = 0; i < count; i++) {
					final View child = getChildAt(i);
					// In the phone branch, any child past index 1 takes the channel list's
					// fractions.
					if(i == 0)
						child.layout((int) (radioDisplayViewPts[0] * getWidth()), 
								(int) (radioDisplayViewPts[1] * getHeight()), 
								(int) (radioDisplayViewPts[2] * getWidth()), 
								(int) (radioDisplayViewPts[3] * getHeight()));
					else if(i == 1)
						child.layout((int) (radioSwitchViewPts[0] * getWidth()), 
								(int) (radioSwitchViewPts[1] * getHeight()), 
								(int) (radioSwitchViewPts[2] * getWidth()), 
								(int) (radioSwitchViewPts[3] * getHeight()));
					else
						child.layout((int) (radioChannelListViewPts[0] * getWidth()), 
								(int) (radioChannelListViewPts[1] * getHeight()), 
								(int) (radioChannelListViewPts[2] * getWidth()), 
								(int) (radioChannelListViewPts[3] * getHeight()));
				}
			}
		}
		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Plain pixel counts are passed as measure specs; with no mode bits set, MeasureSpec
			// reads them as UNSPECIFIED with that size. getWidth and getHeight come from the last
			// layout, so they are zero before the first one.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			
			final int count = getChildCount();
			if(isTablet()){
				for (int i = 0; i < count; i++) {
					final View child = getChildAt(i);
					child.measure((int)(widthOfRadioInnerViews_tablet[i] * getWidth()),
							(int)(heightOfRadioInnerViews_tablet[i] * getHeight()));
				}
			}
			else{
				// Phone children fill the full width, and their heights are fractions of the
				// screen height, for example (int)(0.354167 × 1920) = 680 px for the list.
				for (int i = 0; i < count; i++) {
					final View child = getChildAt(i);
					child.measure(getWidth(),
							(int)(heightOfRadioInnerViews[i] * screenHeight));
				}				
			}
			setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Switching on starts the opening animation at MOVE_UP_1 and posts the first frame.
			// getCheckedItemPosition gives −1 when nothing is checked, and loadSelectedChannelWith
			// then ignores it.
			if(isChecked){
				radioAntennaAnimationView.setState(RadioAntennaAnimationView.MOVE_UP_1);
				radioAntennaAnimationView.viewHandler.post(radioAntennaAnimationView.updateView);
				if(radioDisplayView.getState() == 0)
					loadSelectedChannelWith(radioChannelListView.getCheckedItemPosition());
			}
			else{
				// Switching off starts the closing sequence, resets the display state so the next
				// switch-on reloads a channel, and stops playback.
				radioAntennaAnimationView.setState(RadioAntennaAnimationView.CLOSE_HEAD_1);
				radioAntennaAnimationView.viewHandler.post(radioAntennaAnimationView.updateView);
				setRadioDisplayViewState(0);
				radioInterface.stopRadioStreamPlayer();
			}
		}

		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
			// The switch is set on first because loadSelectedChannelWith does nothing while it is
			// off. If the switch was off, this also fires onCheckedChanged, which may load the
			// previously checked item before the clicked one loads.
			radioSwitchView.setChecked(true);
			loadSelectedChannelWith(position);
			
		}

		@Override
		public void onClick(View v) {
			// The current item is unchecked first, then the neighbour is found with wrap-around.
			// Going back from 0, or from −1 when nothing is checked, lands on the last item. Going
			// forward from 4 of 5 gives (4 + 1) % 5 = 0, and from −1 gives 0. With an empty
			// adapter the modulo throws ArithmeticException.
			int indexOfNextChannel = radioChannelListView.getCheckedItemPosition();
			RadioChannelListView listView = radioChannelListView;
			listView.setItemChecked(indexOfNextChannel, false);
			if(v.equals(radioChannelTunerLeftButton)){
				// adjust index
				if(--indexOfNextChannel < 0)
					indexOfNextChannel = (listView.getAdapter().getCount()-1);
				// move list to next item
				listView.setSelection(indexOfNextChannel);
				listView.setItemChecked(indexOfNextChannel, true);
				listView.smoothScrollToPosition(indexOfNextChannel);
				// load next item
				loadSelectedChannelWith(indexOfNextChannel);
			}
			else
			if(v.equals(radioChannelTunerRightButton)){
				// adjust index
				indexOfNextChannel = (indexOfNextChannel+1)%listView.getAdapter().getCount();
				// move list to next item
				listView.setSelection(indexOfNextChannel);
				listView.setItemChecked(indexOfNextChannel, true);
				listView.smoothScrollToPosition(indexOfNextChannel);
				// load next item
				loadSelectedChannelWith(indexOfNextChannel);
			}
		}
	}
	/**
	 * Requires the switch to be on and a valid position. The adapter is cast to
	 * HomeRadioListAdapter to get the URL for that position, and the position and URL are passed
	 * together to the interface.
	 */
	private void loadSelectedChannelWith(int position){
		if(radioSwitchView.isChecked() && position >= 0)
			radioInterface.loadChannelUrl(position, 
					(String)((HomeRadioListAdapter)radioChannelListView.getAdapter()).getItemURL(position));
	}
	/**
	 * A toggle drawn by hand. mThumbPosition runs in pixels from 0 (off) to getThumbScrollRange()
	 * (on), and the ON and OFF labels slide together with the thumb. A tap on the thumb flips the
	 * state; a drag moves the thumb and, on release, commits by fling direction or by which half
	 * the thumb is in.
	 */
	public class RadioSwitchView extends CompoundButton {
		
		/**
		 * IDLE means the thumb was not touched, DOWN means it was touched but the finger has not
		 * yet moved past the touch slop, and DRAGGING means the thumb follows the finger.
		 */
		private static final int TOUCH_MODE_IDLE = 0;
	    private static final int TOUCH_MODE_DOWN = 1;
	    private static final int TOUCH_MODE_DRAGGING = 2;

		/**
		 * Reused for the text bounds in onDraw and the drawable padding in hitThumb, so no new
		 * Rect is made per frame or per event.
		 */
		private Rect mTempRect = new Rect();
		private CharSequence textLeft;
		private CharSequence textRight;
		private int thumbPadding;
		private float textSize;
		private TextPaint mTextPaint;
		private Drawable thumbdrawable;
	    private int mTouchMode;
	    /**
	     * Obtained once and cleared after a tap or an ignored touch; stopDrag reads its velocity.
	     */
	    private VelocityTracker mVelocityTracker = VelocityTracker.obtain();
	    private int mTouchSlop;
	    private float mThumbPosition;
	    private int mMinFlingVelocity;
	    private int textColor;
	    private float mTouchX;
	    private float mTouchY;
		
		/**
		 * Built lazily in onMeasure and never rebuilt, so later text or paint changes do not reach
		 * them.
		 */
		private Layout mOnLayout;
		private Layout mOffLayout;
		
		/**
		 * Sizes scale with the screen ratio: if screenHeight is twice baseHeight, the text is 40
		 * px on tablets and 100 px on phones.
		 */
		public RadioSwitchView(Context context) {
			super(context);
			textLeft = getResources().getString(R.string.ON);
			textRight = getResources().getString(R.string.OFF);
			textColor = Color.rgb(180, 180, 180);
			if(isTablet()){
				textSize = 20 * (screenHeight / baseHeight);
				thumbPadding = (int)(4 * (screenWidth/baseWidth));
			}
			else{
				if(MCConst.APPLANGARABIC())
					textSize = 50 * (screenHeight / baseHeight);
				else
					textSize = 50 * (screenHeight / baseHeight);
				thumbPadding = (int)(10 * (screenWidth/baseWidth));
			}
			// No listener is attached yet, so this only sets the initial off state and puts the
			// thumb at 0.
			setChecked(false);
			mTextPaint = new TextPaint();
			mTextPaint.setAntiAlias(true);
			mTextPaint.setColor(textColor);
			mTextPaint.setTypeface(tfHelvetica);
			mTextPaint.setTextSize(textSize);
			mTextPaint.setTextAlign(Paint.Align.CENTER);

			thumbdrawable = getResources().getDrawable(R.drawable.radio_switch_selectore);
			setBackgroundColor(Color.rgb(32, 32, 32));
			// Touch slop and minimum fling velocity come already scaled for the screen density.
			final ViewConfiguration configuration = ViewConfiguration.get(context);
	        mTouchSlop = configuration.getScaledTouchSlop();
	        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		}
		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			if (mOnLayout == null) {
	            mOnLayout = makeLayout(textLeft);
	        }
	        if (mOffLayout == null) {
	            mOffLayout = makeLayout(textRight);
	        }
	        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
			
		}
		
		/**
		 * For a 400 × 100 view with thumbPadding 10, the scroll range is 290. Off: ON text at x =
		 * −150, OFF text at 300, thumb from 10 to 100. On: ON text at 140, OFF text at 590, thumb
		 * from 300 to 390. mTempRect.top is negative, above the baseline, so each layout's top
		 * sits above the vertical middle by the glyphs' height.
		 */
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			canvas.save();
			// draw on
			float translation = 0;
			mTextPaint.getTextBounds((String)textLeft, 0, textLeft.length(), mTempRect);
			int height = getHeight()/2 + mTempRect.top;
			translation = -((getWidth() - getHeight())/2) + mThumbPosition;
			canvas.translate(translation, height);
			mOnLayout.draw(canvas);
			canvas.restore();
			
			// draw off
			canvas.save();
			mTextPaint.getTextBounds((String)textRight, 0, textRight.length(), mTempRect);
			height = getHeight()/2 + mTempRect.top;
			translation = (getWidth() - getHeight()) + mThumbPosition;
			canvas.translate(translation, height);
			mOffLayout.draw(canvas);
			canvas.restore();
			thumbdrawable.setBounds((int)(thumbPadding + mThumbPosition), thumbPadding,
							(int) ((getHeight()) + mThumbPosition ), getHeight() - thumbPadding);
			thumbdrawable.draw(canvas);
		}
		
		/**
		 * The layout width is the text's desired width rounded up, so the label never wraps;
		 * spacing multiplier 1, extra 0, font padding included.
		 */
		private Layout makeLayout(CharSequence text){
			CharSequence transformed;
			transformed = text;
			return new StaticLayout(transformed, mTextPaint, (int) Math.ceil(Layout.getDesiredWidth(transformed, 
			        mTextPaint)), Layout.Alignment.ALIGN_NORMAL, 1.f, 0.f, true);
		}
		
		/**
	     * @return true if (x, y) is within the target area of the switch thumb
	     */
	    private boolean hitThumb(float x, float y) {
	        // The hit box is the thumb rectangle plus the drawable's padding, widened by the touch
	        // slop on every side. With padding 10, slop 16, thumb at 0, height 100 and no drawable
	        // padding, it spans x from −6 to 110 and y from −6 to 106.
	        thumbdrawable.getPadding(mTempRect);
	        final int thumbTop = thumbPadding - mTouchSlop;
	        final int thumbLeft = thumbPadding + (int) (mThumbPosition + 0.5f)
	                - mTouchSlop;
	        final int thumbRight = thumbLeft + mTempRect.left + mTempRect.right
	        		+ getHeight() + mTouchSlop;
	        final int thumbBottom = getHeight() - thumbPadding + mTouchSlop;
	        return x > thumbLeft && x < thumbRight && y > thumbTop && y < thumbBottom;
	    }

	    @Override
	    public boolean onTouchEvent(MotionEvent ev) {
	        // Every event is fed to the tracker so that stopDrag can measure fling velocity. The
	        // method returns true throughout and never passes events to CompoundButton, so the
	        // base class's own click toggle does not run.
	        mVelocityTracker.addMovement(ev);
	        float x = 0;
	        float y = 0;
	        final int action = ev.getActionMasked();
	        switch (action) {
	            case MotionEvent.ACTION_DOWN: {
	                x = ev.getX();
	                y = ev.getY();
	                if (hitThumb(x, y)) {
	                    mTouchMode = TOUCH_MODE_DOWN;
	                    mTouchX = x;
	                    mTouchY = y;
	                    setPressed(true);
	                    getParent().requestDisallowInterceptTouchEvent(true);
	                }
	                break;
	            }
	            case MotionEvent.ACTION_MOVE: {
	                switch (mTouchMode) {
	                    case TOUCH_MODE_IDLE:
	                        // Didn't target the thumb, treat normally.
	                        break;

	                    case TOUCH_MODE_DOWN: {
	                        x = ev.getX();
	                        y = ev.getY();
	                        // Movement past the slop on either axis turns the touch into a drag.
	                        if (Math.abs(x - mTouchX) > mTouchSlop ||
	                                Math.abs(y - mTouchY) > mTouchSlop) {
	                            mTouchMode = TOUCH_MODE_DRAGGING;
	                            getParent().requestDisallowInterceptTouchEvent(true);
	                            mTouchX = x;
	                            mTouchY = y;
	                            return true;
	                        }
	                        break;
	                    }

	                    // The thumb is clamped to [0, range], and mTouchX moves only when the
	                    // thumb moves. After the thumb hits an end, the finger must come back to
	                    // the point where it stopped before the thumb moves again.
	                    case TOUCH_MODE_DRAGGING: {
	                        x = ev.getX();
	                        final float dx = x - mTouchX;
	                        float newPos = Math.max(0,
	                                Math.min(mThumbPosition + dx, getThumbScrollRange()));
	                        if (newPos != mThumbPosition) {
	                            mThumbPosition = newPos;
	                            mTouchX = x;
	                            invalidate();
	                        }
	                        return true;
	                    }
	                }
	                break;
	            }

	            case MotionEvent.ACTION_UP:
	            case MotionEvent.ACTION_CANCEL: {
	                setPressed(false);
	                // A drag is settled by stopDrag; a tap that never left DOWN flips the state,
	                // and setChecked then places the thumb and notifies the listener. A touch that
	                // started off the thumb changes nothing.
	                if (mTouchMode == TOUCH_MODE_DRAGGING) {
	                    stopDrag(ev);
	                    return true;
	                }
	                else
	                if(mTouchMode == TOUCH_MODE_DOWN){
	                	if(isChecked())
	                		mThumbPosition = 0;
	                	else
	                		mThumbPosition = 100;
	                	setChecked(!isChecked());
	                }
	                mTouchMode = TOUCH_MODE_IDLE;
	                mVelocityTracker.clear();
	                break;
	            }
	        }
	        return true;
	    }

	    /**
	     * Sends a copy of the event to CompoundButton as ACTION_CANCEL so its pressed and click
	     * tracking is dropped without performing a click; the copy is recycled.
	     */
	    private void cancelSuperTouch(MotionEvent ev) {
	        MotionEvent cancel = MotionEvent.obtain(ev);
	        cancel.setAction(MotionEvent.ACTION_CANCEL);
	        super.onTouchEvent(cancel);
	        cancel.recycle();
	    }

	    /**
	     * Called from onTouchEvent to end a drag operation.
	     *
	     * @param ev Event that triggered the end of drag mode - ACTION_UP or ACTION_CANCEL
	     */
	    private void stopDrag(MotionEvent ev) {
	        mTouchMode = TOUCH_MODE_IDLE;
	        // Up and not canceled, also checks the switch has not been disabled during the drag
	        final boolean commitChange = ev.getAction() == MotionEvent.ACTION_UP && isEnabled();
	        cancelSuperTouch(ev);
	        if (commitChange) {
	            mVelocityTracker.computeCurrentVelocity(1000);
	            float xVel = mVelocityTracker.getXVelocity();
	            boolean newState;
	            if (Math.abs(xVel) > mMinFlingVelocity) {
	                newState = xVel > 0;
	            } else {
	                newState = getTargetCheckedState();
	            }
	            setChecked(newState);
	        } else {
	            setChecked(isChecked());
	        }
	    }
	    
	    /**
	     * The base class notifies the listener when the value changes; the thumb is then snapped
	     * to the matching end, so any drag position is dropped.
	     */
	    @Override
	    public void setChecked(boolean checked) {
	    	super.setChecked(checked);
	    	mThumbPosition = isChecked() ? getThumbScrollRange() : 0;
	        invalidate();
	    }
	    
	    /**
	     * The thumb drawable gets an explicit pressed or not-pressed state (the negated attribute)
	     * so that its selector shows the right image.
	     */
	    @Override
	    public void setPressed(boolean pressed) {
	        super.setPressed(pressed);
	        if(!isPressed())
	        	thumbdrawable.setState(new int[]{-android.R.attr.state_pressed});
	        else
	        	thumbdrawable.setState(new int[]{android.R.attr.state_pressed});
	        invalidate();
	    }
	    
	    /**
	     * On when the thumb is at or past half the range, for example 145 px or more for a range
	     * of 290.
	     */
	    private boolean getTargetCheckedState() {
	        return mThumbPosition >= getThumbScrollRange() / 2;
	    }
	    
	    /**
	     * Zero before the first layout. Otherwise it is the width minus the height (the thumb's
	     * width) minus horizontal padding and thumbPadding, for example 400 − 100 − 0 − 0 − 10 =
	     * 290.
	     */
	    private int getThumbScrollRange() {
	        return getWidth() == 0 ? 0 :
	            (getWidth() - getHeight() - getPaddingLeft() - getPaddingRight()) - thumbPadding;
	    }
	}
}
