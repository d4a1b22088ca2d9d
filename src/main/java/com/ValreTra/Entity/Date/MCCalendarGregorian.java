/*
 * Gregorian variant of MCCalendar whose static calendar() lazily creates one shared DateTime in
 * Gregorian chronology, which the base class uses for chronology lookups.
 */
package com.ValreTra.Entity.Date;

import org.joda.time.DateTime;
import org.joda.time.chrono.GregorianChronology;

public class MCCalendarGregorian extends MCCalendar {
	private static DateTime calendar;
	public MCCalendarGregorian(DateTime calendar) {
		super(calendar);
	}
	
	/**
	 * synchronized so that concurrent first calls create a single shared instance; that instance
	 * keeps the moment of its first creation.
	 */
	public static synchronized DateTime calendar() {
        if (calendar == null) {
            calendar = new DateTime(GregorianChronology.getInstance());
        }
        return calendar;
    }
}
