/*
 * Wraps one instant as a java.util.Date with a Gregorian view, a hijri view and a weekday, all
 * built once in the constructor and then read by the comparison, countdown and formatting methods.
 * The one-argument constructor shifts the hijri view by the hijriOffset setting, while the
 * two-argument constructor and dateNowWithoutOffset leave it unshifted. Countdowns against an
 * MCPrayerTime work in whole minutes from athanMinutes and wrap zero or negative results forward
 * by MCConst.D_DAY. Text output goes through the app locale, and in Arabic mode parseTime replaces
 * digits and AM/PM markers with string resources.
 */
package com.ValreTra.Entity.Date;

import com.RalraVia.RalraViaApplication;
import com.RalraVia.R;
import com.ValreTra.Categories.DateUtilities;
import com.ValreTra.Entity.Prayer.MCPrayerTime;
import com.ValreTra.IC.Managers.ICAppManager;
import com.ValreTra.MCConst;
import com.ValreTra.Managers.SettingsManager.MCSettingsManager;

import java.io.Serializable;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.chrono.GregorianChronology;
import org.joda.time.chrono.IslamicChronology;
import org.joda.time.format.DateTimeFormatter;

public class MCDate implements Serializable {

    private static final long serialVersionUID = 1L;


    /**
     * Hijri view of date; in the one-argument constructor it is moved by hijriOffset days, so its
     * day number can differ from the raw instant's hijri day.
     */
    public MCCalendarHijri hijriDate;
    public MCCalendarGregorian gregorianDate;
    /**
     * The instant every other field was built from; daysUntilDate, isToday and offsetDayBy read it
     * directly rather than the calendar views.
     */
    public Date date;

    MCWeekday weekday;
    /**
     * Shared instance stored by set() and returned by DateSet(); it stays null until set() is
     * first called.
     */
    static MCDate DateSet;

    public static MCDate DateSet() {
        return DateSet;
    }

    /**
     * Current instant, with the user's hijriOffset applied to the hijri view.
     */
    public static MCDate dateNow() {

        return new MCDate(new Date());
    }

    /**
     * Current instant, with the hijri view computed without hijriOffset; MCEvent uses it to pick
     * the current hijri year.
     */
    public static MCDate dateNowWithoutOffset() {

        return new MCDate(new Date(), true);
    }

    /**
     * Adds one day to now with Gregorian field arithmetic and rebuilds through the offset-applying
     * constructor.
     */
    public static MCDate dateTomorrowGregorian() {
        Date nsTomorrow = new DateTime(GregorianChronology.getInstance()).dayOfMonth().addToCopy(1).toDate();
        return new MCDate(nsTomorrow);
    }

    public static MCDate dateTomorrowHijri() {
        Date nsTomorrow = new DateTime(IslamicChronology.getInstance()).dayOfMonth().addToCopy(1).toDate();
        return new MCDate(nsTomorrow);
    }


    static DateTimeFormatter _dateFormatter = null;
    static DateTimeFormatter _dateFormatterPlain = null;

    /**
     * Builds every view from the same Date, but only the hijri view is shifted, by hijriOffset
     * days from MCSettingsManager; with an offset of 1, hijri day 10 becomes day 11 while the
     * Gregorian day and weekday stay the same.
     */
    public MCDate(Date date) {

        this.date = date;
        this.weekday = new MCWeekday(date);

        this.gregorianDate = new MCCalendarGregorian(new DateTime(date));
        this.hijriDate = new MCCalendarHijri(new DateTime(date, IslamicChronology.getInstance()).dayOfMonth().addToCopy(MCSettingsManager.generalSettings().hijriOffset()));


    }

    /**
     * Same as the other constructor, except that the hijri view is computed straight from the
     * instant with no hijriOffset added.
     */
    public MCDate(Date date, boolean withoutOffset) {

        this.date = date;
        this.weekday = new MCWeekday(date);
        this.gregorianDate = new MCCalendarGregorian(new DateTime(date));
        this.hijriDate = new MCCalendarHijri(new DateTime(date, IslamicChronology.getInstance()));
    }

    public static String stringifyNumber(int num) {

        return stringifyNumberWithPadding(num, 0);
    }

    /**
     * Creates a new NumberFormat on each call in the app locale, so digits and grouping follow
     * that locale. padding sets the minimum integer digits: num 5 with padding 2 gives 05 in the
     * locale's digits, and stringifyNumber passes 0, which adds no padding.
     */
    public static String stringifyNumberWithPadding(int num, int padding) {

        NumberFormat _numFormatter = NumberFormat.getInstance(ICAppManager.sharedManager().appLocale());
        _numFormatter.setMinimumIntegerDigits(padding);

        return _numFormatter.format(num);
    }

    /**
     * Splits a count of seconds into hours, minutes and seconds, each padded to two digits; 125
     * gives 2 minutes and 5 seconds. Hours are taken modulo 24, so whole days are dropped.
     */
    public static String stringifyCounterWithSeconds(int second) {

        int seconds = second % 60;
        int minutes = (second / 60) % 60;
        int hours = (second / MCConst.D_HOUR) % 24;

        return String.format(ICAppManager.sharedManager().appLocale(), "%s:%s:%s", MCDate.stringifyNumberWithPadding(hours, 2), MCDate.stringifyNumberWithPadding(minutes, 2), MCDate.stringifyNumberWithPadding(seconds, 2));

    }

    public static String stringifyTimeWithHourMinute(int hour, int minute) {

        // GMT is used because the millisecond value built below is an offset from the epoch; any
        // other zone would shift the hour shown.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("h:mm a", ICAppManager.sharedManager().appLocale());
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("gmt"));
        // Turns hour and minute into epoch milliseconds: hour 13, minute 5 gives 47,100,000, which
        // the h:mm a pattern shows as 1:05 followed by the locale's PM marker.
        DateTime dateTime = new DateTime((hour * 60 * 60 + minute * 60) * 1000);
        String date = simpleDateFormat.format(dateTime.toDate());
        // In Arabic mode the formatted text goes through parseTime, which replaces the digits and
        // the AM/PM marker with string resources.
        if (MCConst.APPLANGARABIC())
            date = MCDate.parseTime(date);
        return date;
    }

    /**
     * Same as stringifyTimeWithHourMinute, but the h:mm pattern gives no AM/PM marker; hour 13
     * still shows as 1.
     */
    public static String stringifyPlainTimeWithHourMinute(int hour, int minute) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("h:mm", ICAppManager.sharedManager().appLocale());
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("gmt"));
        DateTime dateTime = new DateTime((hour * 60 * 60 + minute * 60) * 1000);
        String date = simpleDateFormat.format(dateTime.toDate());
        if (MCConst.APPLANGARABIC())
            date = MCDate.parseTime(date);
        return date;
    }


    /**
     * Public Methods
     **/

    public ArrayList<MCDate> datesForMonth() {

        // Start from the first day of the hijri month that contains this date; the loop below then
        // collects each following day.
        Date newDate = this.hijriDate.dateByMovingToFirstDayOfTheMonthOfDate(this.date);

        MCDate start = new MCDate(newDate);
        start.description();
        // ref starts below any day number, so the first date always enters the list.
        int ref = -1;

        ArrayList<MCDate> dates = new ArrayList<>(30);

        // Walk forward one day at a time until the hijri day number wraps to the next month
        for (; start.hijriDate.day() > ref; start = new MCDate(newDate)) {

            dates.add(start);
            // Keeping the day just added lets the loop stop once the next date's hijri day is not
            // larger; after day 29 or 30 comes day 1.
            ref = start.hijriDate.day();

            DateUtilities dateUtilities = new DateUtilities();
            dateUtilities.setTime(newDate.getTime());
            // Advances one day using the hijri calendar; the loop header then wraps the new Date
            // in an MCDate, which applies hijriOffset to its day number.
            newDate = dateUtilities.mcDateByAddingDaysForCalendar(1, MCCalendarHijri.calendar());

        }

        return dates;
    }

    /**
     * Seconds until the prayer's athan: the difference in minutes times 60, minus the seconds
     * already passed in the current minute. With the athan at minute 720 and now at minute 719
     * plus 30 seconds, the result is 60 - 30 = 30. A zero or negative result means the athan has
     * passed, so MCConst.D_DAY is added to count toward the next day's athan.
     */
    public int secondsTillAthan(MCPrayerTime prayer) {
        int athanMinutes = gregorianDate.athanMinutes();
        int value = ((prayer.athanMinutes() - athanMinutes) * 60) - gregorianDate.date().getSecondOfMinute();
        if (value <= 0)
            value += MCConst.D_DAY;
        return value;
    }

    /**
     * Like secondsTillAthan, but the target is the athan plus the eqama minutes.
     */
    public int secondsTillEqama(MCPrayerTime prayer) {

        int athanMinutes = gregorianDate.athanMinutes();
        int value = ((prayer.athanMinutes() + prayer.eqamaMinutes() - athanMinutes) * 60) - gregorianDate.date().getSecondOfMinute();
        if (value <= 0)
            value += MCConst.D_DAY;
        return value;
    }

    /**
     * The target is athan plus eqama plus prayer minutes; the wrap by MCConst.D_DAY works the same
     * way.
     */
    public int secondsTillPrayer(MCPrayerTime prayer) {
        int athanMinutes = gregorianDate.athanMinutes();
        int value = ((prayer.athanMinutes() + prayer.eqamaMinutes() + prayer.prayerMinutes() - athanMinutes) * 60) - gregorianDate.date().getSecondOfMinute();
        if (value <= 0)
            value += MCConst.D_DAY;
        return value;
    }

    /**
     * Reverse of secondsTillAthan, so the seconds of the current minute are added instead of
     * subtracted. With now at minute 725 plus 10 seconds and the athan at 720, the result is 300 +
     * 10 = 310. An athan later today gives a negative value, which is moved forward by
     * MCConst.D_DAY.
     */
    public int secondsSinceAthan(MCPrayerTime prayer) {
        int athanMinutes = gregorianDate.athanMinutes();
        int value = ((athanMinutes - prayer.athanMinutes()) * 60) + gregorianDate.date().getSecondOfMinute();
        if (value <= 0)
            value += MCConst.D_DAY;
        return value;
    }


    public int secondsSinceBeginningOfDay() {

        // Uses the Gregorian wall-clock fields; 01:02:03 gives 3 + 120 + 3600 = 3723.
        return gregorianDate.date().getSecondOfMinute() + (gregorianDate.date().getMinuteOfHour() * 60) + (gregorianDate.date().getHourOfDay() * 60 * 60);

    }

    public int daysUntilDate(MCDate date) {

        // Converts both instants to seconds and divides by MCConst.D_DAY; integer division
        // truncates toward zero, so a target half a day in the past still gives 0.
        int days = (int) (((date.date.getTime() / 1000) - (this.date.getTime() / 1000)) / MCConst.D_DAY);

        // A past target is moved forward by 354 days, the length of a common hijri year, so a date
        // 10 days ago gives 344.
        if (days < 0)
            days += 354;

        return days;
    }


    //// Comparison

    public boolean isOnTimeOf(MCDate date) {

        // Compares the HHmm strings, so seconds and the date are ignored.
        return this.stringifyHourMinute().equals(date.stringifyHourMinute());

    }

    public boolean isOnWeekdayOf(MCDate date) {

        return this.weekday() == date.weekday();

    }

    public boolean isOnDayOfMonthOf(MCDate date) {

        // Only the hijri day of the month is compared; the month and year may differ.
        return this.hijriDate.date().getDayOfMonth() == date.hijriDate.date().getDayOfMonth();

    }

    public boolean isOnDayOfYearOf(MCDate date) {
        // Matches the hijri day and month and ignores the year.
        return this.hijriDate.date().getDayOfMonth() == date.hijriDate.date().getDayOfMonth() && this.hijriDate.date().getMonthOfYear() == date.hijriDate.date().getMonthOfYear();
    }


    public Boolean isAtBeginningOfMinute() {
        // Reads the second from the hijri view; the hijri offset moves whole days only, so this
        // second equals the Gregorian one.
        return this.hijriDate.date().getSecondOfMinute() == 0;
    }

    public Boolean isWeekend() {
        return this.weekday.isWeekend();
    }


    public boolean isToday() {

        boolean cond = true;
        // Compares year, month and day with the current time in the default time zone; each check
        // runs only while the earlier ones matched.
        Calendar cal = Calendar.getInstance();

        Calendar c = Calendar.getInstance();
        c.setTime(this.date);

        if (cond)
            cond = c.get(Calendar.YEAR) == cal.get(Calendar.YEAR);
        if (cond)
            cond = c.get(Calendar.MONTH) == cal.get(Calendar.MONTH);
        if (cond)
            cond = c.get(Calendar.DAY_OF_MONTH) == cal.get(Calendar.DAY_OF_MONTH);

        return cond;
    }

    public boolean isOnSameHijriDayAsDate(MCDate date) {

        boolean cond = true;

        // Year, month and day come from each object's hijri view, which depends on the constructor
        // that built it.
        if (cond)
            cond = this.hijriDate.year() == date.hijriDate.year();
        if (cond)
            cond = this.hijriDate.month() == date.hijriDate.month();
        if (cond)
            cond = this.hijriDate.day() == date.hijriDate.day();

        return cond;
    }

    public boolean isOnSameGregorianDayAsDate(MCDate date) {

        boolean cond = true;

        if (cond)
            cond = this.gregorianDate.year() == date.gregorianDate.year();
        if (cond)
            cond = this.gregorianDate.month() == date.gregorianDate.month();
        if (cond)
            cond = this.gregorianDate.day() == date.gregorianDate.day();

        return cond;
    }

    //// Getter

    public EWeekday weekday() {

        return this.weekday.eWeekday;
    }

    public int weekdayIndex() {

        return this.weekday.index();
    }

    public int hijriMonthDays() {

        // Largest day number in the hijri view's month, 29 or 30 in Joda's Islamic chronology.
        return this.hijriDate.date().dayOfMonth().getMaximumValue();
    }

    public int hijriMonthFirstDayIndex() {

        // Sets the hijri day of the month to 1 and takes that day's weekday index, 0 for Sunday
        // through 6 for Saturday.
        MCDate date = new MCDate(this.hijriDate.date().dayOfMonth().setCopy(1).toDate());
        return date.weekdayIndex();
    }


    public int gregorianMonthDays() {

        return this.gregorianDate.date().dayOfMonth().getMaximumValue();
    }


    public DateTime getHijriCalendar() {

        return this.hijriDate.date();
    }

    public DateTime getGregorianCalendar() {

        return this.gregorianDate.date();

    }

    /**
     * Calendar Stuff
     **/

    public MCDate offsetGregorianMonthBy(int offset) {

        // Joda month arithmetic clamps the day when the target month is shorter, so the 31st plus
        // one month lands on the last day of a 30-day month.
        Date date = this.gregorianDate.date().monthOfYear().addToCopy(offset).toDate();
        return new MCDate(date);
    }

    public MCDate offsetHijriMonthBy(int offset) {

        // Same stepping in hijri months; the result is rebuilt through the offset-applying
        // constructor.
        Date date = this.hijriDate.date().monthOfYear().addToCopy(offset).toDate();
        return new MCDate(date);
    }

    public MCDate offsetDayBy(int offset) {

        // Adds fixed spans of 86,400,000 ms, so across a daylight-saving change the wall-clock
        // hour moves by the size of the shift.
        Date d = new Date(this.date.getTime() + 86400000L * offset);
        return new MCDate(d);
    }

    /**
     * Description Stuff
     */

    public String description() {
        String s;
        // The user's calendar setting picks which view is described. Any other value throws, and a
        // null setting fails at the switch with a NullPointerException.
        ECalendar savedValue = MCSettingsManager.generalSettings().calendar();
        switch (savedValue) {

            case HIJRI:
                s = this.descriptionHijri();
                break;
            case GREGORIAN:
                s = this.descriptionGregorian();
                break;
            default:
                throw new RuntimeException("MCDate description");

        }


        return s;
    }

    public String descriptionAlternative() {
        String s;

        // Describes the calendar that the setting did not select.
        ECalendar savedValue = MCSettingsManager.generalSettings().calendar();

        switch (savedValue) {
            case HIJRI:
                s = this.descriptionGregorian();
                break;
            case GREGORIAN:
                s = this.descriptionHijri();
                break;
            default:
                throw new RuntimeException("MCDate descriptionAlternative");

        }

        return s;
    }

    public String descriptionShort() {
        String s;

        // Short forms, chosen by the same setting and with the same throwing rule.
        ECalendar savedValue = MCSettingsManager.generalSettings().calendar();

        switch (savedValue) {
            case HIJRI:

                s = this.descriptionHijriShort();
                break;
            case GREGORIAN:
                s = this.descriptionGregorianShort();
                break;
            default:
                throw new RuntimeException("MCDate description");

        }

        return s;
    }

    public String descriptionGregorian() {
        return this.gregorianDate.description();
    }

    public String descriptionGregorianShort() {

        return this.gregorianDate.descriptionShort();
    }


    public String descriptionHijri() {
        return this.hijriDate.description();
    }

    public String descriptionHijriShort() {
        return this.hijriDate.descriptionShort();
    }

    public String descriptionDebugging() {
        // Lists the time and both views' year, month and day on several lines, with months and
        // days padded to two digits.
        String mString = "\nMCDate: \n";
        mString = mString + String.format("|---> Time:(%s)\n", this.time());
        mString = mString + String.format("|---> Hijri(%d, %02d, %02d)\n", this.hijriDate.date().getYear(), this.hijriDate.date().getMonthOfYear(), this.hijriDate.date().getDayOfMonth());
        mString = mString + String.format("|---> Grego(%d, %02d, %02d)", this.gregorianDate.date().getYear(), this.gregorianDate.date().getMonthOfYear(), this.gregorianDate.date().getDayOfMonth());
        return mString;

    }

    public String time() {
        // Formats the Gregorian wall-clock hour and minute, so in Arabic mode the digits also pass
        // through parseTime.
        return MCDate.stringifyTimeWithHourMinute(getGregorianCalendar().getHourOfDay(), getGregorianCalendar().getMinuteOfHour());
    }

    public String hijriMonthDay() {

        String string = this.descriptionHijri();
        // Keeps the hijri description up to the first occurrence of the collen resource string. If
        // the description lacks it, indexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException.
        return string.substring(0, string.indexOf(RalraViaApplication.getAppContext().getResources().getString(R.string.collen)));


    }

    /**
     * String Stuff
     **/

    public String stringifyHourMinute() {
        // Hour then minute, each padded to two digits, so 9:05 gives 0905; isOnTimeOf compares
        // this form.
        return String.format(ICAppManager.sharedManager().appLocale(), "%02d%02d", this.gregorianDate.date().getHourOfDay(), this.gregorianDate.date().getMinuteOfHour());
    }

    public String stringifyWeekday() {
        return this.weekday.description();
    }

    public String stringifyHijriDay() {

        return String.format(ICAppManager.sharedManager().appLocale(), "%s", MCDate.stringifyNumber(this.hijriDate.date().getDayOfMonth()));
    }

    public String stringifyHijriDayMonth() {

        // Month name first, then the day in locale digits.
        return String.format(ICAppManager.sharedManager().appLocale(), "%s %s", this.hijriDate.stringifyMonthName(), MCDate.stringifyNumber(this.hijriDate.date().getDayOfMonth()));
    }


    public String stringifyGregorianDay() {

        return String.format(ICAppManager.sharedManager().appLocale(), "%s", MCDate.stringifyNumber(this.gregorianDate.date().getDayOfMonth()));
    }

    public String stringifyGregorianMonth() {

        return String.format(ICAppManager.sharedManager().appLocale(), "%s", this.gregorianDate.stringifyMonthName());
    }


    /**
     * Publishes this instance to the static field read by DateSet(); the lock is taken on this
     * instance.
     */
    public synchronized void set() {
        MCDate.DateSet = this;

    }

    // -----------------------------------------------------------------------------------------\\
    // ----------------------------------General Purpose Functions-----------------------------\\
    // -----------------------------------------------------------------------------------------\\
    public static String parseTime(String timeString) {
        // Rebuilds the string one character at a time: digits become entries of numbers_10, a or p
        // and their Arabic letters become the am and pm resources, spaces and colons are kept, and
        // everything else is dropped. For example, 1:05 PM gives numbers_10[1], a colon,
        // numbers_10[0], numbers_10[5], a space and the pm string; the trailing M is dropped.
        String newStringTime = "";
        String[] numbers_10 = RalraViaApplication.getAppContext().getResources().getStringArray(R.array.numbers_10);
        for (int i = 0; i < timeString.length(); i++) {
            String charOfString = "" + timeString.charAt(i);
            // A negative starting value marks a non-digit, because parseInt on one character
            // yields only 0 to 9 or throws.
            int number = -1928928;
            try {
                // parseInt accepts decimal digits of any script, so Arabic-Indic digits produced
                // by the formatter are mapped too.
                number = Integer.parseInt(charOfString);
            } catch (NumberFormatException ignored) {
            }
            if (number == 0) {
                newStringTime += numbers_10[0];
                continue;
            } else if (number > 0) {
                // numbers_10 must hold ten entries, indexed by digit value.
                newStringTime += numbers_10[number];
                continue;
            } else {
                // Lowercasing lets an uppercase A or P match.
                charOfString = charOfString.toLowerCase(ICAppManager.sharedManager().appLocale());
                if (charOfString.equals("ص") || charOfString.equals("a")) {
                    newStringTime += RalraViaApplication.getAppContext().getResources().getString(R.string.am);
                    continue;
                } else if (charOfString.equals("م") || charOfString.equals("p")) {
                    newStringTime += RalraViaApplication.getAppContext().getResources().getString(R.string.pm);
                    continue;
                } else if (charOfString.equals(" ")) {
                    newStringTime += " ";
                    continue;
                } else if (charOfString.equals(":")) {
                    newStringTime += ":";
                    continue;
                }
            }
        }
        return newStringTime;
    }
}
