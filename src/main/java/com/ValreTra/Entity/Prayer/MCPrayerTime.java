/*
 * Holds one prayer's time for a given month and day. It is stored as an ORMLite row in the
 * kuwaitPrayers table, with the clock time kept as an HHMM string. The time is exposed through a
 * derived, unpersisted MCDateComponents value. Objects built by the factory or constructor get
 * that value at once with the minute correction applied. Rows loaded from the database need
 * MCPrayerTimeInit before any accessor that reads it. On top of this, the class checks alert
 * timing against MCSettingsManager settings, builds localized labels from Android resources, and
 * implements MCNotificationDatasource so a notification can be scheduled per prayer. Static
 * helpers pick countdown and banner labels from a prayer, time state and count direction.
 */
package com.ValreTra.Entity.Prayer;

import android.content.res.Resources;
import android.util.Log;

import com.RalraVia.RalraViaApplication;
import com.RalraVia.R;
import com.ValreTra.Categories.MCDateComponents;
import com.ValreTra.Entity.Date.MCDate;
import com.ValreTra.Entity.Location.MCCity;
import com.ValreTra.Entity.MCNotificationDatasource;
import com.ValreTra.Entity.Settings.EAlertAfterAthanType;
import com.ValreTra.Entity.Settings.ECountStrategy;
import com.ValreTra.Entity.Sound.MCSound;
import com.ValreTra.IC.Managers.ICAppManager;
import com.ValreTra.MCConst;
import com.ValreTra.Managers.SettingsManager.MCSettingAlerts;
import com.ValreTra.Managers.SettingsManager.MCSettingEqama;
import com.ValreTra.Managers.SettingsManager.MCSettingSound;
import com.ValreTra.Managers.SettingsManager.MCSettingsManager;
import com.ValreTra.SerializedStringHashMap;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.joda.time.DateTime;

@DatabaseTable(tableName = "kuwaitPrayers")
public class MCPrayerTime implements Serializable, MCNotificationDatasource 
{
	private static final long serialVersionUID = 1L;
        
        /**
         * ORMLite needs a no-argument constructor to build rows. Objects made here have null
         * dateComponents until MCPrayerTimeInit runs.
         */
        MCPrayerTime(){}
		
	@DatabaseField
	private int prayer;
	@DatabaseField
	private int month;
	@DatabaseField
	private int day;
	@DatabaseField
	private String time;

	/**
	 * Not a database field, so it is rebuilt from time plus a correction after each load. The
	 * hour(), minute(), day(), month() and athanMinutes() accessors all read it.
	 */
	private MCDateComponents dateComponents;
	
	/**
	 * The time string is HHMM: the first two characters are the hour and the rest the minute.
	 * Example: "0458" with correction 3 gives 4:61, which rolls to 5:01. Only a single carry into
	 * the hour is handled, and a negative correction borrows one: "0500" with -2 gives 4:58.
	 */
	public static MCPrayerTime newPrayerTimeWithPrayer(EPrayer prayer, int month, int day,String prayerTimeString, int correction)
	{
		int hour = Integer.parseInt(prayerTimeString.substring(0, 2));
		int minute = Integer.parseInt(prayerTimeString.substring(2)) + correction;
		if(minute >= 60)
		{
			minute %= 60;
			++ hour;
		}
		else if(minute < 0)
		{
			minute += 60;
			-- hour;
		}
		return new MCPrayerTime(prayer, month, day, hour, minute);
	}
	
	/**
	 * The time field stays null here, so getTime returns null for these objects. The year in the
	 * components is Integer.MAX_VALUE, and notificationDate computes the real year itself.
	 */
	public MCPrayerTime(EPrayer prayer, int month, int day,int hour,int minute) 
	{
		this.prayer = EPrayer.getIndex(prayer);
		this.month = month;
		this.day = day;
		this.dateComponents = MCDateComponents.MCDateComponentsMake(Integer.MAX_VALUE, month, day, hour, minute, 0);
	}
	
	/**
	 * Same carry and borrow as newPrayerTimeWithPrayer, but it reads the persisted time field.
	 * Example: "1230" with correction -45 gives minute -15, which becomes 11:45.
	 */
	public void MCPrayerTimeInit(int correction)
	{
		int hour = Integer.parseInt(time.substring(0, 2));
		int minute = Integer.parseInt(time.substring(2)) + correction;
		if(minute >= 60)
		{
			minute %= 60;
			++ hour;
		}
		else if(minute < 0)
		{
			minute += 60;
			-- hour;
		}
		dateComponents = MCDateComponents.MCDateComponentsMake(Integer.MAX_VALUE, month, day, hour, minute, 0);
	}
	
	/**
	 * Compares only the date components, not the prayer kind. Two prayers with identical month,
	 * day, hour and minute count as equal.
	 */
	public boolean isEqual(Object object)
	{
		return (object instanceof MCPrayerTime && MCDateComponents.AreEqual(dateComponents,((MCPrayerTime)object).dateComponents())) ? true : false;
	}
	
	//MCDevice Settings Related
	
	public boolean alertBeforeAthanShouldFire()
	{
		if (getePrayer() == EPrayer.SHRUQ) 
		{
			return false;
		}
		MCSettingAlerts alertsSettings = MCSettingsManager.alertsSettings();
		int secondsTillAthan = MCDate.dateNow().secondsTillAthan(this);
		if (alertsSettings.alertBeforeAthanEnabled() && secondsTillAthan % 60 == 0)
		{
			if (secondsTillAthan / 60 == alertsSettings.alertBeforeAthanMinutes())
			{
				return true;
			}
		}
		return false;
	}
	
	public boolean alertAfterAthanShouldFire()
	{
		if (getePrayer() == EPrayer.SHRUQ) 
		{
			return false;
		}
		MCSettingAlerts alertsSettings = MCSettingsManager.alertsSettings();
		int secondsSinceAthan = 0;
		// NORMAL counts minutes after the athan. Any other type counts down toward eqama instead.
		// Example: eqama 15 minutes, 600 seconds since athan gives 900 - 600 = 300, so a setting
		// of 5 fires.
		if (alertsSettings.alertAfterAthanType() == EAlertAfterAthanType.NORMAL)
		{
			secondsSinceAthan = MCDate.dateNow().secondsSinceAthan(this);
		}
		else
		{
			secondsSinceAthan = (this.eqamaMinutes() * 60) - MCDate.dateNow().secondsSinceAthan(this);
		}
		// The positive test drops moments at or past the reference point.
		if (alertsSettings.alertAfterAthanEnabled() && secondsSinceAthan > 0 && secondsSinceAthan % 60 == 0)
		{
			if (secondsSinceAthan / 60 == alertsSettings.alertAfterAthanMinutes())
			{
				return true;
			}
		}
		return false;
	}
	
	public static int eqamaMinutesForPrayer(EPrayer prayer)
	{
		MCSettingEqama eqamaSettings = MCSettingsManager.eqamaSettings();
		return eqamaSettings.eqamaTimeForEPrayer(prayer);
	}
	
	public int eqamaMinutes()
	{
		return eqamaMinutesForPrayer(getePrayer());
	}
	
	/**
	 * Sunrise has no prayer period; every other prayer gets a fixed 5 minutes.
	 */
	public static int prayerMinutesForPrayer(EPrayer prayer)
	{
		return prayer == EPrayer.SHRUQ ? 0 : 5;
	}
	
	public int prayerMinutes()
	{
		return prayerMinutesForPrayer(getePrayer());
	}
	
	//Prayer Related
	
	public String prayerName()
	{
		switch (this.getePrayer()) {
		case FAJR:
			return RalraViaApplication.getAppContext().getResources().getString(R.string.Fajer);
		case SHRUQ:
			return RalraViaApplication.getAppContext().getResources().getString(R.string.Shuruq);
		case DOHOR:
			return RalraViaApplication.getAppContext().getResources().getString(R.string.Dhuhur);
		case AESER:
			return RalraViaApplication.getAppContext().getResources().getString(R.string.Asr);
		case MGRIB:
			return RalraViaApplication.getAppContext().getResources().getString(R.string.Maghrib);
		case ESHA:
			return RalraViaApplication.getAppContext().getResources().getString(R.string.Esha);
		default:
			throw new RuntimeException("MCPrayerTime prayerName");
		}
	}
	
	public String timelineString()
	{
		Resources res = RalraViaApplication.getAppContext().getResources();
		String[] timelineStrings = res.getStringArray(R.array.home_prayers_period);
		
		// Indexes the resource array by the raw prayer field, so the array needs six entries in
		// EPrayer order.
		return timelineStrings[prayer];
	}
	
	public String prayerNameShort()
	{
		Resources res = RalraViaApplication.getAppContext().getResources();
		String[] shortPrayers = res.getStringArray(R.array.prayers_Phone);
		return shortPrayers[EPrayer.getIndex(getePrayer())];
	}
	
	/**
	 * Sunrise gets its own word. Other prayers pair the Athan word with the name, with the Athan
	 * word first when the app language is Arabic and last otherwise.
	 */
	public String prayerTitle()
	{
		switch (getePrayer()) 
		{
			case SHRUQ:
			{
				return RalraViaApplication.getAppContext().getResources().getString(R.string.sunrise);
			}
			default:
			{
				if (MCConst.APPLANGARABIC())
				{
					return String.format("%s %s", RalraViaApplication.getAppContext().getResources().getString(R.string.Athan),prayerName());
				}
				else
				{
					return String.format("%s %s",prayerName(),RalraViaApplication.getAppContext().getResources().getString(R.string.Athan));
				}
			}
		}
	}
	
	public String prayerTime()
	{
		return MCDate.stringifyTimeWithHourMinute(this.hour(), this.minute());
	}
	
	public String prayerTimeWithoutSuffix()
	{
		return MCDate.stringifyPlainTimeWithHourMinute(hour(),minute());
	}
	
	public MCSound prayerSound()
	{
		MCSettingSound soundSettings = MCSettingsManager.soundSettings();
		return soundSettings.athanSoundForPrayerTime(this);
	}
	
	public String stringifyAlertBeforeAthan()
	{
		MCSettingAlerts settingsAlerts = MCSettingsManager.alertsSettings();
		return String.format(ICAppManager.sharedManager().appLocale(), "%d Mintues Until",settingsAlerts.alertBeforeAthanMinutes());
	}
	
	public String stringifyAlertAfterAthan()
	{
		MCSettingAlerts settingsAlerts = MCSettingsManager.alertsSettings();
		if (settingsAlerts.alertAfterAthanType() == EAlertAfterAthanType.NORMAL) 
		{
			return String.format(ICAppManager.sharedManager().appLocale(), "%d Minutes Since",settingsAlerts.alertAfterAthanMinutes());
		}
		return String.format(ICAppManager.sharedManager().appLocale(), "%d Minutes Until",settingsAlerts.alertAfterAthanMinutes());
	}
	
	/**
	 * Names longer than four characters get one tab and shorter ones get two. This lines up the
	 * times in a column, for example for a four-letter name.
	 */
	public String sharingString()
	{
		if (prayerName().length() > 4) 
		{
			return String.format(ICAppManager.sharedManager().appLocale(), "%s\t%s",prayerName(),prayerTime());
		}
		return String.format(ICAppManager.sharedManager().appLocale(), "%s\t\t%s",prayerName(),prayerTime());
	}
	
	//Database Related Methods
	
	public int getPrayer() 
	{
		return prayer;
	}
	
	public int getMonth() 
	{
		return month;
	}

	public int getDay() 
	{
		return day;
	}

	public String getTime() 
	{
		return time;
	}
	
	//Entity Related Methods
	
	public EPrayer getePrayer()
	{
		return EPrayer.getEPrayer(prayer);
	}
	
	public int month()
	{
		return dateComponents.month;
	}
	
	public int day()
	{
		return dateComponents.day;
	}
	
	public int hour()
	{
		return dateComponents.hour;
	}
	
	public int minute()
	{
		return dateComponents.minute;
	}
	
	public int athanMinutes()
	{
		return dateComponents.athanMinutes;
	}
	
	public MCDateComponents dateComponents()
	{
		return dateComponents;
	}

	@Override
	public String notificationType() 
	{
		return "PrayerTime";
	}

	@Override
	public Date notificationDate() 
	{
		// Built from Calendar.getInstance in the device's default time zone, then overwritten
		// field by field with the prayer's date and time.
		MCDate today = MCDate.dateNow();
		Calendar gcal = Calendar.getInstance();
		// Month numbers that have already passed this year roll to next year. The stored month
		// counts from zero, as Calendar.MONTH does, while Joda's month of year counts from one.
		int todayYear = today.getGregorianCalendar().getMonthOfYear() - 1 > month ? today.getGregorianCalendar().getYear() + 1 : today.getGregorianCalendar().getYear();
		gcal.set(Calendar.YEAR, todayYear);
		// Uses the component month, which the constructor and MCPrayerTimeInit both set from the
		// month field.
		gcal.set(Calendar.MONTH, dateComponents.month);
		gcal.set(Calendar.DAY_OF_MONTH, dateComponents.day);
		gcal.set(Calendar.HOUR_OF_DAY, dateComponents.hour);
		gcal.set(Calendar.MINUTE, dateComponents.minute);
		gcal.set(Calendar.SECOND, dateComponents.second);
		return gcal.getTime();
	}

	@Override
	public String notificationString() 
	{
		return String.format(ICAppManager.sharedManager().appLocale(), "%s: %s",prayerTitle(), prayerTime());
	}

	/**
	 * Keeps only the file name after the last '/'. A URL with no slash gives lastIndexOf -1, so
	 * the whole URL is returned.
	 */
	@Override
	public String notificationSound()
	{
		MCSound theSound = prayerSound();
		return theSound.url.substring(theSound.url.lastIndexOf('/') + 1);
	}

	@Override
	public DateTime notificationCalendar() 
	{
		return null;
	}

	@Override
	public int notificationFrequency() 
	{
		return 0;
	}

	/**
	 * The Hash combines the sound file, city coordinates, calculation index and this prayer's
	 * correction. A change in any of these settings therefore yields a different string.
	 * Locale.ENGLISH keeps its digits the same whatever the app locale.
	 */
	@Override
	public SerializedStringHashMap notificationUserInfo() 
	{
		MCCity city = MCSettingsManager.athanSettings().city();
		MCCalculation calc = MCSettingsManager.athanSettings().calculation();
		int correction = MCSettingsManager.athanSettings().athanCorrectionForPrayer(getePrayer());
		String theHash = String.format(Locale.ENGLISH, "Snd: (%s), City: (%s), Calc: (%d), Crct: (%d)",notificationSound(),city.stringifyCoordinates(),ECalculationMethod.getIndex(calc.type),correction);
		HashMap<String, Object> theDict = new HashMap<String, Object>();
		theDict.put("Type", notificationType());
		theDict.put("Hash", theHash);
		// ID is the prayer index, so each prayer kind shares one ID across days.
		theDict.put("ID", Integer.valueOf(prayer));
		theDict.put("debugInfo", prayerName().concat(prayerTime()));
		return new SerializedStringHashMap(theDict);
	}
	
	//View Helpers
	
	public String IC_thumbnailPrefix()
	{
		switch (getePrayer()) {
		case FAJR:
			return "prayersMoonThumb_0";
		case SHRUQ:
			return "prayersSunriseThumb_0";
		case DOHOR:
			return "prayersSunThumb_0";
		case AESER:
			return "prayersSunThumb_1";
		case MGRIB:
			return "prayersSunriseThumb_1";
		case ESHA:
			return "prayersMoonThumb_1";
		default:
			throw new RuntimeException("ICPrayerTime thumbnailPrefix");
		}
	}
	
	/**
	 * Returns a new two-frame array of drawable ids on each call, in the same pairing as the
	 * prefix.
	 */
	public int[] IC_thumbnailFrames()
	{
		switch (getePrayer()) {
			case FAJR: {
				return new int[]{R.drawable.prayersmoonthumb_0,R.drawable.prayersmoonthumb_1};
			}
			case SHRUQ:{
				return new int[]{R.drawable.prayerssunrisethumb_0,R.drawable.prayerssunrisethumb_1};
			}
			case DOHOR:{
				return new int[]{R.drawable.prayerssunthumb_0,R.drawable.prayerssunthumb_1};
			}
			case AESER:{
				return new int[]{R.drawable.prayerssunthumb_0,R.drawable.prayerssunthumb_1};
			}
			case MGRIB:{
				return new int[]{R.drawable.prayerssunrisethumb_0,R.drawable.prayerssunrisethumb_1};
			}
			case ESHA: {
				return new int[]{R.drawable.prayersmoonthumb_0,R.drawable.prayersmoonthumb_1};
			}
			default: {
				throw new RuntimeException("ICPrayerTime thumbnailFrames");
			}
		}
	}
	
	public String IC_prayerDayCellBG()
	{
		// English locale keeps the number in ASCII digits so the resource name resolves, for
		// example prayersdaycell_2 for Dhuhr.
		return String.format(Locale.ENGLISH, "prayersdaycell_%d",getPrayer());
	}
	
	public String IC_timelineString()
	{
		if (MCConst.APPLANGARABIC()) 
		{
			return String.format("موعد %s",prayerTitle());
		}
		return String.format("%s Period",prayerTitle());
	}
	
	public String IC_timelineIndicatorString()
	{
		return prayerName();
	}
	
	/**
	 * The sign of countDepth overrides the time state: positive counts up since the athan,
	 * negative counts down to it. Only zero falls through to the per-state label.
	 */
	public static String IC_stringifyPrayersViewForPrayer(EPrayer prayer,ETimeState timeState,int countDepth)
	{
		if (countDepth > 0) 
		{
			return RalraViaApplication.getAppContext().getResources().getString(R.string.Time_since_athan);
		}
		else if (countDepth < 0) 
		{
			return RalraViaApplication.getAppContext().getResources().getString(R.string.Time_till_athan);
		}
		return IC_stringifyPrayersViewForPrayer(prayer,timeState);
	}
	
	public static String IC_stringifyPrayersViewForPrayer(EPrayer prayer,ETimeState timeState)
	{
		String stringToReturn = null;
		switch (timeState) 
		{
			case ATHAN:
			{
				if (prayer != EPrayer.SHRUQ) 
				{
					stringToReturn = RalraViaApplication.getAppContext().getResources().getString(R.string.Time_till_athan);
				}
				else 
				{
					stringToReturn = RalraViaApplication.getAppContext().getResources().getString(R.string.Time_till_sunrise);
				}
				break;
			}
			case EQAMA:
			{
				MCSettingEqama eqamaSettings = MCSettingsManager.eqamaSettings();
				// Counting up during the eqama wait shows time since the athan. Counting down
				// shows time until the eqama.
				if (eqamaSettings.countStrategy() == ECountStrategy.UP) 
				{
					stringToReturn = RalraViaApplication.getAppContext().getResources().getString(R.string.Time_since_athan);
				}
				else 
				{
					stringToReturn = RalraViaApplication.getAppContext().getResources().getString(R.string.Time_till_eqama);
				}
				break;
			}
			case PRAYER:
			{
				stringToReturn = RalraViaApplication.getAppContext().getResources().getString(R.string.Time_since_athan);
				break;
			}
			default:
			{
				// Returns null after logging, since stringToReturn is never set on this path.
				Log.i("ICPrayerTime", String.format("WHAT THE HECK IS %d", ETimeState.getIndex(timeState)));
				break;
			}
		}
		return stringToReturn;
	}
	
	public static String IC_stringifyNavBannerForTimeState(ETimeState timeState)
	{
		// Only the athan state shows the remaining label. Eqama and prayer both show elapsed, and
		// any other state returns null.
		switch (timeState) 
		{
			case ATHAN:
			{
				return RalraViaApplication.getAppContext().getResources().getString(R.string.REMAINING);
			}
			case EQAMA:
			case PRAYER:
			{
				return RalraViaApplication.getAppContext().getResources().getString(R.string.ELAPSED);
			}
			default:
			{
				return null;
			}
		}
	}
}
