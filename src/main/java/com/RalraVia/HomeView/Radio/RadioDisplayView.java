/*
 * Draws one centred word for the current state, looked up from STATE_TEXTS by index; setState
 * stores the index and redraws, and getState hands it back to the host.
 */
package com.RalraVia.HomeView.Radio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import com.RalraVia.R;

/**
 * The radio's display: it shows whether the stream is stopped, loading or playing. The state is
 * the index of an ERadioState: 0 stopped, 1 loading, 2 playing.
 */
public class RadioDisplayView extends View {

	/**
	 * Order must match the state indices 0 stopped, 1 loading, 2 playing; an index outside 0 to 2
	 * throws when drawn.
	 */
	private static final int[] STATE_TEXTS = { R.string.stopped, R.string.loading, R.string.playing };

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int state;

	public RadioDisplayView(Context context, int screenWidth, int screenHeight, boolean isTablet, float baseWidth,
			float baseHeight) {
		super(context);
		textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaBold.ttf"));
		// Starts from 30 on tablets and 48 on phones, scaled by screenHeight over baseHeight.
		textPaint.setTextSize((isTablet ? 30f : 48f) * (screenHeight / baseHeight));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(getResources().getColor(R.color.icons_color));
	}

	public void setState(int state) {
		this.state = state;
		invalidate();
	}

	public int getState() {
		return state;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		String text = getResources().getString(STATE_TEXTS[state]);
		// Subtracting ascent, which is negative, and descent before halving centres the text's box
		// vertically.
		canvas.drawText(text, getWidth() / 2f, (getHeight() - textPaint.ascent() - textPaint.descent()) / 2f, textPaint);
	}
}
