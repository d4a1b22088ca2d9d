/*
 * Turns the gap between the current clock and this Date's own instant into a localized phrase such
 * as a count of minutes or days. Both methods run the same threshold chain over whole seconds and
 * differ only in which string resources they pick, the second choosing the "ago" forms. Strings
 * come from RalraViaApplication.getAppContext(), so the application context must exist before
 * either method is called, and the unit constants below are in seconds.
 */
package com.ValreTra.Categories;

import com.RalraVia.RalraViaApplication;
import com.RalraVia.R;

import java.util.Date;

/**
 * The only constructor is the implicit no-argument one, which captures the current time through
 * Date(), so callers set the instant to describe with setTime before asking for a phrase.
 */
public class DateHumanInterval extends Date {
	private static final long serialVersionUID = 1L;
	public static final int SECOND = 1;
	public static final int MINUTE = 60 * SECOND;
	public static final int HOUR   = 60 * MINUTE; //3600
	public static final int DAY    = 24 * HOUR;   //86400
	public static final int WEEK   = 7  * DAY;    //604800
	/**
	 * MONTH is a fixed 30 days, so interval/MONTH truncates: 63 days (5443200 s) gives 2.
	 */
	public static final int MONTH  = 30 * DAY;    //2592000
	/**
	 * YEAR is not built from DAY; this value feeds both the two-year bound and interval/YEAR.
	 */
	public static final int YEAR   = 31556926;
	public String humanIntervalSinceNow() { //Friendly time ago method with nice readable dates, not techno-dates
		// in milliseconds
		long hInterval = System.currentTimeMillis() - this.getTime();
		// Whole seconds, truncated toward zero: 1999 ms gives 1, and a time under a second in the
		// future (-500 ms) gives 0, which still reads as just now rather than falling to
		// toString().
		int interval = (int)(hInterval/1000.0f);
		// Each test is reached only after every earlier one failed, so a branch covers the span
		// from the previous bound; 45 and 90 minutes use <= while the rest use <. Tracing: 3000 s
		// passes 2700 and is under 5400, giving one hour; 50000 s is past 10800 but under 82800,
		// so u_hours gets 50000/3600 = 13; 20 days (1728000 s) lies between 14 days and 9 weeks,
		// giving u_weeks with 2.
		return (interval < 0) ? this.toString() : (interval < 60)                          ? RalraViaApplication.getAppContext().getResources().getString(R.string.just_Now) : 
				                                 (interval < (1*MINUTE*2))                 ? RalraViaApplication.getAppContext().getResources().getString(R.string.one_min) :
												 (interval <= (45*MINUTE))                 ? String.format(RalraViaApplication.getAppContext().getResources().getString(R.string.u_mins),interval/MINUTE) :
					                             (interval <= (90*MINUTE))                 ? RalraViaApplication.getAppContext().getResources().getString(R.string.one_hour) :
					                             (interval < (3*HOUR))                     ? RalraViaApplication.getAppContext().getResources().getString(R.string.two_hours) : 
					                             (interval < (23*HOUR))                    ? String.format(RalraViaApplication.getAppContext().getResources().getString(R.string.u_hours),interval/HOUR) : 
					                             (interval < (36*HOUR))                    ? RalraViaApplication.getAppContext().getResources().getString(R.string.one_day) : 
					                             (interval < (3*DAY))                      ? RalraViaApplication.getAppContext().getResources().getString(R.string.two_days) : 
					                             (interval < (7*DAY))                      ? String.format(RalraViaApplication.getAppContext().getResources().getString(R.string.u_days),interval/DAY) :
					                             (interval < (11*DAY))                     ? RalraViaApplication.getAppContext().getResources().getString(R.string.one_week) : 
					                             (interval < (14*DAY))                     ? RalraViaApplication.getAppContext().getResources().getString(R.string.two_weeks) : 
					                             (interval < (9*WEEK))                     ? String.format(RalraViaApplication.getAppContext().getResources().getString(R.string.u_weeks),interval/WEEK) :
					                             (interval < (19*MONTH))                   ? String.format(RalraViaApplication.getAppContext().getResources().getString(R.string.u_months),interval/MONTH) : 
					                             (interval < (2*YEAR))                     ? RalraViaApplication.getAppContext().getResources().getString(R.string.one_year) : String.format(RalraViaApplication.getAppContext().getResources().getString(R.string.u_years),interval/YEAR) ;
	}
	
	/**
	 * Same arithmetic and bounds as humanIntervalSinceNow, returning the past-tense strings;
	 * changing a bound in one chain means changing it in the other to keep both wordings in step.
	 */
	public String humanIntervalAgoSinceNow() { //Friendly time ago method with nice readable dates, not techno-dates
		// in milliseconds
		long hInterval = System.currentTimeMillis() - this.getTime();
		int interval = (int)(hInterval/1000.0f);
		// Past 19 months (49248000 s) and below 2*YEAR the result is the single-year phrase;
		// beyond that, 70000000 s gives u_years_ago with 70000000/31556926 = 2.
		return (interval < 0) ? this.toString() : (interval < 60)                           ? RalraViaApplication.getAppContext().getResources().getString(R.string.just_Now) : 
				                                  (interval < (1*MINUTE*2))                 ? RalraViaApplication.getAppContext().getResources().getString(R.string.a_min_ago) :
								                  (interval <= (45*MINUTE))                 ? String.format(RalraViaApplication.getAppContext().getResources().getString(R.string.u_mins_ago),interval/MINUTE) :
					                              (interval <= (90*MINUTE))                 ? RalraViaApplication.getAppContext().getResources().getString(R.string.an_hour_ago) :
					                              (interval < (3*HOUR))                     ? RalraViaApplication.getAppContext().getResources().getString(R.string.two_hours_ago) : 
					                              (interval < (23*HOUR))                    ? String.format(RalraViaApplication.getAppContext().getResources().getString(R.string.u_hours_ago),interval/HOUR) : 
					                              (interval < (36*HOUR))                    ? RalraViaApplication.getAppContext().getResources().getString(R.string.a_day_ago) : 
					                              (interval < (3*DAY))                      ? RalraViaApplication.getAppContext().getResources().getString(R.string.two_days_ago) : 
					                              (interval < (7*DAY))                      ? String.format(RalraViaApplication.getAppContext().getResources().getString(R.string.u_days_ago),interval/DAY) :
					                              (interval < (11*DAY))                     ? RalraViaApplication.getAppContext().getResources().getString(R.string.a_week_ago) : 
					                              (interval < (14*DAY))                     ? RalraViaApplication.getAppContext().getResources().getString(R.string.two_weeks_ago) : 
					                              (interval < (9*WEEK))                     ? String.format(RalraViaApplication.getAppContext().getResources().getString(R.string.u_weeks_ago),interval/WEEK) :
					                              (interval < (19*MONTH))                   ? String.format(RalraViaApplication.getAppContext().getResources().getString(R.string.u_months_ago),interval/MONTH) : 
					                              (interval < (2*YEAR))                     ? RalraViaApplication.getAppContext().getResources().getString(R.string.a_year_ago) : String.format(RalraViaApplication.getAppContext().getResources().getString(R.string.u_years_ago),interval/YEAR);
	}
}
