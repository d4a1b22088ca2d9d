/*
 * Holds a date-time as plain int fields plus minutes since midnight, built either from raw values
 * or from a java.util.Date through the default Calendar, with helpers for a string key,
 * field-by-field equality and a Joda DateTime. Conventions differ by path: componentsFromDate
 * passes Calendar's 0-based month unchanged, every factory stores day minus one, and
 * MCDateComponentJoda hands its values straight to Joda.
 */
package com.ValreTra.Categories;

import java.util.Calendar;
import java.util.Date;

import org.joda.time.Chronology;
import org.joda.time.DateTime;

public class MCDateComponents {
		/** Number of the year */
		public int year;
		/** Number of the month */
		public int month;
		/** Number of the day */
		public int day;
		/** Hour of the day */
		public int hour;
		/** Minutes after the hour */
		public int minute;
		/** Seconds after the minute */
		public int second;
		/** Minutes elapsed since midnight */
		public int athanMinutes;

		
		public static MCDateComponents MCDateComponent(final int year,final int month,final int day,final int hour,final int minute,final int sec) {
			 MCDateComponents mcDc = new MCDateComponents();
			 mcDc.year   = year;
			 mcDc.month  = month;
			 // Passing 15 stores 14.
			 mcDc.day    = day - 1; //0 based
			 mcDc.hour   = hour;
			 mcDc.minute = minute;
			 mcDc.second = sec;
			 // 13:30 gives 30 + 780 = 810; seconds are not counted.
			 mcDc.athanMinutes = minute + (hour * 60);
			 return mcDc;
		}
		
		public static MCDateComponents componentsFromDate(Date date) {
			Calendar mcDate = Calendar.getInstance();
		    mcDate.setTime(date);

		    //returns Gregorian Calendars only
		    return MCDateComponent(mcDate.get(Calendar.YEAR), mcDate.get(Calendar.MONTH),
		            mcDate.get(Calendar.DAY_OF_MONTH), mcDate.get(Calendar.HOUR_OF_DAY),
		            mcDate.get(Calendar.MINUTE), mcDate.get(Calendar.SECOND));
		}

		public static String MCStringFromComponents(MCDateComponents date) {
			// Fields are joined in order with no separator or padding, so the string's length
			// varies with the values.
			return String.format("%d%d%d%d%d%d",date.year,date.month,date.day,date.hour,date.minute,date.second);
		}
		
		/**
		 * Compares year through second only; athanMinutes is skipped, and a null argument throws
		 * NullPointerException.
		 */
		public static boolean AreEqual(MCDateComponents date, MCDateComponents date2)	{
			boolean cond = true;

			cond = (cond && (date.year == date2.year));
			cond = (cond && (date.month == date2.month));
			cond = (cond && (date.day == date2.day));
			cond = (cond && (date.hour == date2.hour));
			cond = (cond && (date.minute == date2.minute));
			cond = (cond && (date.second == date2.second));

			return cond;
		}

		
		public static DateTime MCDateComponentJoda(final int year,final int month,final int day,final int hour,final int minute,final int sec,Chronology chrnlgy) {
			return new DateTime(year,month,day,hour,minute,sec,chrnlgy);
		}
		
		public static MCDateComponents MCDateComponentsMake(final int year,final int month,final int day,final int hour,final int minute,final int sec) {
			    // Delegates unchanged, so the same day-minus-one shift applies.
			    return MCDateComponent(year, month, day, hour, minute, sec);
		}

	}
