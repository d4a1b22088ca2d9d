/*
 * Builds a month grid of 35 HijriCalendarCell views in five inflated table rows under a title row
 * of seven day names. The constructor sizes title and cell layout params from screen fractions,
 * fills the title row, and fills the cells 170 ms later. Each date is placed at a column offset
 * derived from the month's first-day index and the Hijri offset setting. Friday and Saturday dates
 * get dayType 2 and other dates dayType 1. resetCalendar later rewrites the same cells for another
 * month, and selection is passed on to the HijriCalendarTableInterface.
 */
package com.RalraVia.CostumeViews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.RalraVia.Interfaces.HijriCalendarTableInterface;
import com.RalraVia.R;
import com.ValreTra.Entity.Date.MCDate;
import com.ValreTra.Managers.SettingsManager.MCSettingsManager;

import org.joda.time.DateTimeConstants;

import java.util.ArrayList;

public class HijriCalendarTable extends TableLayout {
	/**
	 * The same fractions HijriCalendarCell uses; here they become the TableRow layout params
	 * applied to every cell.
	 */
	final static float phoneWidthPercentage = 0.128125f;
	final static float phoneHeightPercentage = 0.08541667f;

	final static float phoneWidthMarginPercentage = 0.0046875f;
	final static float phoneHeightMarginPercentage = 0.003125f;

	/**
	 * Passed as the title cells' height fraction on phones and tablets alike; a 1184 px tall
	 * screen gets (int)86.3 = 86 px.
	 */
	final static float phonedayNameWidthPercentage = 0.07291667f;

	final static float tabletWidthPercentage = 0.09f;
	final static float tabletHeightPercentage = 0.110f;

	final static float tabletWidthMarginPercentage = 0.00378f;
	final static float tabletHeightMarginPercentage = 0.00378f;

	final static float tabletdayNameWidthPercentage = 0.06f;

	/**
	 * Day-name labels read in the same order as daysId, one per title column.
	 */
	private String[] dayNameImgsWithFirstDaySun = getResources().getStringArray(R.array.daysSUN);

	private int[] daysId = { R.id.day1OfWeek, R.id.day2OfWeek, R.id.day3OfWeek, R.id.day4OfWeek, R.id.day5OfWeek, R.id.day6OfWeek, R.id.day7OfWeek };

	/**
	 * Five rows of seven give the 35 slots; cell i goes into row i / 7.
	 */
	private int[] rowId = { R.id.calendarRow1, R.id.calendarRow2, R.id.calendarRow3, R.id.calendarRow4, R.id.calendarRow5 };

	private HijriCalendarCell[] hijriCalendarCell;

	float widthOfCell;
	float heightOfCell;

	int screenWidth;
	int screenHeight;

	private MCDate mcDate;
	private ArrayList<MCDate> dates;

	private HijriCalendarTableInterface hijriCalendarTableInterface;

	private TableRow.LayoutParams cellParm;
	private TableRow.LayoutParams titleCellParm;

	/**
	 * The layout must be inflated before the title row is looked up, and titleCellParm must exist
	 * before setTitleRowContent applies it.
	 */
	public HijriCalendarTable(Context context, HijriCalendarTableInterface hcti, MCDate date) {
		super(context);
		LayoutInflater.from(getContext()).inflate(R.layout.hijri_calendar_table, this);

		getScreenSize();
		hijriCalendarCell = new HijriCalendarCell[35];
		if (isTablet()) {
			widthOfCell = tabletWidthPercentage;
			heightOfCell = tabletHeightPercentage;
		} else {
			widthOfCell = phoneWidthPercentage;
			heightOfCell = phoneHeightPercentage;
		}
		hijriCalendarTableInterface = hcti;
		mcDate = date;
		dates = mcDate.datesForMonth();

		setTableCellSize(widthOfCell, heightOfCell);
		setTableTitleCellSize(widthOfCell, phonedayNameWidthPercentage);
		setTitleRowContent();

		// Runs on the looper of the constructing thread. Until it fires every cell slot is null,
		// which is why resetCalendar checks slot 0.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				setCalendar();
			}
		}, 170);
	}

	public HijriCalendarCell[] getHijriCalendarCell() {
		return hijriCalendarCell;
	}

	public void setSelectedCalendarCell(HijriCalendarCell hijriCalendarCell) {
		hijriCalendarTableInterface.setSelectedCalendarCell(hijriCalendarCell);
	}

	private void setTitleRowContent() {
		ViewGroup titleRow = (ViewGroup) findViewById(R.id.calendarTitleRow);
		String[] dayNameImgs = dayNameImgsWithFirstDaySun;
		for (int i = 0; i < daysId.length; i++) {
			TextView dayName = (TextView) titleRow.findViewById(daysId[i]);
			dayName.setText(dayNameImgs[i]);
			findViewById(daysId[i]).setLayoutParams(titleCellParm);
		}
	}

	private void setCalendar() {
		// Column of the month's first date. For first-day index 3 and offset 1, |3 - 1 + 7| % 7 =
		// 2, so the first date lands in slot 2.
		final int offSetOfDays = Math.abs(dates.get(0).hijriMonthFirstDayIndex() - MCSettingsManager.generalSettings().hijriOffset() + 7) % 7;
		// Each empty slot is created as a padding cell. Date slots are filled at offset + i, which
		// can be ahead of i; such a cell already exists when the loop reaches it, so it is not
		// reset to padding.
		for (int i = 0; i < hijriCalendarCell.length; i++) {
			if (hijriCalendarCell[i] == null) {
				hijriCalendarCell[i] = new HijriCalendarCell(getContext(), hijriCalendarTableInterface);
				hijriCalendarCell[i].setDayType(0);
			}
			int id;
			if (i < dates.size()) {
				MCDate date = dates.get(i);
				id = offSetOfDays + i;
				// Any date that would land past slot 34 is written to slot 0 instead.
				if (id >= hijriCalendarCell.length) {
					id = 0;
				}
				if (hijriCalendarCell[id] == null) {
					hijriCalendarCell[id] = new HijriCalendarCell(getContext(), hijriCalendarTableInterface);
				}

				hijriCalendarCell[id].setMCDate(date);

				if (date.gregorianDate.date().getDayOfWeek() == DateTimeConstants.FRIDAY || date.gregorianDate.date().getDayOfWeek() == DateTimeConstants.SATURDAY) {

					hijriCalendarCell[id].setDayType(2);
				} else {
					hijriCalendarCell[id].setDayType(1);

				}
			}

			// Cells are added in index order, so their order within each row matches their slot
			// order.
			ViewGroup row = (ViewGroup) findViewById(rowId[i / 7]);
			addCellsToTable(hijriCalendarCell[i], row);
			
			// The cell holding today's date is reported as the selected cell.
			if(hijriCalendarCell[i].getMCDate() != null){
				if(hijriCalendarCell[i].getMCDate().isToday())
					setSelectedCellsInTable(hijriCalendarCell[i]);
			}
		}
	}

	/**
	 * Before the delayed setCalendar has run, only dates and mcDate change, and setCalendar later
	 * lays out the new month.
	 */
	public void resetCalendar(MCDate mcd) {
		dates = mcd.datesForMonth();
		mcDate = mcd;
		if (hijriCalendarCell[0] != null) {
			redrawCalendarContent(mcDate);
		}
	}
	
	private void redrawCalendarContent(MCDate mcd) {
		final int offSetOfDays = Math.abs(dates.get(0).hijriMonthFirstDayIndex() - MCSettingsManager.generalSettings().hijriOffset() + 7) % 7;
		for (int i = 0; i < hijriCalendarCell.length; i++) {

			// Blanks slots outside the new month's range, touching only those that still hold a
			// date.
			if(i < offSetOfDays || i >= dates.size() + offSetOfDays){
				if(hijriCalendarCell[i].getMCDate() != null){
				hijriCalendarCell[i].setDayType(0);
				hijriCalendarCell[i].setMCDate(null);
				hijriCalendarCell[i].invalidate();
				}
			}
		}
		
		for (int i = 0; i < dates.size(); i++) {
			MCDate date = dates.get(i);
			int id = offSetOfDays + i;
			if (id >= hijriCalendarCell.length) {
				id = 0;
			}

			// Assumes all 35 cells already exist, which holds once setCalendar has run.
			hijriCalendarCell[id].setMCDate(date);

			if (date.gregorianDate.date().getDayOfWeek() == DateTimeConstants.FRIDAY || date.gregorianDate.date().getDayOfWeek() == DateTimeConstants.SATURDAY) {

				hijriCalendarCell[id].setDayType(2);
			} else {
				hijriCalendarCell[id].setDayType(1);

			}
			
			 hijriCalendarCell[id].invalidate();
			 
			 // Selects the cell on the same Hijri day as the given date, not necessarily today.
			 if(mcd.isOnSameHijriDayAsDate(date)) 
			 	setSelectedCellsInTable(hijriCalendarCell[id]);

		}
		
	}

	private void setTableTitleCellSize(float widthPercentage, float heightPercentage) {
		int w = (int) (screenWidth * widthPercentage);
		int h = (int) (screenHeight * heightPercentage);
		titleCellParm = new TableRow.LayoutParams(w, h);

		// Phone margin fractions are used on tablets too.
		float widthOfMargin = phoneWidthMarginPercentage;
		float heightOfMargin = phoneHeightMarginPercentage;

		titleCellParm.setMargins((int) (screenWidth * widthOfMargin), (int) (screenHeight * heightOfMargin), (int) (screenWidth * widthOfMargin), (int) (screenHeight * heightOfMargin));
	}

	private void setTableCellSize(float widthPercentage, float heightPercentage) {
		int w = (int) (screenWidth * widthPercentage);
		int h = (int) (screenHeight * heightPercentage);
		cellParm = new TableRow.LayoutParams(w, h);

		float widthOfMargin = phoneWidthMarginPercentage;
		float heightOfMargin = phoneHeightMarginPercentage;

		cellParm.setMargins((int) (screenWidth * widthOfMargin), (int) (screenHeight * heightOfMargin), (int) (screenWidth * widthOfMargin), (int) (screenHeight * heightOfMargin));
	}

	/**
	 * The same cellParm object is set on every cell after it joins the row.
	 */
	public void addCellsToTable(HijriCalendarCell hijriCalendarCell, ViewGroup row) {
		row.addView(hijriCalendarCell);
		hijriCalendarCell.setLayoutParams(cellParm);

	}

	public void invalidateCellsInTable(HijriCalendarCell hijriCalendarCell) {
		hijriCalendarCell.invalidate();
	}

	public void setSelectedCellsInTable(HijriCalendarCell hijriCalendarCell) {
		hijriCalendarTableInterface.setSelectedCalendarCell(hijriCalendarCell);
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

	private void getScreenSize() {
		// Reads the display size through the application context, in pixels.
		WindowManager wm = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;
	}

}
