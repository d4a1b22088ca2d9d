/*
 * Refreshes every placed instance of the AppWidget provider with the current prayer status, then
 * stops itself. Each start measures the display to get a scale factor, works out from today's or
 * tomorrow's prayer times which prayer comes next and which phase the present moment is in (before
 * athan, waiting for eqama, or praying), and stores the resulting labels in string fields.
 * Depending on the saved widget state it then draws either the single-prayer "now" layout or the
 * six-prayer "day" layout into bitmaps and pushes them with click handlers. The screen measurement
 * and the prayer computation must run before either build method, since both read the fields they
 * fill.
 */
package com.RalraVia;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.ValreTra.Entity.Date.MCDate;
import com.ValreTra.Entity.Prayer.EPrayer;
import com.ValreTra.Entity.Prayer.ETimeState;
import com.ValreTra.Entity.Prayer.MCPrayerTime;
import com.ValreTra.IC.Settings.ICWidgetSettings;
import com.ValreTra.MCConst;
import com.ValreTra.Model.MCModelPrayerTimes;

import java.util.ArrayList;

public class WidgetService extends Service {

	// WIDGET STATE
	public final static String WIDGET_VIEW_NOW = "WIDGET_VIEW_NOW";
	public final static String WIDGET_VIEW_DAY = "WIDGET_VIEW_DAY";

	// WIDGET IMAGES AND TEXT VIEWS
	private final static int[] prayerDayImages = { R.drawable.widget04_1, R.drawable.widget04_2, R.drawable.widget04_3, R.drawable.widget04_4,
			R.drawable.widget04_5, R.drawable.widget04_6 };
	/**
	 * Indexed by currentPrayer in buildNowUpdate, so it needs one image for each prayer index that
	 * getPrayer can return.
	 */
	private final static int[] prayerNowImages = { R.drawable.widget02_1, R.drawable.widget02_2, R.drawable.widget02_3, R.drawable.widget02_4,
			R.drawable.widget02_5, R.drawable.widget02_6 };
	/**
	 * Image view ids of the six day cells, in the same order as prayerTimes; buildDayUpdate uses
	 * one counter, bounded by prayerDayImages.length, to index this array, prayerTimes and the
	 * bitmaps.
	 */
	private final static int[] prayerTextDay_ID = { R.id.widgetDayPrayerTime0, R.id.widgetDayPrayerTime1, R.id.widgetDayPrayerTime2,
			R.id.widgetDayPrayerTime3, R.id.widgetDayPrayerTime4, R.id.widgetDayPrayerTime5 };

	// MCPRAYERTIME ARRAYS
	private MCModelPrayerTimes prayerTimesModel;
	private MCPrayerTime nextPrayer;
	private MCDate referenceDate;
	/**
	 * Static, so the value is shared by every instance of the service and kept between starts; it
	 * is written in setMCPrayerTime and read in buildNowUpdate.
	 */
	private static int currentPrayer;
	private MCPrayerTime[] prayerTimes;
	boolean _invalidateDate;
	// SCREEN SIZE
	private int screenHeight;
	private int screenWidth;
	/**
	 * Equals 1.0 on a 720x1184 display; every pixel size in the build methods is multiplied by it.
	 */
	private float aspectRatio;

	// STRINGS
	private String HomePrayerNameString = "";
	/**
	 * Filled by setMCPrayerTime and drawn by buildNowUpdate; they stay empty until the first
	 * computation.
	 */
	private String HomePrayerTimeString = "";
	private String HomePrayerPrevTitleString = ""; 
	private String HomePrayerPrevCountString = "";
	private String HomePrayerSubTitleString = ""; 
	private String HomePrayerSubCountString = "";
    
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// get screen size and pro
		getScreenSizeAndPro();

		// setting MCPrayerTime
		setMCPrayerTime();

		ICWidgetSettings settings = ICWidgetSettings.getSettings();

		// A stored state that matches neither constant leaves the widgets untouched, but the
		// service still stops.
		if (settings.loadWidgetState().equals(WIDGET_VIEW_NOW))
			setNowWidget(this);
		else if (settings.loadWidgetState().equals(WIDGET_VIEW_DAY))
			setDayWidget(this);

		// All drawing above runs synchronously, so the service can stop as soon as the widgets are
		// pushed.
		stopSelf();

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so the service cannot be bound and is only ever started.
		return null;
	}

	private void setMCPrayerTime() {

		prayerTimesModel = new MCModelPrayerTimes();

		referenceDate = MCDate.dateNow();
		nextPrayer = null;

		MCDate dateNow = MCDate.dateNow();
		MCDate dateTomorrow = MCDate.dateTomorrowGregorian();

		// Today's times are loaded first only to find when Isha ends; the list is reloaded below
		// for the chosen reference date.
		prayerTimes = prayerTimesModel.prayerTimesDayForDate(dateNow);
		if (_invalidateDate) {
			referenceDate = dateNow;
			_invalidateDate = false;
		}
		
		
		int minutesRef = dateNow.gregorianDate.athanMinutes();

		// start counting for tomorrow prayers after isha athan + eqama + prayer
		int lastMoment = prayerTimes[EPrayer.getIndex(EPrayer.ESHA)].athanMinutes() + prayerTimes[EPrayer.getIndex(EPrayer.ESHA)].eqamaMinutes() + prayerTimes[EPrayer.getIndex(EPrayer.ESHA)].prayerMinutes();
		// For example, with Isha's athan at minute 1200, eqama 15 and prayer 10, lastMoment is
		// 1225, so at minute 1230 the widget switches to the next day.
		boolean shouldSwitch = minutesRef >= lastMoment;

		boolean isReferenceDateToday = referenceDate.isOnSameGregorianDayAsDate(dateNow);
		boolean isReferenceDateTomorrow = referenceDate.isOnSameGregorianDayAsDate(dateTomorrow);

		// Moves to tomorrow's times once Isha's prayer window is over, and falls back to today if
		// the reference date is on neither day.
		if (!isReferenceDateTomorrow && shouldSwitch) {
			referenceDate = dateTomorrow;
		} else if (!isReferenceDateTomorrow && !isReferenceDateToday) {
			referenceDate = dateNow;
		}

		prayerTimes = prayerTimesModel.prayerTimesDayForDate(referenceDate);

		ArrayList<Integer> timeLefts = new ArrayList<Integer>(6);
		ETimeState timeState = ETimeState.ATHAN;

		// The first prayer whose window has not ended becomes nextPrayer and fixes the phase. For
		// example, with Dhuhr's athan at 720, eqama 20 and prayer 10, at minute 730 the athan has
		// passed but 740 > 730, so the state is EQAMA. Every other entry still adds one count, so
		// timeLefts stays index-aligned with prayerTimes.
		for (MCPrayerTime time : prayerTimes) {
			if (nextPrayer == null && time.athanMinutes() > minutesRef) {
				nextPrayer = time;
				timeLefts.add(dateNow.secondsTillAthan(time));
			} else if (nextPrayer == null && time.athanMinutes() + time.eqamaMinutes() > minutesRef) {
				nextPrayer = time;
				timeState = ETimeState.EQAMA;
				timeLefts.add(dateNow.secondsSinceAthan(time));
			} else if (nextPrayer == null && time.athanMinutes() + time.eqamaMinutes() + time.prayerMinutes() > minutesRef) {
				nextPrayer = time;
				timeState = ETimeState.PRAYER;
				timeLefts.add(dateNow.secondsSinceAthan(time));
			} else if (time.athanMinutes() <= minutesRef && !shouldSwitch) {
				timeLefts.add(dateNow.secondsSinceAthan(time));
			} else {
				timeLefts.add(dateNow.secondsTillAthan(time));
			}

		}

		// If no time of the chosen day lies after the current minute, Fajr is taken as next and
		// its slot is overwritten with a countdown.
		if (nextPrayer == null) {
			nextPrayer = prayerTimes[EPrayer.getIndex(EPrayer.FAJR)];
			timeLefts.set(EPrayer.getIndex(EPrayer.FAJR), dateNow.secondsTillAthan(nextPrayer));
		}

		// set previous prayer
		MCPrayerTime prevPrayer = prayerTimes[(nextPrayer.getPrayer() + 5) % 6];
		int prevSeconds = dateNow.secondsSinceAthan(prevPrayer);

		String nextPrayerCount = null;
		String nextPrayerTitle = null;

		// set next prayer
		for (int i = EPrayer.getIndex(EPrayer.FAJR); i <= EPrayer.getIndex(EPrayer.ESHA); i++) {
			// For example, with next prayer index 2 and i = 0, offset is 2; the label text can
			// depend on how far each prayer is from the next one.
			int offset = nextPrayer.getPrayer() - i;
			int second = timeLefts.get(i);

			String prayTitleLabel = MCPrayerTime.IC_stringifyPrayersViewForPrayer(EPrayer.getEPrayer(i), timeState, offset);
			// Keeps only the first five characters of the counter text; a shorter string would
			// throw.
			String prayCountLabel = MCDate.stringifyCounterWithSeconds(second).substring(0, 5);
			
			// Labels are built for all six prayers, but only those of the next prayer are kept.
			if (i == nextPrayer.getPrayer()) {
				nextPrayerTitle = prayTitleLabel;
				nextPrayerCount = prayCountLabel;
				currentPrayer = nextPrayer.getPrayer();
			}

		}

		HomePrayerNameString = nextPrayer.prayerName();
		HomePrayerTimeString = nextPrayer.prayerTime();
		HomePrayerSubTitleString = nextPrayerTitle;
		HomePrayerSubCountString = nextPrayerCount;
		
		String prevTitle = null;		
		String prevCount = null;
		int secRef = 0;
		
		// The second counter depends on the phase: before the athan it counts up from the previous
		// prayer's athan, while waiting it counts to the eqama, and while praying it counts to the
		// prayer's end.
		switch (timeState) {
		case ATHAN:
			prevTitle = String.format("%s %s", RalraViaApplication.getAppContext().getResources().getString(R.string.Time_Since), prevPrayer.prayerName().toUpperCase());
			secRef = prevSeconds;
			break;
		case EQAMA:
			prevTitle = RalraViaApplication.getAppContext().getResources().getString(R.string.Time_eqama);
			secRef = dateNow.secondsTillEqama(nextPrayer);
			break;
		case PRAYER:
			prevTitle = RalraViaApplication.getAppContext().getResources().getString(R.string.Time_praying);
			secRef = dateNow.secondsTillPrayer(nextPrayer);
			break;
		default:
			break;
		}
		
		// Cut to five characters in the same way as the next-prayer counter.
		prevCount = MCDate.stringifyCounterWithSeconds(secRef).substring(0,5);
		HomePrayerPrevTitleString = prevTitle;
		HomePrayerPrevCountString = prevCount;
	}

	private void setNowWidget(Context context) {

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		ComponentName thisWidget = new ComponentName(context, AppWidget.class);
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

		// Each widget id gets its own freshly built RemoteViews.
		for (int i = 0; i < appWidgetIds.length; i++) {

			int appWidgetId = appWidgetIds[i];

			RemoteViews views = buildNowUpdate(context);

			// for refresh
			Intent intent = new Intent(context, WidgetReceiver.class);
			intent.setAction("NOW_CLICK");
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
			// With request code 0 and FLAG_UPDATE_CURRENT, every id shares one PendingIntent whose
			// extras are replaced; it carries all ids, so a tap on any instance reaches the
			// receiver with the full list.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			views.setOnClickPendingIntent(R.id.widgetNowToggleButton, pendingIntent);
			views.setOnClickPendingIntent(R.id.widgetTabBar, pendingIntent);

			// for launching application
			Intent intent_open_activity = new Intent(context.getApplicationContext(), MainFragmentActivity.class);
			// Tapping the widget body opens the main activity, while the toggle button and tab bar
			// send the broadcast.
			PendingIntent pending = PendingIntent.getActivity(context, 0, intent_open_activity, PendingIntent.FLAG_UPDATE_CURRENT);
			views.setOnClickPendingIntent(R.id.widget_now, pending);

			appWidgetManager.updateAppWidget(appWidgetId, views);
		}
	}

	private void setDayWidget(Context context) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		ComponentName thisWidget = new ComponentName(context, AppWidget.class);
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
		
		for (int i = 0; i < appWidgetIds.length; i++) {
			int appWidgetId = appWidgetIds[i];

			RemoteViews views = buildDayUpdate(context);
			// for refresh
			Intent intent = new Intent(context, WidgetReceiver.class);
			// The action differs from the now layout's, so the two broadcast PendingIntents stay
			// distinct even with the same request code.
			intent.setAction("DAY_CLICK");
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			views.setOnClickPendingIntent(R.id.widgetDayToggleButton, pendingIntent);
			views.setOnClickPendingIntent(R.id.widgetTabBar, pendingIntent);
			
			//for launching application
			Intent intent_open_activity = new Intent(context, MainFragmentActivity.class);
			PendingIntent pending = PendingIntent.getActivity(context, 0, intent_open_activity, PendingIntent.FLAG_UPDATE_CURRENT);
			views.setOnClickPendingIntent(R.id.widget_day, pending);

			appWidgetManager.updateAppWidget(appWidgetId, views);
		}
	}
	
	private RemoteViews buildNowUpdate(Context context) {

		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_now_layout);

		// For example, on a 1080x1920 display aspectRatio is (1184*1080)/(720*1920), about 0.925,
		// so the bitmaps are 227x212 pixels.
		int width = (int) (246 * aspectRatio);
		int height = (int) (230 * aspectRatio);

		// The cast truncates each size to whole pixels before it is widened back to float.
		float prayerNameSize = (int) (92.42f * aspectRatio);
		float prayerTimeSize = (int) (82.97f * aspectRatio);
		float smallPrayerTextSize = (int) (25f * aspectRatio);
		float bigPrayerTextSize = (int) (28f * aspectRatio);
		int widgetNowPrayerPadding = (int) (10f * aspectRatio);
		int widgetNowPrayerCountPadding = (int) (30f * aspectRatio);

		// create new bitmap to show in widget
		Bitmap nowPrayerTextBitmapName = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Bitmap nowPrayerTextBitmapCounter = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		Canvas canvasName = new Canvas(nowPrayerTextBitmapName);
		Canvas canvasCounter = new Canvas(nowPrayerTextBitmapCounter);
		Paint paint = new Paint();
		Typeface light = null;
		Typeface regular = null;
		Typeface bold = null;

		// Arabic text gets different font files and larger counter sizes (33 and 35 instead of 25
		// and 28 before scaling).
		if (MCConst.APPLANGARABIC()) {
			regular = Typeface.createFromAsset(context.getAssets(), "fonts/aeSharjah.ttf");
			bold = Typeface.createFromAsset(context.getAssets(), "fonts/ArialBold.ttf");
			light = Typeface.createFromAsset(context.getAssets(), "fonts/Arial.ttf");
			smallPrayerTextSize = (int) (33f * aspectRatio);
			bigPrayerTextSize = (int) (35f * aspectRatio);
		} else {
			regular = Typeface.createFromAsset(context.getAssets(), "fonts/vevey.ttf");
			bold = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaBold.ttf");
			light = Typeface.createFromAsset(context.getAssets(), "fonts/Helvetica.ttf");
		}

		paint.setAntiAlias(true);
		paint.setSubpixelText(true);
		paint.setTypeface(regular);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(context.getResources().getColor(R.color.icons_color));
		paint.setTextSize(prayerNameSize);
		// The name sits just above the bitmap's middle, and the time below it, because the font
		// metric top is negative.
		canvasName.drawText(HomePrayerNameString, widgetNowPrayerPadding, nowPrayerTextBitmapName.getHeight() / 2 - paint.getFontMetrics().bottom / 4f, paint);
		paint.setColor(context.getResources().getColor(R.color.dimer_gray));
		paint.setTextSize(prayerTimeSize);
		canvasName.drawText(HomePrayerTimeString, widgetNowPrayerPadding, nowPrayerTextBitmapName.getHeight() / 2 - paint.getFontMetrics().top * 0.85f, paint);

		// Font metrics are read after each size and typeface change, so each offset depends on the
		// call order above it.
		paint.setTextSize(smallPrayerTextSize);
		paint.setTypeface(bold);
		// From top to bottom: next-prayer title (middle + 1.5*top), its counter (middle +
		// 0.25*top), the phase title (middle - top), and the phase counter (middle - 2*top).
		canvasCounter.drawText(HomePrayerSubTitleString, widgetNowPrayerCountPadding, nowPrayerTextBitmapCounter.getHeight() / 2 + paint.getFontMetrics().top * 1.5f, paint);
		paint.setTextSize(bigPrayerTextSize);
		paint.setTypeface(light);
		canvasCounter.drawText(HomePrayerSubCountString, widgetNowPrayerCountPadding, nowPrayerTextBitmapCounter.getHeight() / 2 + (paint.getFontMetrics().top * 0.5f) / 2, paint);
		paint.setTextSize(smallPrayerTextSize);
		paint.setTypeface(bold);
		canvasCounter.drawText(HomePrayerPrevTitleString, widgetNowPrayerCountPadding, nowPrayerTextBitmapCounter.getHeight() / 2 - paint.getFontMetrics().top, paint);
		paint.setTextSize(bigPrayerTextSize);
		paint.setTypeface(light);
		canvasCounter.drawText(HomePrayerPrevCountString, widgetNowPrayerCountPadding, nowPrayerTextBitmapCounter.getHeight() / 2 - paint.getFontMetrics().top * 2, paint);

		// The background image follows the next prayer's index.
		views.setImageViewResource(R.id.widgetNowPrayerImageView, prayerNowImages[currentPrayer]);
		views.setImageViewBitmap(R.id.widgetNowPrayerNameTextView, nowPrayerTextBitmapName);
		views.setImageViewBitmap(R.id.widgetNowRemainnigTimeTextView, nowPrayerTextBitmapCounter);

		return views;
	}

	private RemoteViews buildDayUpdate(Context context) {

		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_day_layout);
		
		// Every cell is 139x114 before scaling; the upper and lower rows currently have equal
		// heights.
		int width = (int) (139 * aspectRatio);
		int heightUpper = (int) (114 * aspectRatio);
		int heightLower = (int) (114 * aspectRatio);		
		float prayerTextSize = (int) (46.94f * aspectRatio);
		int widgetDayPrayerTimePadding = (int) (10f * aspectRatio);
		Bitmap[] dayPrayerTextBitmap = new Bitmap[prayerDayImages.length];

		// create new bitmap to show in widget
		for (int i = 0; i < prayerDayImages.length; i++) {
			if (i < 3)
				dayPrayerTextBitmap[i] = Bitmap.createBitmap(width, heightUpper, Bitmap.Config.ARGB_8888);
			else
				dayPrayerTextBitmap[i] = Bitmap.createBitmap(width, heightLower, Bitmap.Config.ARGB_8888);
		}

		Canvas[] canvasPrayer = new Canvas[prayerDayImages.length];

		for (int i = 0; i < prayerDayImages.length; i++)
			canvasPrayer[i] = new Canvas(dayPrayerTextBitmap[i]);

		Paint paint = new Paint();
		Typeface regular = null;

		// TODO : here we must load bold and light version of font
		if (MCConst.APPLANGARABIC()) {
			regular = Typeface.createFromAsset(context.getAssets(), "fonts/aeSharjah.ttf");
		} else {
			regular = Typeface.createFromAsset(context.getAssets(), "fonts/vevey.ttf");
		}

		paint.setAntiAlias(true);
		paint.setSubpixelText(true);
		paint.setTypeface(regular);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(prayerTextSize);
		
		int i;
		// Assumes prayerTimes holds at least as many entries as there are day cells; each cell
		// shows one prayer's name over its time, and the color is reset for each cell.
		for (i = 0; i < prayerDayImages.length; i++) {
			paint.setColor(context.getResources().getColor(R.color.icons_color));
			canvasPrayer[i].drawText(prayerTimes[i].prayerName(), widgetDayPrayerTimePadding, dayPrayerTextBitmap[i].getHeight() / 2 - paint.getFontMetrics().bottom / 4f, paint);
			paint.setColor(context.getResources().getColor(R.color.dimer_gray));
			canvasPrayer[i].drawText(prayerTimes[i].prayerTime(), widgetDayPrayerTimePadding, dayPrayerTextBitmap[i].getHeight() / 2 - paint.getFontMetrics().top, paint);
			views.setImageViewBitmap(prayerTextDay_ID[i], dayPrayerTextBitmap[i]);
		}
		
		return views;
	}

	private void getScreenSizeAndPro() {
		WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;
		// calculate the view size ratio
		aspectRatio = (1184f * screenWidth) / (720f * screenHeight);
	}
}
