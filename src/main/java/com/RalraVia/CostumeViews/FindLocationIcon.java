/*
 * Square locate button drawn by hand: a translucent gray square with a white circle and crosshair
 * on it. Its size is set as fractions of the full screen in pixels rather than of the space the
 * parent offers. onMeasure reads the display size, picks the tablet or phone fractions, and stores
 * the margins and sizes that onDraw then uses. A press paints a darker inner square, and
 * setPressed triggers the redraw.
 */
package com.RalraVia.CostumeViews;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.CompoundButton;

import com.RalraVia.R;

public class FindLocationIcon extends CompoundButton {
    /**
     * Fractions of screen width or height for phones; on a 720x1280 screen they truncate to a left
     * margin of 11 px, a top margin of 19, a width of 76 and a height of 80.
     */
    public static final float FIND_LOCATION_ICON_PHONE_TOP_MARGIN = 0.01547f;
    public static final float FIND_LOCATION_ICON_PHONE_LEFT_MARGIN = 0.01632f;
    public static final float FIND_LOCATION_ICON_PHONE_WIDTH = 0.1063f;
    public static final float FIND_LOCATION_ICON_PHONE_HEIGHT = 0.0628f;

    /**
     * Tablet counterparts, used when isTablet returns true.
     */
    public static final float FIND_LOCATION_ICON_TAB_TOP_MARGIN = 0.015111111f;
    public static final float FIND_LOCATION_ICON_TAB_LEFT_MARGIN = 0.011333333f;
    public static final float FIND_LOCATION_ICON_TAB_WIDTH = 0.046f;
    public static final float FIND_LOCATION_ICON_TAB_HEIGHT = 0.06133f;

    int screenHeight;
    int screenWidth;

    private Paint rectPaint = new Paint();
    private Paint paint = new Paint();

    private int iconWidth = 0;
    private int iconHeight = 0;
    /**
     * Icon size plus one margin, which is the far edge of the background square.
     */
    private int iconWidthMod = 0;
    public int iconHeightMod = 0;
    private int iconLeftMargin = 0;
    private int iconTopMargin = 0;

    public FindLocationIcon(Context context) {
        super(context);
    }

    public FindLocationIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FindLocationIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        getScreenSize();
        if(isTablet()){
            iconLeftMargin =(int)(screenWidth * FIND_LOCATION_ICON_TAB_LEFT_MARGIN);
            iconTopMargin = (int)(screenHeight * FIND_LOCATION_ICON_TAB_TOP_MARGIN);
            iconWidth = (int)(screenWidth * FIND_LOCATION_ICON_TAB_WIDTH);
            iconHeight = (int)(screenHeight * FIND_LOCATION_ICON_TAB_HEIGHT);
            iconWidthMod = (int) (iconWidth + (iconLeftMargin*1.0f));
            iconHeightMod = (int) (iconHeight + (iconTopMargin*1.0f));
        }else{
            iconLeftMargin =(int)(screenWidth * FIND_LOCATION_ICON_PHONE_LEFT_MARGIN);
            iconTopMargin = (int)(screenHeight * FIND_LOCATION_ICON_PHONE_TOP_MARGIN);
            iconWidth = (int)(screenWidth * FIND_LOCATION_ICON_PHONE_WIDTH);
            iconHeight = (int)(screenHeight * FIND_LOCATION_ICON_PHONE_HEIGHT);
            iconWidthMod = (int) (iconWidth + (iconLeftMargin*1.0f));
            iconHeightMod = (int) (iconHeight + (iconTopMargin*1.0f));
        }
        // Leaves one margin on the near side and two on the far side; with the 720x1280 phone
        // values this gives 76 + 33 = 109 by 80 + 57 = 137.
        setMeasuredDimension(iconWidth + (iconLeftMargin * 3), iconHeight + (iconTopMargin * 3));
    }

    public void init() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both coordinates come from the width and the left margin, so the drawing is a square
        // from iconLeftMargin to iconWidthMod. With the phone values the centre is (49, 49), the
        // radius is (19 + 11) / 2 = 15, and each crosshair arm reaches 20.
        int centerX = ((iconWidth / 2) + iconLeftMargin);
        int centerY = ((iconWidth / 2) + iconLeftMargin);
        int radios = ((iconWidth / 4) + iconLeftMargin) / 2;
        int radiosMod = radios + 5;

        rectPaint.setColor(getResources().getColor(R.color.dim_gray));
        rectPaint.setAlpha(220);
        canvas.drawRect(iconLeftMargin, iconLeftMargin, iconWidthMod, iconWidthMod, rectPaint);

        rectPaint.setColor(getResources().getColor(R.color.dimer_gray));
        if (isPressed()) {
            // The pressed square is inset by 0.4 margins on each side, for example from 15.4 to
            // 82.6 with an 11 px margin.
            canvas.drawRect(iconLeftMargin * 1.4f, iconLeftMargin * 1.4f, iconWidthMod - (iconLeftMargin * 0.4f), iconWidthMod - (iconLeftMargin * 0.4f), rectPaint);
        }

        paint.setColor(Color.WHITE);
        // The stroke scales with screen width and is 3 px at 720 px wide.
        paint.setStrokeWidth(3 * (screenWidth / 720f));
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);

        canvas.drawCircle(centerX, centerY, radios, paint);
        canvas.drawLine(centerX, centerY - radiosMod, centerX, centerY + radiosMod, paint);
        canvas.drawLine(centerX - radiosMod, centerY, centerX + radiosMod, centerY, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Only press-down is handled here; the rest of the gesture goes to the base class.
                setPressed(true);
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Redraws so that onDraw shows or hides the pressed square.
        invalidate();
    }
    public boolean isTablet(){
        // Tablet means a smallest width of at least 600dp from API 13 on; below that it means the
        // xlarge screenLayout class.
        boolean xlarge = ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= 4);

        boolean istablet;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){
            istablet = getResources().getConfiguration().smallestScreenWidthDp >= 600;
        }else{
            istablet = xlarge;
        }
        return istablet;
    }
    private void getScreenSize() {
        // Reads the metrics of the default display through the application context, so the sizes
        // follow the display rather than this view's parent.
        WindowManager wm = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displaymetrics);
        screenHeight = displaymetrics.heightPixels;
        screenWidth = displaymetrics.widthPixels;
    }
}
