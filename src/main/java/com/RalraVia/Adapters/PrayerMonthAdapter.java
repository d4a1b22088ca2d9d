/*
 * Shows one month of prayer times in a grid with one row per day and seven image cells per row.
 * Cells 1 to 6 hold the six prayer times for that day, and cell 7 holds the day label. Every cell
 * is a bitmap of text drawn at view time, using a font chosen by app language and sizes scaled to
 * the screen. The constructor loads the month's times from MCModelPrayerTimes, records today's row
 * and the current prayer, and reads the screen size. getView then marks today's row and the
 * current prayer's cell, and picks the phone or tablet drawing routine through isTablet.
 */
package com.RalraVia.Adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.RalraVia.R;
import com.ValreTra.Entity.Date.MCDate;
import com.ValreTra.Entity.Prayer.MCPrayerTime;
import com.ValreTra.MCConst;
import com.ValreTra.Model.MCModelPrayerTimes;

public class PrayerMonthAdapter extends BaseAdapter {

    /**
     * View ids of the seven cells in a row layout; index 0 to 5 hold prayers 0 to 5 and index 6
     * holds the day label.
     */
    private final int[] monthCellId = {R.id.monthCell1, R.id.monthCell2, R.id.monthCell3, R.id.monthCell4, R.id.monthCell5, R.id.monthCell6, R.id.monthCell7};

    private Context context;
    private Typeface tfMain;

    private String[] numbers;
    /**
     * First index is the day of the month from zero, second is the prayer from 0 to 5, matching
     * the cell order.
     */
    private MCPrayerTime[][] mcPrayerTime;

    /**
     * Filled once by getScreenSize in the constructor; every bitmap size and text size is scaled
     * from these.
     */
    private int screenHeight, screenWidth;
    /**
     * Day of the month minus one, so the 15th gives row 14; only this row gets the highlight.
     */
    private int today_Position;
    /**
     * Which of the six prayer cells gets the border on today's row; a value outside 0 to 5 borders
     * none.
     */
    private int current_Prayer_Position;

    private boolean isArabic;

    public PrayerMonthAdapter(Context context, MCDate mcDate, int current_Prayer_Position) {
        this.context = context;
        // Rows count from zero while days count from one, hence the minus one.
        today_Position = mcDate.getGregorianCalendar().getDayOfMonth() - 1;
        this.current_Prayer_Position = current_Prayer_Position;
        // Labels for the day cell, indexed by row position, so the array needs at least as many
        // entries as the month has days.
        numbers = context.getResources().getStringArray(R.array.numbers_31);
        setMCPrayerTimeWithMCDate(mcDate);

        // The flag chooses between two bundled fonts, and every bitmap is drawn with the chosen
        // one.
        isArabic = MCConst.APPLANGARABIC();
        if (isArabic)
            tfMain = Typeface.createFromAsset(this.context.getAssets(), "fonts/aeSharjah.ttf");
        else
            tfMain = Typeface.createFromAsset(this.context.getAssets(), "fonts/vevey.ttf");

        // Must run before any getView, since the build methods divide these sizes by their
        // reference screen size.
        getScreenSize();
    }

    public int getTodayPosition() {
        return this.today_Position;
    }

    private void setMCPrayerTimeWithMCDate(MCDate date) {
        MCModelPrayerTimes mcModelPrayerTimes = new MCModelPrayerTimes();
        mcPrayerTime = mcModelPrayerTimes.prayerTimesMonthForDate(date);
    }

    private String getPrayerTimeWithPrayerNumber(int indexOfDay, int indexOfPrayer) {

        return this.mcPrayerTime[indexOfDay][indexOfPrayer].prayerTimeWithoutSuffix();
    }

    @Override
    public int getCount() {
        // One row per day returned for the month, so a 30 day month gives 30 rows.
        return mcPrayerTime.length;
    }

    @Override
    public Object getItem(int position) {
        return mcPrayerTime[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        ImageView tv1;
        ImageView tv2;
        ImageView tv3;
        ImageView tv4;
        ImageView tv5;
        ImageView tv6;
        ImageView tv7;


        // Both branches look up the seven cells again; a recycled row has no cached holder, so it
        // pays the same lookups as a new one.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.prayer_month_cell_layout1, null);
            tv1 = (ImageView) view.findViewById(this.monthCellId[0]);
            tv2 = (ImageView) view.findViewById(this.monthCellId[1]);
            tv3 = (ImageView) view.findViewById(this.monthCellId[2]);
            tv4 = (ImageView) view.findViewById(this.monthCellId[3]);
            tv5 = (ImageView) view.findViewById(this.monthCellId[4]);
            tv6 = (ImageView) view.findViewById(this.monthCellId[5]);
            tv7 = (ImageView) view.findViewById(this.monthCellId[6]);
        } else {

            tv1 = (ImageView) view.findViewById(this.monthCellId[0]);
            tv2 = (ImageView) view.findViewById(this.monthCellId[1]);
            tv3 = (ImageView) view.findViewById(this.monthCellId[2]);
            tv4 = (ImageView) view.findViewById(this.monthCellId[3]);
            tv5 = (ImageView) view.findViewById(this.monthCellId[4]);
            tv6 = (ImageView) view.findViewById(this.monthCellId[5]);
            tv7 = (ImageView) view.findViewById(this.monthCellId[6]);

        }

        // The background is set on every call, not just for today, because a recycled row may
        // still carry today's colours.
        if (position == getTodayPosition()) {

            tv1.setBackgroundResource(R.color.calendar_selected_color);
            tv2.setBackgroundResource(R.color.calendar_selected_color);
            tv3.setBackgroundResource(R.color.calendar_selected_color);
            tv4.setBackgroundResource(R.color.calendar_selected_color);
            tv5.setBackgroundResource(R.color.calendar_selected_color);
            tv6.setBackgroundResource(R.color.calendar_selected_color);
            tv7.setBackgroundResource(R.color.calendar_selected_color);

            // Runs after all seven cells got the selected colour, so the current prayer's cell
            // ends up with the border drawable in place of that colour.
            switch (this.current_Prayer_Position) {
                case 0:
                    tv1.setBackgroundResource(R.drawable.prayersmonthcellborder);
                    break;
                case 1:
                    tv2.setBackgroundResource(R.drawable.prayersmonthcellborder);
                    break;
                case 2:
                    tv3.setBackgroundResource(R.drawable.prayersmonthcellborder);
                    break;
                case 3:
                    tv4.setBackgroundResource(R.drawable.prayersmonthcellborder);
                    break;
                case 4:
                    tv5.setBackgroundResource(R.drawable.prayersmonthcellborder);
                    break;
                case 5:
                    tv6.setBackgroundResource(R.drawable.prayersmonthcellborder);
                    break;
            }
        } else {
            // Resource id 0 removes the background, clearing any highlight a recycled row brought
            // from today's position.
            tv1.setBackgroundResource(0);
            tv2.setBackgroundResource(0);
            tv3.setBackgroundResource(0);
            tv4.setBackgroundResource(0);
            tv5.setBackgroundResource(0);
            tv6.setBackgroundResource(0);
            tv7.setBackgroundResource(0);
        }

        // Seven new bitmaps are drawn on every getView call, and isTablet re-reads the
        // configuration each time.
        if (isTablet()) {
            tv7.setImageBitmap(buildDaysUpdate_Tablet(this.context, this.numbers[position], position));
            tv1.setImageBitmap(buildMonthUpdate_Tablet(this.context, getPrayerTimeWithPrayerNumber(position, 0), position, 0));
            tv2.setImageBitmap(buildMonthUpdate_Tablet(this.context, getPrayerTimeWithPrayerNumber(position, 1), position, 1));
            tv3.setImageBitmap(buildMonthUpdate_Tablet(this.context, getPrayerTimeWithPrayerNumber(position, 2), position, 2));
            tv4.setImageBitmap(buildMonthUpdate_Tablet(this.context, getPrayerTimeWithPrayerNumber(position, 3), position, 3));
            tv5.setImageBitmap(buildMonthUpdate_Tablet(this.context, getPrayerTimeWithPrayerNumber(position, 4), position, 4));
            tv6.setImageBitmap(buildMonthUpdate_Tablet(this.context, getPrayerTimeWithPrayerNumber(position, 5), position, 5));
        } else {
            tv7.setImageBitmap(buildDaysUpdate_Phone(this.context, this.numbers[position], position));
            tv1.setImageBitmap(buildMonthUpdate_Phone(this.context, getPrayerTimeWithPrayerNumber(position, 0), position, 0));
            tv2.setImageBitmap(buildMonthUpdate_Phone(this.context, getPrayerTimeWithPrayerNumber(position, 1), position, 1));
            tv3.setImageBitmap(buildMonthUpdate_Phone(this.context, getPrayerTimeWithPrayerNumber(position, 2), position, 2));
            tv4.setImageBitmap(buildMonthUpdate_Phone(this.context, getPrayerTimeWithPrayerNumber(position, 3), position, 3));
            tv5.setImageBitmap(buildMonthUpdate_Phone(this.context, getPrayerTimeWithPrayerNumber(position, 4), position, 4));
            tv6.setImageBitmap(buildMonthUpdate_Phone(this.context, getPrayerTimeWithPrayerNumber(position, 5), position, 5));
        }

        return view;
    }

    private Bitmap buildDaysUpdate_Phone(Context context, String day, int position) {

        // Sizes scale from a 720 by 1184 reference screen; on a 1080 by 1776 screen the factor is
        // 1.5, giving a 97 by 120 bitmap and text size 67.
        int prayerImageWidth = (int) (65 * (screenWidth / 720f));
        int prayerImageHeight = (int) (80 * (screenHeight / 1184f));

        // ARGB_4444 stores each pixel in 16 bits, half the memory of ARGB_8888, at the cost of
        // colour depth.
        Bitmap bitmap = Bitmap.createBitmap(prayerImageWidth, prayerImageHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();

        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setTypeface(this.tfMain);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize((int) (45 * (screenHeight / 1184f)));
        paint.setColor(Color.WHITE);

        // The baseline sits at two thirds of the height, so with the 120 pixel height above the
        // text baseline falls at y 80, centred across the width.
        canvas.drawText("" + day, prayerImageWidth / 2.0f, (prayerImageHeight / 1.5f), paint);

        return bitmap;
    }

    private Bitmap buildMonthUpdate_Phone(Context context, String prayerTime, int cellCounter, int prayerNumber) {
        // Wider than the day cell (110 against 65 reference pixels) to fit a time string, with the
        // same height so the row lines up.
        int prayerImageWidth = (int) (110 * (screenWidth / 720f));
        int prayerImageHeight = (int) (80 * (screenHeight / 1184f));

        Bitmap bitmap = Bitmap.createBitmap(prayerImageWidth, prayerImageHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();

        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setTypeface(this.tfMain);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize((int) (55 * (screenHeight / 1184f)));
        // Prayer times use a gray colour resource, while day labels are drawn in white.
        paint.setColor(context.getResources().getColor(R.color.dimer_gray));

        canvas.drawText(prayerTime, prayerImageWidth * 0.5f, (prayerImageHeight / 1.5f), paint);

        return bitmap;
    }

    private Bitmap buildDaysUpdate_Tablet(Context context, String day, int position) {

        // Tablet sizes scale from a 1280 by 800 reference screen; on 1920 by 1200 the factor is
        // 1.5, giving a 94 by 67 bitmap.
        int prayerImageWidth = (int) (63 * (screenWidth / 1280f));
        int prayerImageHeight = (int) (45 * (screenHeight / 800f));

        Bitmap bitmap = Bitmap.createBitmap(prayerImageWidth, prayerImageHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();

        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setTypeface(this.tfMain);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize((int) (30 * (screenHeight / 800f)));
        paint.setColor(Color.WHITE);

        canvas.drawText("" + day, prayerImageWidth / 2.0f, (prayerImageHeight / 1.5f), paint);

        return bitmap;
    }

    private Bitmap buildMonthUpdate_Tablet(Context context, String prayerTime, int cellCounter, int prayerNumber) {

        int prayerImageWidth = (int) (90 * (screenWidth / 1280f));
        int prayerImageHeight = (int) (45 * (screenHeight / 800f));

        Bitmap bitmap = Bitmap.createBitmap(prayerImageWidth, prayerImageHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();

        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setTypeface(this.tfMain);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize((int) (35 * (screenHeight / 800f)));
        paint.setColor(context.getResources().getColor(R.color.dimer_gray));

        // The time is centred at 37.5 percent of the width, not at the middle, which leaves room
        // to the right for the AM or PM suffix.
        canvas.drawText(prayerTime, prayerImageWidth * 0.375f, (prayerImageHeight / 1.5f), paint);

        // Half the measured width, added to the centre x, gives the right edge of the time text,
        // where the left-aligned suffix starts.
        float p1TimeLength = paint.measureText(prayerTime);
        paint.setTextSize((int) (35 * (screenHeight / 800f)));
        paint.setTextAlign(Paint.Align.LEFT);
        // The suffix follows the prayer's hour: "AM" before noon, "PM" from noon on.
        canvas.drawText(this.mcPrayerTime[cellCounter][prayerNumber].hour() < 12 ? "AM" : "PM", (prayerImageWidth * 0.375f) + (p1TimeLength * 0.5f), (prayerImageHeight / 1.5f), paint);

        return bitmap;
    }

    public boolean isTablet() {
        // From API 13 the smallest width in dp decides, and 600 dp or more counts as a tablet.
        // Older versions compare the screen size bits against XLARGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            if (this.context.getResources().getConfiguration().smallestScreenWidthDp >= 600) {
                return true;
            }
        } else {
            // The mask keeps only the size bits of screenLayout, dropping the other layout flags
            // before the comparison.
            int sizeMask = (this.context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
            if (sizeMask >= Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                return true;
            }
        }
        return false;
    }

    private void getScreenSize() {
        // Reads the pixel size of the default display at the time of the call, and getView does
        // not read it again.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
    }
}
