/*
 * Represents one stored remembrance reminder from the tathker table and supplies it to
 * notifications through MCNotificationDatasource. The frequency and fireDate text come from the
 * row, while the "HHmm" time and the on/off state are held in MCSettingTathker.
 * calculateFireDateForTime combines these into a concrete MCDate built from Hijri date components.
 * That date must be computed, through initMCTathker or setTime, before shouldFireAlarm, the
 * stringify methods, description or notificationDate read _fireDate. shouldFireAlarm then checks
 * the current minute against the time and, depending on frequency, against the weekday, the Hijri
 * day or the day of year.
 */
package com.ValreTra.Entity.Tathkar;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.RalraVia.RalraViaApplication;
import com.RalraVia.R;
import com.ValreTra.Categories.MCDateComponents;
import com.ValreTra.Entity.Date.EWeekday;
import com.ValreTra.Entity.Date.MCCalendarHijri;
import com.ValreTra.Entity.Date.MCDate;
import com.ValreTra.Entity.MCNotificationDatasource;
import com.ValreTra.MCConst;
import com.ValreTra.Managers.SettingsManager.MCSettingTathker;
import com.ValreTra.Managers.SettingsManager.MCSettingsManager;
import com.ValreTra.SerializedStringHashMap;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.HashMap;

import org.joda.time.DateTime;
import org.joda.time.chrono.IslamicChronology;

@DatabaseTable(tableName = "tathker")
public class MCTathker implements MCNotificationDatasource {

    @DatabaseField private String title_ar;
    @DatabaseField private String title_en;
    @DatabaseField private String details_ar;
    @DatabaseField private String details_en;
    @DatabaseField private String fireDate;
    @DatabaseField private String link;
    @DatabaseField private int frequency;
    @DatabaseField private String time;
    /**
     * The computed fire moment, which is not persisted and stays null until
     * calculateFireDateForTime runs.
     */
    private MCDate _fireDate;

    /**
     * ORMLite needs a no-argument constructor to build rows.
     */
    MCTathker()   {

    }

    /**
     * Prefers the time held in settings. When none is held, it saves the row's own time through
     * setTime, which already computes the date, so on that path the date is computed twice.
     */
    public void initMCTathker() {
        if (getTime() == null)
            setTime(time);
        else
            time = getTime();

        calculateFireDateForTime(time);
    }

    public void calculateFireDateForTime(String time) {

        MCDate            dateNow = MCDate.dateNow();

        // time is "HHmm", so "0530" gives hour 5 and minute 30. A shorter or non-numeric string
        // throws.
        int  minute  = Integer.parseInt(time.substring(2));
        int  hour    = Integer.parseInt(time.substring(0, 2));

        DateTime hijri = null;

        switch (getEFrequency()) {

            case DAILY:
                // Today at the set time: the Hijri offset would move the day away from today.
                dateNow = MCDate.dateNowWithoutOffset();
                hijri = MCDateComponents.MCDateComponentJoda(
                        dateNow.getHijriCalendar().getYear() ,
                        dateNow.getHijriCalendar().getMonthOfYear() ,
                        dateNow.getHijriCalendar().getDayOfMonth() ,
                        hour ,
                        minute ,
                        0 ,
                        IslamicChronology.getInstance()
                );

                _fireDate = new MCDate(hijri.toDate());


                break;
            case WEEKLY :

                // fireDate holds a number one below the code that EWeekday.getEWeekday expects.
                EWeekday myWeekday = EWeekday.getEWeekday(Integer.parseInt(fireDate) + 1);

                EWeekday curWeekday   = dateNow.weekday();

                // days from today until the next occurrence of the stored weekday
                int dayOffset     =   ((EWeekday.getEWeekdayNumber(myWeekday)   <   EWeekday.getEWeekdayNumber(curWeekday)   )  ?   7 : 0)
                                     + EWeekday.getEWeekdayNumber(myWeekday) - EWeekday.getEWeekdayNumber(curWeekday) ;
                // For example, with a target number of 2 and today at 5, 2 < 5 gives 7 + 2 - 5 = 4
                // days ahead. The same weekday gives 0, which means today.
                dateNow     = dateNow.offsetDayBy(dayOffset);
                hijri     = MCDateComponents.MCDateComponentJoda(
                        dateNow.getHijriCalendar().getYear() ,
                        dateNow.getHijriCalendar().getMonthOfYear() ,
                        dateNow.getHijriCalendar().getDayOfMonth() ,
                        hour ,
                        minute ,
                        0 ,
                        IslamicChronology.getInstance()
                );

                // Stores the date one day before the built Hijri date, as MONTHLY and YEARLY also
                // do; DAILY keeps the built date.
                _fireDate = new MCDate(hijri.dayOfMonth().addToCopy(-1).toDate());

                break;
            case MONTHLY:

                // fireDate here is the Hijri day of month as a number; day 30 falls on the 29th
                // of a 29-day month.
                hijri = MCDateComponents.MCDateComponentJoda(
                        dateNow.getHijriCalendar().getYear() ,
                        dateNow.getHijriCalendar().getMonthOfYear() ,
                        Math.min(Integer.parseInt(fireDate), dateNow.getHijriCalendar().dayOfMonth().getMaximumValue()),
                        hour ,
                        minute ,
                        0 ,
                        IslamicChronology.getInstance()
                );

                _fireDate = new MCDate(hijri.dayOfMonth().addToCopy(-1).toDate());

                break;
            case YEARLY:

                // fireDate is "MMdd" with a zero-based month, hence the +1: "0815" gives month
                // 9, day 15.
                int month = Integer.parseInt(fireDate.substring(0, 2)) +1;
                int day   = Integer.parseInt(fireDate.substring(2));
                // Always uses the current Hijri year, so a day that has already passed this year
                // still lands in this year.
                hijri     = MCDateComponents.MCDateComponentJoda(
                        dateNow.getHijriCalendar().getYear(),
                        month,
                        day,
                        hour,
                        minute,
                        0,
                        IslamicChronology.getInstance()
                );
                _fireDate = new MCDate(hijri.dayOfMonth().addToCopy(-1).toDate());

            break;
        }
    }

    /**
     * Saves the date's hour and minute as the new time, which also recomputes the fire date and
     * updates settings.
     */
    public void saveNewTimeFromDate(MCDate date) {
        setTime(date.stringifyHourMinute());
    }

    /**
     * Returns true only when the alert is on, the current time matches the fire time, and
     * isAtBeginningOfMinute holds for now. WEEKLY, MONTHLY and YEARLY must also match the weekday,
     * Hijri day of month or day of year respectively, while DAILY checks the time alone.
     */
    public boolean shouldFireAlarm() {

        boolean result = true;

        MCSettingTathker settings = MCSettingsManager.tathkerSettings();

        boolean state = settings.tathkerAlertStateForTathker(this);

        boolean   isTime = (_fireDate.isOnTimeOf(MCDate.dateNow()) && MCDate.dateNow().isAtBeginningOfMinute());

        switch (getEFrequency()) {

            case WEEKLY:
                isTime = (isTime && _fireDate.isOnWeekdayOf(MCDate.dateNow()));
            break;
            case MONTHLY:

                isTime = (isTime && _fireDate.isOnDayOfMonthOf(MCDate.dateNow()));
                break;
            case YEARLY:
                isTime = (isTime && _fireDate.isOnDayOfYearOf(MCDate.dateNow()));
                break;
        }

        result = (state && isTime) ? true : false;

        return result;
    }

    /**
     * Reads the computed date, so _fireDate must already be set.
     */
    public String stringifyTime() {
    return _fireDate.time();
}

    /**
     * Builds a localized label from the computed date. For example, WEEKLY gives "Every" followed
     * by the weekday name, and MONTHLY gives the Hijri day followed by the "of each Hijri month"
     * string.
     */
    public String stringifyFrequency() {

        String  string = "";

        switch (getEFrequency()) {

            case DAILY:
                string = RalraViaApplication.getAppContext().getResources().getString(R.string.Daily);
                break;
            case WEEKLY:

                string = String.format("%s %s", RalraViaApplication.getAppContext().getResources().getString(R.string.Every) , _fireDate.stringifyWeekday());

                break;
            case MONTHLY:

                string = String.format("%s %s" , _fireDate.stringifyHijriDay() , RalraViaApplication.getAppContext().getResources().getString(R.string.ofEachHijriMonth));

                break;
            case YEARLY:

                string = String.format("%s %s" , RalraViaApplication.getAppContext().getResources().getString(R.string.Every) , _fireDate.stringifyHijriDayMonth());
                break;

        }

        return string;
    }

    public String description() {
        return String.format("MCTathker: %s , Freq %s, FireDate: %s" , title_en , stringifyFrequency() , _fireDate);
    }

    /**
     * The English title serves as the key and is also sent as the notification ID in
     * notificationUserInfo.
     */
    public String tathkerKey() {
        return title_en;
    }

    @Override
    public String notificationType() {
        return "Tathker";
    }

    @Override
    public Date notificationDate() {
        return _fireDate.date;
    }

    @Override
    public String notificationString() {
        return String.format("%s: %s\n(%s)" , RalraViaApplication.getAppContext().getResources().getString(R.string.Remembrance), getTitle() , stringifyFrequency());
    }

    @Override
    public String notificationSound() {
        // Reports the title of the device's default notification ringtone, not a sound chosen per
        // reminder.
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone  r = RingtoneManager.getRingtone(RalraViaApplication.getAppContext(), notification);
        return r.getTitle(RalraViaApplication.getAppContext());
    }

    @Override
    public DateTime notificationCalendar() {
        return MCCalendarHijri.calendar();
    }

    @Override
    public int notificationFrequency() {
        // Returns 0 whatever the frequency field holds.
        return 0;
    }

    @Override
    public SerializedStringHashMap notificationUserInfo() {

       // The hash combines the sound title and the stored time, so it changes when either one
       // changes.
       String theHash = String.format("Sound: (%s), Time: (%s)" , notificationSound() , getTime());

        HashMap<String, Object> userInfo = new HashMap<String, Object>();
        userInfo.put("Type", notificationType());
        userInfo.put("Hash" , theHash);
        userInfo.put("ID" , title_en);
        userInfo.put("debugInfo", description());
        return new SerializedStringHashMap(userInfo);
    }

    public String getTime() {
        return MCSettingsManager.tathkerSettings().tathkerAlertTimeForTathker(this);
    }

    /**
     * Recomputes the fire date from the new time first, then records the time in settings and in
     * the field.
     */
    public void setTime(String time) {
        calculateFireDateForTime(time);
        MCSettingsManager.tathkerSettings().changeAlertOfTathker(this , time);
        this.time = time;
    }

    public String getTitle_ar() {
        return title_ar;
    }


    public String getTitle_en() {
        return title_en;
    }

    public String getDetails_ar() {
        return details_ar;
    }

    public String getDetails_en() {
        return details_en;
    }

    public String getFireDate() {
        return fireDate;
    }

    public String getLink() {
        return link;
    }

    /**
     * The on/off state lives in settings, not in the row.
     */
    public boolean isOn() {
        return MCSettingsManager.tathkerSettings().tathkerAlertStateForTathker(this);
    }

    public void setOn(boolean isOn) {
         MCSettingsManager.tathkerSettings().changeAlertOfTathker(this , isOn);
    }

    public EFrequency getEFrequency() {
        // An unknown stored code falls back to DAILY through EFrequency.
        return EFrequency.getEFrequency(frequency);
    }

    public int getFrequency() {
        return frequency;
    }

    /**
     * Does not recompute _fireDate, so calculateFireDateForTime has to run afterwards for the new
     * frequency to affect the date.
     */
    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public String getTitle() {
      return (MCConst.APPLANGARABIC() ? getTitle_ar() : getTitle_en());
    }

    public String getDetails() {
        return (MCConst.APPLANGARABIC() ? getDetails_ar() : getDetails_en());
    }

    public MCDate get_FireDate() {
        return _fireDate;
    }

    /**
     * Sets the computed date directly, bypassing calculateFireDateForTime.
     */
    public void set_FireDate(MCDate fireDate) {
        _fireDate = fireDate;
    }

}
