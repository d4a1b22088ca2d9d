/*
 * Holds display settings: language, 12- or 24-hour format, a Hijri offset, an auto-Hijri flag and
 * the calendar kind. Defaults come from the running app: the language follows
 * MCConst.APPLANGARABIC, and the time format follows the device's 24-hour setting, read through
 * the application context. description prints enum indexes rather than names. initWithGson
 * rebuilds an instance from Gson-parsed JSON through the constructor.
 */
package com.ValreTra.Entity.Settings;

import android.text.format.DateFormat;

import com.RalraVia.RalraViaApplication;
import com.ValreTra.Entity.Date.ECalendar;
import com.ValreTra.Entity.Date.ELanguage;
import com.ValreTra.Entity.Date.ETimeFormat;
import com.ValreTra.MCConst;
import com.google.gson.Gson;

public class MCGeneralSettings extends MCSettings {



    public ELanguage language;
    public ETimeFormat timeFormat;      // 12 or 24
    public int hijriOffset;
    public boolean autoHijri;
    public ECalendar calendar;          // Gregorian or Hijri calendar

    public MCGeneralSettings (ELanguage inLang, ETimeFormat inTimeFormat, int inHijriOffset, boolean inAutoHijri, ECalendar calendar)
    {
        this.language = inLang;
        this.timeFormat = inTimeFormat;
        this.hijriOffset = inHijriOffset;
        this.autoHijri = inAutoHijri;
        this.calendar = calendar;
    }



    public static MCGeneralSettings defaultSettings()
    {
        ELanguage lang;
        // The application context must be available, since DateFormat reads the device's clock
        // preference from it.
        boolean is12Hour = !DateFormat.is24HourFormat(RalraViaApplication.getAppContext());
        if (MCConst.APPLANGARABIC())
        {
            lang = ELanguage.ARABIC;
        }
        else
        {
            lang = ELanguage.ENGLISH;
        }
        // For example, a device set to 24-hour time gives is12Hour false and so FORMAT24.
        ETimeFormat format = (is12Hour)?ETimeFormat.FORMAT12:ETimeFormat.FORMAT24;
        ECalendar clndr = ECalendar.GREGORIAN;
        // The default Hijri offset is 0, with auto-Hijri on and the Gregorian calendar.
        return MCGeneralSettings.newGeneralSettingsWithLanguage(lang,format,0, true, clndr);
    }

    public static MCGeneralSettings newGeneralSettingsWithLanguage (ELanguage lang, ETimeFormat timeFormat, int hijriOffset, boolean autoHijri, ECalendar inCalendar)
    {
        return new MCGeneralSettings(lang,timeFormat,hijriOffset, autoHijri,inCalendar);
    }

    public String description ()
    {
        return String.format("General Settings: Language(%d), TimeFormat(%d), HijriOffset(%d), AutoHijri(%s) Calendar(%d)",
                ELanguage.getIndex(language), ETimeFormat.getIndex(timeFormat), hijriOffset, (autoHijri)?"YES":"NO", ECalendar.getIndex(calendar));
    }

    public static String kLanguageKey = "LanguageKey";
    public static String kTimeFormatKey  = "TimeFormatKey";
    public static String kHijriOffset   = "HijriOffsetKey";
    public static String kAutoHijri  = "AutoHijri";
    public static String kCalendarKey   = "CalendarKey";

    public MCGeneralSettings initWithGson(String json) {
        Gson gson = new Gson();
        MCGeneralSettings generalS = gson.fromJson(json, MCGeneralSettings.class);
        // Fields missing from the JSON come back as null enums, 0 or false, and are passed on
        // without checks.
        return new MCGeneralSettings(generalS.language, generalS.timeFormat, generalS.hijriOffset, generalS.autoHijri, generalS.calendar);
    }


}
