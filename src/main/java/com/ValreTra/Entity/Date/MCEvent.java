/*
 * Holds one event row stored in the ORMLite table event, with English and Arabic titles, short
 * titles and details, plus a date kept as a month-day string. The text getters pick the language
 * from MCConst.APPLANGARABIC(). get_Date turns the stored string into an MCDate in the current
 * hijri year and caches it in mcdate. The share and countdown strings compare that cached date
 * with MCDate.dateNow().
 */
package com.ValreTra.Entity.Date;

import com.RalraVia.RalraViaApplication;
import com.RalraVia.R;
import com.ValreTra.MCConst;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.Locale;

import org.joda.time.chrono.IslamicChronology;

@DatabaseTable(tableName = "event")
public class MCEvent {

    /**
     * Cached result of get_Date; it has no DatabaseField annotation, so it is not stored, and
     * set_Date can replace it.
     */
    public MCDate mcdate;
    @DatabaseField
    private String title_en;
    @DatabaseField
    private String title_short_en;
    @DatabaseField
    private String details_en;
    @DatabaseField
    private String title_ar;
    @DatabaseField
    private String title_short_ar;
    @DatabaseField
    private String details_ar;
    /**
     * Zero-based month and day in MMdd form, read by get_Date.
     */
    @DatabaseField
    private String date;

    // ORMLite needs a no-arg constructor
    MCEvent() {
    }


    public String title() {
        return MCConst.APPLANGARABIC() ? title_ar : title_en;
    }

    public String titleShort() {
        return MCConst.APPLANGARABIC() ? title_short_ar : title_short_en;
    }

    public String details() {
        return MCConst.APPLANGARABIC() ? details_ar : details_en;
    }

    public String stringifyDate() {
        return get_Date().hijriMonthDay();
    }

    public String stringifyDaysUntilDate() {

        String s;

        // Only the raw instants are compared, so the hijriOffset in dateNow() does not change the
        // count. An event earlier in this hijri year comes back wrapped forward by 354 days.
        int numberOfDays = MCDate.dateNow().daysUntilDate(get_Date());
        String numberString = MCDate.stringifyNumber(numberOfDays);

        // The Arabic form puts spaces around the number; the other form puts the day word right
        // after the number and adds a space at the end.
        if (numberOfDays == 0)
            s = RalraViaApplication.getAppContext().getResources().getString(R.string.Today);
        else
            s = MCConst.APPLANGARABIC()
                    ? RalraViaApplication.getAppContext().getResources().getString(R.string.after) + " " + numberString + " " + RalraViaApplication.getAppContext().getResources().getString(R.string.day)
                    : RalraViaApplication.getAppContext().getResources().getString(R.string.after) + " " + numberString + RalraViaApplication.getAppContext().getResources().getString(R.string.day) + " ";

        return s;
    }

    public String stringifyShare() {

        String string;

        // Today comes from the offset-applying dateNow(), while the event date has no offset, and
        // each side is compared through its own hijri fields.
        if (get_Date().isOnSameHijriDayAsDate(MCDate.dateNow()))
            string = RalraViaApplication.getAppContext().getResources().getString(R.string.OnThisHijriDate);
        else
            string = String.format("%s %s", RalraViaApplication.getAppContext().getResources().getString(R.string.fe), get_Date().stringifyHijriDayMonth());

        // Two lines: the date phrase followed by a colon, then the localized title.
        return String.format("%s:\n%s", string, title());
    }

    public String getTitle_en() {
        return title_en;
    }

    public void setTitle_en(String title_en) {
        this.title_en = title_en;
    }

    public String getTitle_short_en() {
        return title_short_en;
    }

    public void setTitle_short_en(String title_short_en) {
        this.title_short_en = title_short_en;
    }

    public String getDetails_en() {
        return details_en;
    }

    public void setDetails_en(String details_en) {
        this.details_en = details_en;
    }

    public String getTitle_ar() {
        return title_ar;
    }

    public void setTitle_ar(String title_ar) {
        this.title_ar = title_ar;
    }

    public String getTitle_short_ar() {
        return title_short_ar;
    }

    public void setTitle_short_ar(String title_short_ar) {
        this.title_short_ar = title_short_ar;
    }

    public String getDetails_ar() {
        return details_ar;
    }

    public void setDetails_ar(String details_ar) {
        this.details_ar = details_ar;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public MCDate get_Date() {
        // Built once on the first call; later setDate calls do not rebuild it unless set_Date
        // replaces or clears the cache.
        if (mcdate == null) {
            MCDate dateNow = MCDate.dateNowWithoutOffset();
            // Stored date is zero-based "MMdd"; build "dd MM yyyy" in the current hijri year
            String dateString = String.format(Locale.ENGLISH, "%02d %02d ", Integer.parseInt(getDate().substring(2)) + 1, Integer.parseInt(getDate().substring(0, 2)) + 1);
            dateString = dateString.concat(String.format(Locale.ENGLISH, "%04d", dateNow.getHijriCalendar().getYear()));
            // Parsed in the Islamic chronology, then built without hijriOffset, so the event keeps
            // its fixed hijri day.
            Date nsdate = MCCalendar.dateFromStringUsingFormat(dateString, "dd MM yyyy", IslamicChronology.getInstance());
            mcdate = new MCDate(nsdate, true);
        }
        return mcdate;
    }

    public void set_Date(MCDate date) {
        this.mcdate = date;
    }
}
