/*
 * Draws a banner that fills its bounds: a translucent background, a bold centred title above the
 * middle line and the detail text wrapped below it. setState picks both strings, redraws and
 * restarts a five-second timer whose runnable sets the view GONE. A tap cancels that timer and
 * hides the view at once.
 */
package com.RalraVia.HomeView.Main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import com.RalraVia.R;
import com.ValreTra.MCConst;
import com.ValreTra.Managers.SettingsManager.MCSettingsManager;

/**
 * Banner note on the home screen telling that the location was updated (state 0) or that it is
 * denied or unavailable (state 1). It hides itself after a few seconds, or when tapped.
 */
public class HomeLocationUpdateView extends View implements View.OnClickListener {

	private static final long SHOW_TIME = 5000;

	private final TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private final TextPaint detailPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private final Paint backgroundPaint = new Paint();
	private String title = "";
	private String detail = "";

	/**
	 * Bound to the looper of the thread that constructs the view; hideRunnable runs on that
	 * thread.
	 */
	private final Handler viewHandler = new Handler();
	private final Runnable hideRunnable = new Runnable() {
		public void run() {
			setVisibility(GONE);
		}
	};

	public HomeLocationUpdateView(Context context, int screenWidth, int screenHeight, boolean isTablet,
			float baseWidth, float baseHeight, float aspectRatio) {
		super(context);
		Typeface tf, tfBold;
		if (MCConst.APPLANGARABIC()) {
			tf = Typeface.createFromAsset(context.getAssets(), "fonts/Arial.ttf");
			tfBold = Typeface.createFromAsset(context.getAssets(), "fonts/ArialBold.ttf");
		} else {
			tf = Typeface.createFromAsset(context.getAssets(), "fonts/Helvetica.ttf");
			tfBold = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaBold.ttf");
		}
		// Text sizes follow the screen height against the base height, as on the other home views.
		float scale = isTablet ? screenHeight / 800f : screenHeight / baseHeight;
		titlePaint.setTypeface(tfBold);
		// With a phone screen 1280 px tall and a base height of 640, scale is 2, so the title is
		// 68 px and the detail 52 px; tablets divide by a fixed 800 instead.
		titlePaint.setTextSize(34f * scale);
		titlePaint.setTextAlign(Paint.Align.CENTER);
		titlePaint.setColor(getResources().getColor(R.color.icons_color));
		detailPaint.setTypeface(tf);
		detailPaint.setTextSize(26f * scale);
		detailPaint.setColor(getResources().getColor(R.color.icons_color));
		backgroundPaint.setColor(getResources().getColor(R.color.calendar_normal_color));
		backgroundPaint.setAlpha(230);
		setOnClickListener(this);
	}

	/**
	 * 0: the location was updated; 1: the location is denied or unavailable.
	 */
	public void setState(int state) {
		if (state == 0) {
			title = getResources().getString(R.string.locationUpdateTitle_successfully);
			detail = getResources().getString(R.string.locationUpdateDetail_successfully) + " "
					+ MCSettingsManager.athanSettings().city().name();
		} else {
			title = getResources().getString(R.string.locationUpdateTitle_unsuccessfully);
			detail = getResources().getString(R.string.locationUpdateDetail_unsuccessfully);
		}
		invalidate();
		// Removing the earlier runnable restarts the timer, so repeated calls keep the banner up
		// five seconds from the last call instead of hiding it early.
		viewHandler.removeCallbacks(hideRunnable);
		viewHandler.postDelayed(hideRunnable, SHOW_TIME);
	}

	@Override
	public void onClick(View v) {
		viewHandler.removeCallbacks(hideRunnable);
		setVisibility(GONE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
		// The baseline sits one descent above the middle, so the title's lowest glyph parts end at
		// the centre line where the detail starts.
		canvas.drawText(title, getWidth() / 2f, getHeight() / 2f - titlePaint.descent(), titlePaint);
		// The detail wraps to the note's width, below the title.
		int margin = getWidth() / 20;
		// The layout is rebuilt on every draw; in a view 600 px wide the margin is 30 px and lines
		// wrap at 540 px.
		StaticLayout detailLayout = new StaticLayout(detail, detailPaint, getWidth() - 2 * margin,
				Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
		// StaticLayout draws from the canvas origin, so the origin is moved to the left margin at
		// half height first.
		canvas.translate(margin, getHeight() / 2f);
		detailLayout.draw(canvas);
	}
}
