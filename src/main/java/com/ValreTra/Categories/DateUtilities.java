package com.ValreTra.Categories;

import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;

/**
 * The public fields are plain holders; none of the methods below fill them in.
 */
public class DateUtilities extends Date {
	private static final long serialVersionUID = 1L;
	
	/** Number of the year */
	public int year;
	/** Number of the month */
	public int month;
	/** Number of the week */
	public int week;
	/** Number of the day */
	public int day;
	/** Hour of the day */
	public int hour;
	public int nearestHour;
	/** Minutes after the hour */
	public int minute;
	/** Seconds after the minute */
	public int seconds;
	/** Index number of the weekday */
	public int weekday;
	/**Which day-of-week in the month, e.g. 3 = third Monday of month */
	public int nthWeekday;

	public static Date mcDateAtBeginningOfCurrentMonthOfCalendar(DateTime cal) {
		// Get the beginning date of the month for this calendar, i.e., with the month's first day
		return new DateUtilities().mcDateByMovingToFirstDayOfTheMonthForCalendar(cal);
	}
	
	public int mcWeekdayForCalendar(DateTime cal) {
		// Get the weekday for this calendar
		return cal.getDayOfWeek();
	}

	/**
	 * Keeps the time of day and zone of cal, changing only the day to 1.
	 */
	public Date mcDateByMovingToFirstDayOfTheMonthForCalendar(DateTime cal) {
		// Return a date set to the first day of the calendar's month.
	    return cal.dayOfMonth().setCopy(1).toDate();
	}
	
	public Date mcDateByMovingToFirstDayOfThePreviousMonthForCalendar(DateTime cal) {
		// Return a date set to the first day of the preceding month.
	    return mcDateByMovingToFirstDayOfTheMonthForCalendar(cal.monthOfYear().addToCopy(-1));
	}
	
	public Date mcDateByMovingToFirstDayOfTheFollowingMonthForCalendar(DateTime cal) {
		// Return a date set to the first day of the following month.
	    return mcDateByMovingToFirstDayOfTheMonthForCalendar(cal.monthOfYear().addToCopy(1));
	}
	
	/**
	 * Uses this object's instant interpreted in cal's zone and chronology. Month-end overflow is
	 * handled by Joda (Jan 31 plus 1 day gives Feb 1).
	 */
	public Date mcDateByAddingDaysForCalendar(int days, DateTime cal) {
		// Return the receiver moved by the given number of days.
		
		// return if days == 0
	    if(days == 0) return this;
		
	    return cal.withMillis(getTime()).dayOfMonth().addToCopy(days).toDate();
	}
	
	public boolean mcIsTodayAccordingToCalendar(DateTime cal) {
		// See if the provided calendar represents today
	    if (isEqualToDateIgnoringTimeAccordingToCalendar(new Date(), cal)) {
		    return true;
	    }
	    return false;
	}
	
	/**
	 * Compares only year, month and day. The Calendar side uses the device default zone while cal
	 * uses its own, so near midnight the two can disagree.
	 */
	private boolean isEqualToDateIgnoringTimeAccordingToCalendar(Date aDate, DateTime cal) {
	    Calendar date = Calendar.getInstance();
	    date.setTime( aDate );
	    // Calendar months are 0 based, Joda months are 1 based
	    if (date.get(Calendar.YEAR) == cal.getYear()
	        && date.get(Calendar.MONTH) + 1 == cal.getMonthOfYear()
	        && date.get(Calendar.DAY_OF_MONTH) == cal.getDayOfMonth()) return true;
	    return false;
	}

	/**
	 * Rounds the current time to the nearest hour by adding 30 minutes and truncating. For
	 * example, 10:30 gives 11 and 10:29 gives 10; 23:45 gives 0.
	 */
	public int nearestHour() {
		Calendar date = Calendar.getInstance();
		// Half an hour ahead, in milliseconds
		date.setTimeInMillis(System.currentTimeMillis() + 1800 * 1000L);
		return date.get(Calendar.HOUR_OF_DAY);
	}
}
