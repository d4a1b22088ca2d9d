/*
 * Builds a calendar header row by inflating a seven-cell layout and filling each cell with a
 * bitmap that has a label drawn on it: six prayer names from a string array, then a day label. The
 * constructor loads the labels and picks a font by whether the app language is Arabic. It then
 * measures the screen into aspectRatio and only after that calls setView, because the phone bitmap
 * builders read aspectRatio. On tablets, as judged by isTablet, bitmaps and text are sized from
 * the live display against a 1280 by 800 reference, while on phones fixed sizes are scaled by
 * aspectRatio.
 */
package com.RalraVia.CostumeViews;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.RalraVia.R;
import com.ValreTra.MCConst;

public class PrayerMonthTitleView extends LinearLayout {
    /**
     * Read from R.array.prayers_Phone; setView reads indexes 0 to 5, so the array needs at least
     * six entries or an ArrayIndexOutOfBoundsException is thrown.
     */
    private String[] prayerNames;
    private String day;
    /**
     * Pixel size of the default display, filled in by getScreenSize and used only to derive
     * aspectRatio.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Scale factor for phone bitmaps and text, set by getScreenSize; until then it is 0, which
     * would give zero-sized bitmaps, and Bitmap.createBitmap rejects a zero width or height.
     */
    private float aspectRatio;
    /**
     * Layout ids of the seven header cells in display order; index 6 receives the day label, the
     * rest receive prayer names.
     */
    private static final int monthCellId[] = {
            R.id.monthCell1,
            R.id.monthCell2,
            R.id.monthCell3,
            R.id.monthCell4,
            R.id.monthCell5,
            R.id.monthCell6,
            R.id.monthCell7};

    /**
     * Selects both the font file and, on phones, the smaller Arabic text sizes.
     */
    private boolean isArabic;
    private Typeface tfMain;

    public PrayerMonthTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        prayerNames = getContext().getResources().getStringArray(
                R.array.prayers_Phone);
        day = getContext().getResources().getString(R.string.Day_Phone);

        isArabic = MCConst.APPLANGARABIC();

        if (isArabic) {
            tfMain = Typeface.createFromAsset(getContext().getAssets(), "fonts/aeSharjah.ttf");
        }else {
            tfMain = Typeface.createFromAsset(getContext().getAssets(), "fonts/vevey.ttf");
        }
        // Must run before setView, since the phone builders size every bitmap and text from
        // aspectRatio.
        getScreenSize();
        setView();
    }

    /**
     * Inflates the cell layout into this view, then renders each label into a bitmap for its
     * ImageView: cells 1 to 6 get prayerNames[0..5] in icons_color and cell 7 gets the day label
     * in white.
     */
    public void setView() {
        LayoutInflater.from(getContext()).inflate(
                R.layout.prayer_month_cell_title_layout, this);
        ImageView tv1 = (ImageView) findViewById(monthCellId[0]);
        ImageView tv2 = (ImageView) findViewById(monthCellId[1]);
        ImageView tv3 = (ImageView) findViewById(monthCellId[2]);
        ImageView tv4 = (ImageView) findViewById(monthCellId[3]);
        ImageView tv5 = (ImageView) findViewById(monthCellId[4]);
        ImageView tv6 = (ImageView) findViewById(monthCellId[5]);
        ImageView tv7 = (ImageView) findViewById(monthCellId[6]);


        // One tablet check selects both the prayer and the day builder for the whole row.
        if (isTablet()) {
            tv1.setImageBitmap(buildPrayerNameUpdate_Tablet(prayerNames[0]));
            tv2.setImageBitmap(buildPrayerNameUpdate_Tablet(prayerNames[1]));
            tv3.setImageBitmap(buildPrayerNameUpdate_Tablet(prayerNames[2]));
            tv4.setImageBitmap(buildPrayerNameUpdate_Tablet(prayerNames[3]));
            tv5.setImageBitmap(buildPrayerNameUpdate_Tablet(prayerNames[4]));
            tv6.setImageBitmap(buildPrayerNameUpdate_Tablet(prayerNames[5]));

            tv7.setImageBitmap(buildDayNameUpdate_Tablet(day));

        } else {
            tv1.setImageBitmap(buildPrayerNameUpdate_Phone(prayerNames[0]));
            tv2.setImageBitmap(buildPrayerNameUpdate_Phone(prayerNames[1]));
            tv3.setImageBitmap(buildPrayerNameUpdate_Phone(prayerNames[2]));
            tv4.setImageBitmap(buildPrayerNameUpdate_Phone(prayerNames[3]));
            tv5.setImageBitmap(buildPrayerNameUpdate_Phone(prayerNames[4]));
            tv6.setImageBitmap(buildPrayerNameUpdate_Phone(prayerNames[5]));

            tv7.setImageBitmap(buildDayNameUpdate_Phone(day));
        }


    }

    /**
     * The day cell is narrower than a prayer cell (64 against 110 units); with aspectRatio 0.925
     * it becomes 59 by 74 pixels.
     */
    private Bitmap buildDayNameUpdate_Phone(String day) {
        int prayerImageWidth = (int) (64 * aspectRatio);
        int prayerImageHeight = (int) (80f * aspectRatio);

        Bitmap bitmap = Bitmap.createBitmap(prayerImageWidth, prayerImageHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();

        paint.setAntiAlias(true);
        paint.setSubpixelText(true);

        paint.setTypeface(tfMain);

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        if (isArabic) {
            // Text size is truncated to a whole number; at aspectRatio 0.925 this gives 27 for
            // Arabic or 46 otherwise.
            paint.setTextSize((int) (30f * aspectRatio));
        } else {
            paint.setTextSize((int) (50f * aspectRatio));
        }

        // Centre alignment makes x the horizontal middle, and y is the text baseline at two thirds
        // of the height, e.g. 74 / 1.5 ≈ 49.3.
        canvas.drawText(day, prayerImageWidth / 2f, prayerImageHeight / 1.5f, paint);
        return bitmap;
    }

    /**
     * Worked example: a 720 by 1280 portrait screen gives aspectRatio 0.925, so the bitmap is 101
     * by 74 pixels and the text size is 37 for Arabic or 55 otherwise.
     */
    private Bitmap buildPrayerNameUpdate_Phone(String prayer) {
        int prayerImageWidth = (int) (110f * aspectRatio);
        int prayerImageHeight = (int) (80f * aspectRatio);

        Bitmap bitmap = Bitmap.createBitmap(prayerImageWidth, prayerImageHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();

        paint.setAntiAlias(true);
        paint.setSubpixelText(true);

        paint.setTypeface(tfMain);

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getContext().getResources().getColor(R.color.icons_color));
        if (isArabic) {
            paint.setTextSize((int) (40f * aspectRatio));
        } else {
            paint.setTextSize((int) (60f * aspectRatio));
        }


        canvas.drawText(prayer, prayerImageWidth / 2f, prayerImageHeight / 1.5f, paint);
        return bitmap;
    }


    /**
     * Scales width and height separately against a 1280 by 800 reference using the current display
     * instead of aspectRatio; a 1920 by 1200 display gives both ratios 1.5, a 94 by 120 bitmap and
     * text size 60.
     */
    private Bitmap buildDayNameUpdate_Tablet(String day) {

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        int screenWidth = metrics.widthPixels;

        float defHeight = 800f;
        float defWidth = 1280f;

        float heightRatio = (float) screenHeight / defHeight;
        float widthRatio = (float) screenWidth / defWidth;

        int prayerImageWidth = (int) (63 * widthRatio);
        int prayerImageHeight = (int) (80 * heightRatio);
        Bitmap bitmap = Bitmap.createBitmap(prayerImageWidth, prayerImageHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();

        paint.setAntiAlias(true);
        paint.setSubpixelText(true);

        paint.setTypeface(tfMain);

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextSize((int) (40f * heightRatio));

        canvas.drawText(day, prayerImageWidth / 2f, prayerImageHeight / 1.5f, paint);
        return bitmap;
    }


    /**
     * Same scaling as the tablet day builder, but 90 reference units wide and coloured with
     * icons_color; at 1280 by 800 the bitmap is exactly 90 by 80 with text size 40.
     */
    private Bitmap buildPrayerNameUpdate_Tablet(String prayer) {

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        int screenWidth = metrics.widthPixels;

        float defHeight = 800f;
        float defWidth = 1280f;

        float heightRatio = (float) screenHeight / defHeight;
        float widthRatio = (float) screenWidth / defWidth;

        int prayerImageWidth = (int) (90 * widthRatio);
        int prayerImageHeight = (int) (80 * heightRatio);
        Bitmap bitmap = Bitmap.createBitmap(prayerImageWidth, prayerImageHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();

        paint.setAntiAlias(true);
        paint.setSubpixelText(true);

        paint.setTypeface(tfMain);

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getContext().getResources().getColor(R.color.icons_color));
        // Text size follows the height ratio only, so a display whose shape differs from 1280 by
        // 800 changes the bitmap width without changing the text size.
        paint.setTextSize((int) (40f * heightRatio));

        canvas.drawText(prayer, prayerImageWidth / 2f, prayerImageHeight / 1.5f, paint);
        return bitmap;
    }


    /**
     * On API 13 and later a device counts as a tablet when its smallest width is at least 600 dp;
     * earlier versions fall back to the screen-size bucket being at least 4 (xlarge).
     */
    public boolean isTablet() {
        boolean xlarge = ((getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= 4);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Configuration config = getContext().getResources().getConfiguration();
            return config.smallestScreenWidthDp >= 600;
        }
        return xlarge;
    }


    /**
     * Derives aspectRatio as (width × 1184) / (height × 720), the screen's width-to-height ratio
     * divided by that of 1184 by 720; a 720 by 1280 portrait screen gives 1184 / 1280 = 0.925, a
     * 1280 by 720 landscape one about 2.92, so phone cell sizes depend on orientation at
     * construction.
     */
    private void getScreenSize(){


        // Uses the application context's WindowManager, whereas the tablet builders query the
        // view's own context on every call.
        WindowManager wm = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;

        float defHeight = 720f;
        float defWidth = 1184f;
        aspectRatio = (screenWidth * defWidth) / (screenHeight * defHeight);
    }
}
