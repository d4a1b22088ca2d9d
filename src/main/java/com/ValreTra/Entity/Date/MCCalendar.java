/*
 * Wraps a Joda DateTime together with its broken-down fields and offers formatting, parsing and
 * date-arithmetic helpers shared by the Gregorian and Hijri subclasses. The constructor reads
 * year, zero-based month, day and time once into an MCDateComponents, and the accessors return
 * those stored values. Several methods choose Hijri or Gregorian behavior by testing whether this
 * instance is an MCCalendarHijri, and take chronologies from the subclasses' static calendar()
 * singletons. Month names and digits come from Android resources through the application context,
 * so those methods need that context to exist.
 */
package com.ValreTra.Entity.Date;

import com.RalraVia.RalraViaApplication;
import com.RalraVia.R;
import com.ValreTra.Categories.MCDateComponents;
import com.ValreTra.IC.Managers.ICAppManager;
import com.ValreTra.MCConst;

import java.util.Calendar;
import java.util.Date;

import org.joda.time.Chronology;
import org.joda.time.DateTime;
import org.joda.time.chrono.GregorianChronology;
import org.joda.time.chrono.IslamicChronology;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class MCCalendar {
    /**
     * The wrapped instant, in whatever chronology the caller built it with.
     */
    private DateTime date;
    /**
     * Fields of date read in the constructor; month is zero-based, as java.util.Calendar expects.
     */
    private MCDateComponents dateComponents;
    
    /**
     * Placeholder that reports through MCConst.MCABSTRACTMETHOD and returns null. Subclasses
     * declare their own static calendar(), which hides rather than overrides this one, so the
     * method that runs depends on the class named at the call site.
     */
    public static synchronized DateTime calendar() {
        MCConst.MCABSTRACTMETHOD("calendar method");
        return null;
    }
    public MCCalendar(DateTime adate) {
        date = adate;
        // Joda months run from 1 to 12, so the -1 stores them as 0 to 11; the other fields are
        // copied unchanged in the DateTime's own chronology.
        dateComponents = MCDateComponents.MCDateComponentsMake(adate.getYear(), adate.getMonthOfYear() - 1, adate.getDayOfMonth(), adate.getHourOfDay(), adate.getMinuteOfHour(), adate.getSecondOfMinute());
    }
    
    public DateTime date() {
		return date;
    }
    
    public int year() {
		return dateComponents.year;
    }
    
    public int day() {
		return dateComponents.day;
    }
    
    public int month() {
		return dateComponents.month;
    }
    
    public int hour() {
		return dateComponents.hour;
    }
    
    public int minute() {
		return dateComponents.minute;
    }
    
    public int second() {
    	return dateComponents.second;
    }
    
    public int athanMinutes() {
		return dateComponents.athanMinutes;
    }
    
    /**
     * Difference in seconds computed from hour, minute and second only, so the calendar day is
     * ignored. Example: 10:05:00 minus 09:59:30 gives 3600 - 3240 - 30 = 330, and a later argument
     * gives a negative result.
     */
    public int minusDate(MCCalendar date) {
		return (hour() - date.hour()) * 3600 + (minute() - date.minute()) * 60 + (second() - date.second());
    }
    
	public Date dateComponentsFromDate(DateTime someDate) {
		return someDate.toDate();
	}
    
    /**
     * Both descriptions go through stringFromDateUsingStyle, which assembles the text itself from
     * day, month name and year.
     */
    public String description() {
        return stringFromDateUsingStyle(date.toDate(), DateTimeFormat.longDate());
    }
    
    public String descriptionShort() {
        return stringFromDateUsingStyle(date.toDate(), DateTimeFormat.mediumDate());
    }
    
    public static Date dateFromComponents(MCDateComponents dateComponents) {
    	// Starts from the current moment in the default zone and overwrites every field down to
    	// seconds; milliseconds stay as they were at the moment of the call.
    	Calendar calendar  = Calendar.getInstance();
    	calendar.set(Calendar.YEAR, dateComponents.year);
    	// month is taken as zero-based, matching the value the constructor stores.
    	calendar.set(Calendar.MONTH, dateComponents.month);
    	calendar.set(Calendar.DAY_OF_MONTH, dateComponents.day + 1);
    	calendar.set(Calendar.HOUR_OF_DAY, dateComponents.hour);
    	calendar.set(Calendar.MINUTE, dateComponents.minute);
    	calendar.set(Calendar.SECOND, dateComponents.second);
    	return new Date(calendar.getTimeInMillis());
    }
    
    public static Date dateFromStringUsingFormat(String string, String format){
    	// Parses with the app's locale so month and day names match the user's language; a string
    	// that does not fit the pattern makes Joda throw IllegalArgumentException.
    	DateTimeFormatter sourceFormat = DateTimeFormat.forPattern(format);
		sourceFormat = sourceFormat.withLocale(ICAppManager.sharedManager().appLocale);
    	String dateAsString = string;
        return sourceFormat.parseDateTime(dateAsString).toDate();
    }
    
    public static Date dateFromStringUsingFormat(String string, String format, Chronology chronology){
    	DateTimeFormatter sourceFormat = DateTimeFormat.forPattern(format);
		// The chronology on the formatter makes field values be read in that calendar, for example
		// a year of 1445 under IslamicChronology; the parsed instant is returned as a plain Date.
		sourceFormat = sourceFormat.withLocale(ICAppManager.sharedManager().appLocale).withChronology(chronology);
    	
        String dateAsString = string;
        return sourceFormat.parseDateTime(dateAsString).withChronology(chronology).toDate();
    }
    
    public String stringifyMonthName() {
        // Picks the month-name array by this instance's class, while the month number comes from
        // date in whatever chronology it was built with.
        return this instanceof MCCalendarHijri ? getHijriMonthNameWith(date) : getGregorianMonthNameWith(date);
    }
    
    public String stringifyMonthNameShort() {
		// Relies on the medium-style text ending in exactly six characters; a shorter string makes
		// substring throw StringIndexOutOfBoundsException.
		String string = descriptionShort();
		// strip the trailing separator and year
        return string.substring(0, string.length() - 6);
    }
    
    public String stringFromDateUsingStyle(Date date, DateTimeFormatter dateTimeFormatWithStyle) {
        String dateString;
        
        // The text is assembled by hand. Arabic puts the day first (day, month, separator, year)
        // and other languages put the month first. The date is re-read in the Islamic chronology
        // for a Hijri instance and in the Gregorian chronology otherwise.
        if (MCConst.APPLANGARABIC()){
            if (this instanceof MCCalendarHijri){
            	DateTime dateTime = new DateTime(date, IslamicChronology.getInstance());
            	dateString = parseNumber(dateTime.getDayOfMonth()) + " " + getHijriMonthNameWith(dateTime) + RalraViaApplication.getAppContext().getResources().getString(R.string.collen) + " " + parseNumber(dateTime.getYear());
            } else{
            	DateTime dateTime = new DateTime(date, GregorianChronology.getInstance());
            	dateString = parseNumber(dateTime.getDayOfMonth()) + " " + getGregorianMonthNameWith(dateTime) + RalraViaApplication.getAppContext().getResources().getString(R.string.collen) + " " + parseNumber(dateTime.getYear());
            }
        } else{
            if (this instanceof MCCalendarHijri){
            	DateTime dateTime = new DateTime(date, IslamicChronology.getInstance());
            	dateString = getHijriMonthNameWith(dateTime) + " " + parseNumber(dateTime.getDayOfMonth()) +  RalraViaApplication.getAppContext().getResources().getString(R.string.collen) + " " + parseNumber(dateTime.getYear());
            } else{
            	DateTime dateTime = new DateTime(date, GregorianChronology.getInstance());
            	dateString = getGregorianMonthNameWith(dateTime) + " " + parseNumber(dateTime.getDayOfMonth()) +  RalraViaApplication.getAppContext().getResources().getString(R.string.collen) + " " + parseNumber(dateTime.getYear());
            }
        }
        return dateString;
    }
    
    public MCDateComponents componentsFromDate(int unitFlags, Date date) {
    	return MCDateComponents.componentsFromDate(date);
    }

    public Date dateByAddingComponentsToDateWithOptions(MCDateComponents comps, Date date, int opt) {
    	// Fields are added from largest to smallest, and each Calendar.add carries overflow into
    	// the next larger field. Example: 31 January plus one month gives the last day of
    	// February, and any day count is then added from there.
    	Calendar calendar  = Calendar.getInstance();
    	calendar.setTime(date);
    	calendar.add(Calendar.YEAR, comps.year);
    	calendar.add(Calendar.MONTH, comps.month);
    	calendar.add(Calendar.DAY_OF_MONTH, comps.day);
    	calendar.add(Calendar.HOUR_OF_DAY, comps.hour);
    	calendar.add(Calendar.MINUTE, comps.minute);
    	calendar.add(Calendar.SECOND, comps.second);
    	
    	return new Date(calendar.getTimeInMillis());
    }
    
    /**
	 * @param date any date within the month
	 * @return the date moved to the first day of its month
	 */
    public Date dateByMovingToFirstDayOfTheMonthOfDate(Date date) {
    	// Only the day field becomes 1 and the time of day is kept; the chronology comes from the
    	// subclass singleton chosen by this instance's class.
    	return this instanceof MCCalendarHijri ? new DateTime(date, MCCalendarHijri.calendar().getChronology()).dayOfMonth().setCopy(1).toDate() :
    		new DateTime(date, MCCalendarGregorian.calendar().getChronology()).dayOfMonth().setCopy(1).toDate();
    }
    
    /**
     * A DateTime built from a Date alone uses Joda's default ISO chronology and zone, so this
     * returns a Gregorian month length, for example 29 for any date in February 2024.
     */
    public int rangeOfUnitForDate(Date date){
    	DateTime dateTime = new DateTime(date);
    	return dateTime.dayOfMonth().getMaximumValue();
    }
    
	/**
	 * @param dateTime the Hijri DateTime you want the month's name of
	 * @return Hijri Month Name representation of that DateTime
	 */
	private String getHijriMonthNameWith(DateTime dateTime){
		int monthNumber = dateTime.getMonthOfYear();
		String[] monthNames = RalraViaApplication.getAppContext().getResources().getStringArray(R.array.hijriMonthNames);
		// getMonthOfYear is 1-based, so month 1 reads index 0; the resource array needs an entry
		// for every month the chronology can return.
		return monthNames[monthNumber - 1];
	}
	
	/**
	 * @param dateTime the Gregorian DateTime you want the month's name of
	 * @return Gregorian Month Name representation of that DateTime
	 */
	private String getGregorianMonthNameWith(DateTime dateTime){
		int monthNumber = dateTime.getMonthOfYear();
		String[] monthNames = RalraViaApplication.getAppContext().getResources().getStringArray(R.array.gregorianMonthNames);
		return monthNames[monthNumber - 1];
	}
    
    // maps each decimal digit to its localized digit string
    private String parseNumber(int number){
		// Works on the decimal text of number, for example 2024 becomes numbers_10[2] +
		// numbers_10[0] + numbers_10[2] + numbers_10[4]; the array needs ten entries.
		String stringNumber = number + "";
		String newStringNumber = "";
		
		String[] numbers_10 = RalraViaApplication.getAppContext().getResources().getStringArray(R.array.numbers_10);
		
		for (int i = 0; i < stringNumber.length(); i++){
			// A negative number puts a '-' character here, which Integer.parseInt rejects with
			// NumberFormatException.
			int parseInt = Integer.parseInt("" + stringNumber.charAt(i));
			if (parseInt == 0)
				newStringNumber += numbers_10[0];
			else
				newStringNumber += numbers_10[parseInt];
		}
		
		return newStringNumber;
	}
}
