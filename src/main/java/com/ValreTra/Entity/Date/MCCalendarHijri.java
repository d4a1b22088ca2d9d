/*
 * Hijri variant of MCCalendar that wraps the base class's work with a day offset read from the
 * general settings on every call. Incoming dates are passed to mcDateByAddingDaysForCalendar with
 * the positive offset before base formatting, field extraction or arithmetic, and dates returned
 * from arithmetic are passed back with the negated offset. The static factories apply only the
 * negated offset to the dates they build or parse. The Islamic chronology comes from a lazily
 * created shared DateTime.
 */
package com.ValreTra.Entity.Date;

import com.ValreTra.Categories.DateUtilities;
import com.ValreTra.Categories.MCDateComponents;
import com.ValreTra.Managers.SettingsManager.MCSettingsManager;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.chrono.IslamicChronology;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class MCCalendarHijri extends MCCalendar {
	/**
	 * Shared instance created on first use; callers take only its chronology, though it also holds
	 * the instant of its creation.
	 */
	private static DateTime calendar;
	public MCCalendarHijri(DateTime calendar) {
		super(calendar);
	}
	
	/**
	 * synchronized so that concurrent first calls create a single instance.
	 */
	public static synchronized DateTime calendar() {
        if (calendar == null) {
            calendar = new DateTime(IslamicChronology.getInstance());
        }
        return calendar;
    }
    
    public static Date dateFromComponents(MCDateComponents comps){
        DateUtilities date = new DateUtilities(); date.setTime(MCCalendar.dateFromComponents(comps).getTime());
        // The offset is negated here, the opposite sign from the reading methods below, so a date
        // built from components and later read back has the offset applied once in each direction.
        return date.mcDateByAddingDaysForCalendar(MCSettingsManager.generalSettings().hijriOffset() * -1, MCCalendarHijri.calendar());
    }
   
    public static Date dateFromStringUsingFormat(String string, String format){
        DateUtilities date = new DateUtilities(); date.setTime(MCCalendar.dateFromStringUsingFormat(string, format).getTime());
        return date.mcDateByAddingDaysForCalendar(MCSettingsManager.generalSettings().hijriOffset() * -1, MCCalendarHijri.calendar());
    }
   
    /**
     * Overload that takes a Joda style string such as "L-" rather than overriding the base method;
     * forStyle throws IllegalArgumentException for an unknown style code.
     */
    public String stringFromDateUsingStyle(Date date, String style) {
        
        DateUtilities dateUtilities = new DateUtilities(); dateUtilities.setTime(date.getTime());
        date = dateUtilities.mcDateByAddingDaysForCalendar(MCSettingsManager.generalSettings().hijriOffset(), MCCalendarHijri.calendar());
        DateTimeFormatter dateTimeFormatWithStyle = DateTimeFormat.forStyle(style);
        return super.stringFromDateUsingStyle(date, dateTimeFormatWithStyle);
    }
    @Override
    public MCDateComponents componentsFromDate(int unitFlags, Date date) {
    	DateUtilities dateUtilities = new DateUtilities(); dateUtilities.setTime(date.getTime());
    	// Fields are extracted after the positive offset is applied, so they reflect the adjusted
    	// date.
    	date = dateUtilities.mcDateByAddingDaysForCalendar(MCSettingsManager.generalSettings().hijriOffset(), MCCalendarHijri.calendar());	
    	return MCDateComponents.componentsFromDate(date);
    }

    @Override
    public Date dateByAddingComponentsToDateWithOptions(MCDateComponents comps, Date date, int opts) {
    	DateUtilities dateUtilities = new DateUtilities(); dateUtilities.setTime(date.getTime());
    	// The offset goes in, the arithmetic runs, then the offset comes back out. With an offset
    	// of 2, the input is passed with 2, the base addition runs on that result, and the sum is
    	// passed with -2.
    	date = dateUtilities.mcDateByAddingDaysForCalendar(MCSettingsManager.generalSettings().hijriOffset(), MCCalendarHijri.calendar());
    	Date tempDate = super.dateByAddingComponentsToDateWithOptions(comps, date, opts);
    	dateUtilities.setTime(tempDate.getTime());
    	tempDate = dateUtilities.mcDateByAddingDaysForCalendar(MCSettingsManager.generalSettings().hijriOffset() * -1, MCCalendarHijri.calendar());
    	return tempDate;
    }
    
    
    @Override
    public Date dateByMovingToFirstDayOfTheMonthOfDate(Date date) {
    	DateUtilities dateUtilities = new DateUtilities(); dateUtilities.setTime(date.getTime());
    	// Same round trip as in the addition method, so the month is chosen from the adjusted date
    	// before the result is passed back with the negated offset.
    	date = dateUtilities.mcDateByAddingDaysForCalendar(MCSettingsManager.generalSettings().hijriOffset(), MCCalendarHijri.calendar());
    	Date tempDate = super.dateByMovingToFirstDayOfTheMonthOfDate(date);
    	dateUtilities.setTime(tempDate.getTime());
    	tempDate = dateUtilities.mcDateByAddingDaysForCalendar(MCSettingsManager.generalSettings().hijriOffset() * -1, MCCalendarHijri.calendar());
    	return tempDate;
    }

    @Override
    public int rangeOfUnitForDate(Date date) {
    	DateUtilities dateUtilities = new DateUtilities();
    	dateUtilities.setTime(date.getTime());
    	// Only the positive offset is needed here, because the result is a day count rather than a
    	// date.
    	date = dateUtilities.mcDateByAddingDaysForCalendar(MCSettingsManager.generalSettings().hijriOffset(), MCCalendarHijri.calendar());
        
    	return super.rangeOfUnitForDate(date);
    }
}
