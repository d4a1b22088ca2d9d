/*
 * Draws one day square of a Hijri month grid as a custom View. It shows the Hijri day label and
 * the Gregorian day label, which gets a month-name prefix on the Gregorian first of the month when
 * the app language is not Arabic. When the day has events, it also shows their count on a
 * folded-corner bitmap. Each constructor reads the screen's pixel size, derives cell size and
 * margins from fixed fractions, and scales the fold bitmap against a reference resolution.
 * setMCDate caches three strings that onDraw only reads, dayType and the selection methods pick
 * the background, and clicks go to the table interface.
 */
package com.RalraVia.CostumeViews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.RalraVia.Interfaces.HijriCalendarTableInterface;
import com.RalraVia.R;
import com.ValreTra.Entity.Date.MCDate;
import com.ValreTra.MCConst;
import com.ValreTra.Model.MCModelEvents;

import java.util.Date;

public class HijriCalendarCell extends View implements View.OnClickListener {

	/**
	 * Fractions of the screen's pixel width and height. On a 720x1184 phone, width is (int)(720 *
	 * 0.128125) = 92 px and height is (int)(1184 * 0.08541667) = 101 px.
	 */
	final static float phoneWidthPercentage = 0.128125f;
	final static float phoneHeightPercentage = 0.08541667f;

	/**
	 * setCellSize multiplies both margin fractions by the screen height. On a 1184 px tall phone
	 * this gives marginLeft (int)5.55 = 5 and marginTop (int)3.7 = 3.
	 */
	final static float phoneWidthMarginPercentage = 0.0046875f;
	final static float phoneHeightMarginPercentage = 0.003125f;

	final static float tabletWidthPercentage = 0.09f;
	final static float tabletHeightPercentage = 0.110f;

	final static float tabletWidthMarginPercentage = 0.00378f;
	final static float tabletHeightMarginPercentage = 0.00378f;

	int screenWidth;
	int screenHeight;

	int width;
	int height;

	int marginLeft;
	int marginTop;

	private Typeface tf;
	private Typeface tfMain;
	private Typeface tfBold;

	/**
	 * Day labels indexed by day of month minus one, so day 1 reads element 0. A day outside
	 * 1..array length throws ArrayIndexOutOfBoundsException.
	 */
	private String[] numbers_31;

	/**
	 * A null date marks a blank padding cell, and onDraw then draws nothing but the background.
	 */
	private MCDate date = null;

	/**
	 * 0 is a padding cell that cannot be selected, 1 a normal day, and 2 a day the table marks as
	 * Friday or Saturday.
	 */
	private int dayType = 0;

	private boolean isToday = false;

	private boolean selectedDay = false;

	private String hijriString = "";
	private String gregorianString = "";
	private String eventsString = "";

	private Paint paint = new Paint();

	/**
	 * Decoded unscaled when the field is initialised, before any constructor body runs; every
	 * constructor then replaces it with a copy scaled to the screen.
	 */
	private Bitmap foldBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.calendarcellfold);

	private HijriCalendarTableInterface hijriCalendarTableInterface;

	public HijriCalendarCell(Context context, HijriCalendarTableInterface hcti) {
		super(context);
		setMainTypeFace();
		getScreenSize();
		setCellSize();
		paint.setAntiAlias(true);
		numbers_31 = getResources().getStringArray(R.array.numbers_31);
		if (isTablet()) {
			// Tablets scale from a 1280x800 reference, as in the other constructors.
			foldBitmap = Bitmap.createScaledBitmap(foldBitmap, (int) (foldBitmap.getWidth() * (screenWidth / 1280f)), (int) (foldBitmap.getHeight() * (screenHeight / 800f)), true);
		} else {
			// Phones scale against a 720x1184 reference, so a 1440x2368 screen doubles the bitmap
			// in both directions.
			foldBitmap = Bitmap.createScaledBitmap(foldBitmap, (int) (foldBitmap.getWidth() * (screenWidth / 720f)), (int) (foldBitmap.getHeight() * (screenHeight / 1184f)), true);
		}

		hijriCalendarTableInterface = hcti;

		setOnClickListener(this);
	}

	/**
	 * The date must be non-null, because its Hijri day is read at once to fill the cached strings.
	 */
	public HijriCalendarCell(Context context, MCDate mcDate, HijriCalendarTableInterface hcti) {
		super(context);
		setMainTypeFace();
		getScreenSize();
		setCellSize();
		paint.setAntiAlias(true);
		numbers_31 = getResources().getStringArray(R.array.numbers_31);
		if (isTablet()) {
			foldBitmap = Bitmap.createScaledBitmap(foldBitmap, (int) (foldBitmap.getWidth() * (screenWidth / 1280f)), (int) (foldBitmap.getHeight() * (screenHeight / 800f)), true);
		} else {
			foldBitmap = Bitmap.createScaledBitmap(foldBitmap, (int) (foldBitmap.getWidth() * (screenWidth / 720f)), (int) (foldBitmap.getHeight() * (screenHeight / 1184f)), true);
		}
		date = mcDate;

		setIsToday();

		hijriCalendarTableInterface = hcti;

		setOnClickListener(this);

		setTextHijriDateTextView(date.getHijriCalendar().getDayOfMonth());
		setTextGregorianDateTextView(date);
		setTextEventsTextView(date);
	}

	public HijriCalendarCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMainTypeFace();
		getScreenSize();
		setCellSize();
		paint.setAntiAlias(true);
		numbers_31 = getResources().getStringArray(R.array.numbers_31);
		if (isTablet()) {
			foldBitmap = Bitmap.createScaledBitmap(foldBitmap, (int) (foldBitmap.getWidth() * (screenWidth / 1280f)), (int) (foldBitmap.getHeight() * (screenHeight / 800f)), true);
		} else {
			foldBitmap = Bitmap.createScaledBitmap(foldBitmap, (int) (foldBitmap.getWidth() * (screenWidth / 720f)), (int) (foldBitmap.getHeight() * (screenHeight / 1184f)), true);
		}

		// Layout-inflated cells start on the current date and keep no table interface, so a click
		// on one has no table to tell.
		setMCDate(new MCDate(new Date()));
		setIsToday();

		setOnClickListener(this);

		setTextHijriDateTextView(date.getHijriCalendar().getDayOfMonth());
		setTextGregorianDateTextView(date);
	}

	/**
	 * A single Paint is reused for every string, so each step sets colour, size, alignment and
	 * typeface before drawing, since whatever the previous step left stays in effect.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (date != null) {

			if (isTablet()) {
				paint.setColor(getResources().getColor(R.color.icons_color));
				// Text sizes scale with screen height against the reference height. For example,
				// 20 * (1600 / 800f) gives 40 px on a 1600 px tall tablet.
				paint.setTextSize(20 * (screenHeight / 800f));
				paint.setTextAlign(Paint.Align.RIGHT);
				paint.setTypeface(tfBold);
				canvas.drawText(hijriString, width - marginLeft, ((height / 4f) - (marginTop * 0.5f)), paint);
				
				if (!eventsString.equals("")) {
					// The fold is anchored to the bottom-right corner. Alignment is still RIGHT
					// from the Hijri step, so the count ends one eighth of the fold's width in
					// from the cell edge.
					canvas.drawBitmap(foldBitmap, (width - foldBitmap.getWidth()), (height - foldBitmap.getHeight()), paint);
					paint.setColor(Color.WHITE);
					paint.setTextSize(20 * (screenHeight / 800f));
					canvas.drawText(eventsString, width - (foldBitmap.getWidth() / 8f), height - (foldBitmap.getHeight() / 4f), paint);
				}

				paint.setColor(getResources().getColor(R.color.icons_color));
				paint.setTextSize(17 * (screenHeight / 800f));
				paint.setTypeface(tf);
				canvas.drawText(gregorianString, width - marginLeft, ((height / 2f) - (marginTop * 2)), paint);

			} else {

				// Arabic gets larger Gregorian and event text than other languages.
				int gregorianSizeRate, eventsSizeRate;
				if (MCConst.APPLANGARABIC()) {
					gregorianSizeRate = 26;
					eventsSizeRate = 20;
				} else {
					gregorianSizeRate = 23;
					eventsSizeRate = 17;
				}
				paint.setColor(getResources().getColor(R.color.icons_color));
				paint.setTextSize(50 * (screenHeight / 1184f));
				paint.setTextAlign(Paint.Align.CENTER);
				paint.setTypeface(tfMain);
				// The Hijri label is centred horizontally with its baseline about two thirds down
				// the cell.
				canvas.drawText(hijriString, width / 2, ((float) (height - marginTop) / 1.5f), paint);

				paint.setColor(getResources().getColor(R.color.icons_color));
				paint.setTextSize(gregorianSizeRate * (screenHeight / 1184f));
				paint.setTextAlign(Paint.Align.RIGHT);
				paint.setTypeface(tf);
				canvas.drawText(gregorianString, width - marginLeft, ((float) (height - marginTop) / 4.6f), paint);

				if (!eventsString.equals("")) {
					canvas.drawBitmap(foldBitmap, (width - foldBitmap.getWidth()), (height - foldBitmap.getHeight()), paint);
					paint.setColor(Color.WHITE);
					paint.setTypeface(tfBold);
					paint.setTextSize(eventsSizeRate * (screenHeight / 1184f));
					canvas.drawText(eventsString, width - (foldBitmap.getWidth() / 8f), height - (foldBitmap.getHeight() / 4f), paint);
				}
			}

		}
	}

	/**
	 * Ignores the parent's measure specs and always reports the size computed in setCellSize.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(width, height);
	}

	private void setMainTypeFace() {
		if (MCConst.APPLANGARABIC()) {
			tfMain = Typeface.createFromAsset(getContext().getAssets(), "fonts/aeSharjah.ttf");
			tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Arial.ttf");
			tfBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/ArialBold.ttf");
		} else {
			tfMain = Typeface.createFromAsset(getContext().getAssets(), "fonts/vevey.ttf");
			tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Helvetica.ttf");
			tfBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/HelveticaBold.ttf");
		}
	}

	/**
	 * A dayType outside 0..2 leaves the current background unchanged.
	 */
	private void setBackgroundColor() {
		if (dayType == 0) {
			setBackgroundResource(R.color.dim_gray);
		} else if (dayType == 1) {
			setBackgroundResource(R.drawable.hijri_calendar_cell_color);
		} else if (dayType == 2) {
			setBackgroundResource(R.drawable.hijri_calendar_cell_week_end_color);
		}
	}

	private void setCellSize() {
		if (isTablet()) {
			width = (int) (screenWidth * tabletWidthPercentage);
			height = (int) (screenHeight * tabletHeightPercentage);

			marginLeft = (int) (screenHeight * tabletWidthMarginPercentage);
			marginTop = (int) (screenHeight * tabletHeightMarginPercentage);
		} else {
			width = (int) (screenWidth * phoneWidthPercentage);
			height = (int) (screenHeight * phoneHeightPercentage);

			marginLeft = (int) (screenHeight * phoneWidthMarginPercentage);
			marginTop = (int) (screenHeight * phoneHeightMarginPercentage);
		}
	}

	/**
	 * Requires a non-null date.
	 */
	private void setIsToday() {
		isToday = date.isToday();
	}

	private boolean getIsToday() {
		return isToday;
	}

	public boolean getIsSelected() {
		return selectedDay;
	}

	public void setIsSelected(boolean s) {
		this.selectedDay = s;
	}

	/**
	 * Always applies the plain type background, so a today or selected look is lost until one of
	 * the selection methods runs again.
	 */
	public void setDayType(int t) {
		this.dayType = t;
		setBackgroundColor();
	}

	/**
	 * With null, the Hijri call gets -1, which is the only value that empties that label. isToday
	 * is not updated, so it keeps the previous date's value.
	 */
	public void setMCDate(MCDate mcDate) {
		date = mcDate;

		if (date == null) {
			setTextHijriDateTextView(-1);
			setTextGregorianDateTextView(date);
			setTextEventsTextView(date);
		} else {
			setIsToday();
			setTextHijriDateTextView(date.getHijriCalendar().getDayOfMonth());
			setTextGregorianDateTextView(date);
			setTextEventsTextView(date);
		}
	}

	public MCDate getMCDate() {
		return date;
	}

	/**
	 * Throws NullPointerException on a padding cell whose date is null.
	 */
	public int getDay() {
		return date.getHijriCalendar().getDayOfMonth();
	}

	/**
	 * Negative values empty the label. Zero would read index -1 and throw.
	 */
	public void setTextHijriDateTextView(int text) {
		if (text < 0) {
			hijriString = "";
		} else {
			hijriString = numbers_31[text - 1];
		}
	}

	public void setTextGregorianDateTextView(MCDate date) {
		if (date == null) {
			gregorianString = "";
		} else {
			int temp_day = date.getGregorianCalendar().getDayOfMonth();
			// On Gregorian day 1, non-Arabic apps prefix the month name. Phones keep only its
			// first three characters, a space, then the day label.
			if (temp_day == 1 && !MCConst.APPLANGARABIC()) {
				String month = date.getGregorianCalendar().monthOfYear().getAsText();
				if (!isTablet()) {
					gregorianString = month.subSequence(0, 3) + " " + numbers_31[temp_day - 1];
				} else {
					gregorianString = month + " " + numbers_31[temp_day - 1];
				}

			} else {
				gregorianString = numbers_31[temp_day - 1];
			}
		}

	}

	public void setTextEventsTextView(MCDate date) {
		if (date == null) {
			eventsString = "";
		} else {
			MCModelEvents mcModelEvents = new MCModelEvents();
			// stringifyNumber converts the event count to text. An empty result is what stops
			// onDraw from drawing the fold and count.
			eventsString = mcModelEvents.eventsForDate(date).length == 0 ? "" : MCDate.stringifyNumber(mcModelEvents.eventsForDate(date).length);
		}
	}

	/**
	 * Padding cells (dayType 0) are never marked selected. Today's cell uses its own drawable.
	 */
	public void setAsSelectedCalendarCell() {
		if (dayType != 0) {
			setIsSelected(true);
			if (getIsToday()) {
				setBackgroundResource(R.drawable.hijri_calendar_cell_today);
			} else {
				setBackgroundResource(R.color.calendar_selected_color);
			}
		}
	}

	/**
	 * Restores the type background, choosing the today variant when the cell holds today.
	 */
	public void setAsUnselectedCalendarCell() {
		if (dayType != 0) {
			setIsSelected(false);
			if (getIsToday()) {
				if (dayType == 1) {
					setBackgroundResource(R.drawable.hijri_calendar_cell_today_not_selected);
				} else if (dayType == 2) {
					setBackgroundResource(R.drawable.hijri_calendar_cell_today_weed_end_not_selected);
				}
			} else {
				if (dayType == 1) {
					setBackgroundResource(R.drawable.hijri_calendar_cell_color);
				} else if (dayType == 2) {
					setBackgroundResource(R.drawable.hijri_calendar_cell_week_end_color);
				}
			}
		}
	}

	/**
	 * Without an interface the click does nothing. A padding cell with a null date skips selection
	 * and the title bar but still posts events for null.
	 */
	public void onClick(View v) {

		if (hijriCalendarTableInterface == null)
			return;
		if (date != null) {
			hijriCalendarTableInterface.setSelectedCalendarCell(this);
			hijriCalendarTableInterface.changeTitleBarTo(date);
		}
		hijriCalendarTableInterface.postCellEvents(date);
	}

	@SuppressLint("NewApi")
	private boolean isTablet() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			int screenWidthDp = getResources().getConfiguration().smallestScreenWidthDp;
			if (screenWidthDp >= 600) {
				return true;
			} else {
				return false;
			}
		}
		return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	/**
	 * Reads the default display's size in pixels once, so the sizes follow the orientation at
	 * construction time.
	 */
	private void getScreenSize() {
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;
	}
}
