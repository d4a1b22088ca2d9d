/*
 * Base text view shared by the app's custom text views. Each constructor records the display's
 * pixel size, reads the optional `font` attribute when attributes are given, then calls `init`.
 * `init` computes `size_percentage` and loads an asset typeface chosen by `fontType`. Subclasses
 * override `init`, call `super.init()`, then set a size or typeface. Because `init` runs inside
 * this constructor, those overrides run before any subclass field initializers.
 */
package com.RalraVia.TextViews;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

import com.RalraVia.R;

public class RalraViaTextView extends TextView {

    /**
     * Text sizes in sp for `setTextSize(float)`. The TAB_ values below are derived from these
     * phone values.
     */
    static final float PHONE_CALENDAR_TITLE_TEXT_SIZE = 25;
    static final float PHONE_EVENT_TEXT_SIZE = 15;
    static final float PHONE_HIJRI_DATE_TEXT_SIZE = 20;
    static final float PHONE_GREGORIAN_DATE_TEXT_SIZE = 15;
    static final float PHONE_MAP_BALLOON_TITLE_TEXT_SIZE = 20;

    static final float PHONE_TITLE_BAR_EVENT_TEXT_SIZE = 20;
    static final float PHONE_TITLE_BAR_DATE_TEXT_SIZE = 5;

    /**
     * 25 + 5 = 30 sp.
     */
    static final float TAB_CALENDAR_TITLE_TEXT_SIZE = PHONE_CALENDAR_TITLE_TEXT_SIZE + 5;
    static final float TAB_EVENT_TEXT_SIZE = PHONE_EVENT_TEXT_SIZE;
    static final float TAB_HIJRI_DATE_TEXT_SIZE = PHONE_HIJRI_DATE_TEXT_SIZE;
    static final float TAB_GREGORIAN_DATE_TEXT_SIZE = PHONE_GREGORIAN_DATE_TEXT_SIZE;
    /**
     * 20 + 10 = 30 sp.
     */
    static final float TAB_MAP_BALLOON_TITLE_TEXT_SIZE = PHONE_MAP_BALLOON_TITLE_TEXT_SIZE + 10;

    static final float TAB_TITLE_BAR_EVENT_TEXT_SIZE = PHONE_TITLE_BAR_EVENT_TEXT_SIZE + 10;
    /**
     * 5 + 10 = 15 sp.
     */
    static final float TAB_TITLE_BAR_DATE_TEXT_SIZE = PHONE_TITLE_BAR_DATE_TEXT_SIZE + 10;

    /**
     * Filled by `getScreenSize` before `init` runs; if the order were swapped, `size_percentage`
     * would compute from 0.
     */
    int screenHeight;
    int screenWidth;
    /**
     * Screen height relative to a reference height, e.g. a 1920 px phone gives 1920 / 1184 ≈ 1.62.
     */
    float size_percentage;

    /**
     * Stays 0 (Vevey) when no `font` attribute is given, including with the one-argument
     * constructor. A value outside 0–5 matches no case, so the default TextView typeface is kept.
     */
    private int fontType;
    private static final int tfVevey = 0;
    private static final int tfAeSharjah = 1;
    private static final int tfHelvetica = 2;
    private static final int tfHelveticaBold = 3;
    private static final int tfArial = 4;
    private static final int tfArialBold = 5;

    public RalraViaTextView(Context context) {
        super(context);
        getScreenSize();
        init();
    }

    public RalraViaTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getScreenSize();
        setViewAttributes(attrs);
        init();
    }

    public RalraViaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getScreenSize();
        setViewAttributes(attrs);
        init();
    }

    /**
     * Looks only at attributes actually present. The `font` value is read as a string and parsed,
     * so a non-numeric value makes `parseInt` throw and inflation fails.
     */
    private void setViewAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RalraViaTextView);
        int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            switch (attr)
            {
                case R.styleable.RalraViaTextView_font:
                    String s = a.getString(attr);
                    fontType = Integer.parseInt(s);
                    break;
            }
        }
        // Returns the TypedArray to the system pool; it must not be used after this.
        a.recycle();
    }

    public void init() {

        if (isTablet()) {
            // The `f` suffix forces float division, e.g. a 1280 px tablet gives 1280 / 800 = 1.6.
            size_percentage= screenHeight/ (800f);
        }

        else {
            size_percentage= screenHeight/ (1184f);
        }

        // Each call loads a new Typeface from the assets.
        switch(fontType) {
            case tfVevey:
                setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/vevey.ttf"));
                break;
            case tfAeSharjah:
                setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/aeSharjah.ttf"));
                break;
            case tfHelvetica:
                setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Helvetica.ttf"));
                break;
            case tfHelveticaBold:
                setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/HelveticaBold.ttf"));
                break;
            case tfArial:
                setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Arial.ttf"));
                break;
            case tfArialBold:
                setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/ArialBold.ttf"));
                break;
        }

    }

    public boolean isTablet() {
        // API 13 and later use `smallestScreenWidthDp >= 600`. Older devices compare the
        // screen-layout size bucket against XLARGE.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){
            int x = getResources().getConfiguration().smallestScreenWidthDp;
            return (x>=600);
        }
        else {
            return ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE);
        }
    }
    /**
     * `heightPixels` and `widthPixels` follow the display's current orientation.
     */
    private void getScreenSize() {
        WindowManager wm = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE));
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
    }

}
