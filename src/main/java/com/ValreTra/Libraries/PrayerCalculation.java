package com.ValreTra.Libraries;

import com.ValreTra.Entity.Prayer.ECalculationMethod;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Computes a day's prayer times from the sun's position. The times come back in 24-hour
 * "HH:mm", in the order Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib, Isha.
 *
 * Fajr and Isha are the times the sun is the method's angle below the horizon (Umm al-Qura gives
 * Isha 90 minutes after Maghrib); Asr is when a thing's shadow is its noon shadow plus one length
 * (two for the Hanafi juristic method). Where twilight never ends, Fajr and Isha are taken a share
 * of the night (angle / 60) before sunrise and after sunset; where the sun never rises or sets,
 * the day is taken at its shortest or longest.
 */
public class PrayerCalculation {

	/** The sun's upper edge at the horizon, with refraction. */
	private static final double SUNRISE_ANGLE = 0.833;
	/**
	 * Isha under Umm al-Qura comes this many minutes after Maghrib.
	 */
	private static final double UM_AL_QURA_ISHA_MINUTES = 90;

	private double fajrAngle = 18;
	private double ishaAngle = 17;
	/** Minutes after Maghrib, for methods that give Isha that way; 0 otherwise. */
	private double ishaMinutes = 0;
	/** 0 Shafii, 1 Hanafi. */
	private int asrJuristic = 0;

	private double latitude;
	private double longitude;
	private double julianDate;

	public void setCalcMethod(ECalculationMethod method) {
		// The reset comes first, so Isha by angle applies again after Umm al-Qura.
		ishaMinutes = 0;
		switch (method) {
			case UM_AL_QURA:
				// ishaAngle keeps its earlier value, which is unused while ishaMinutes is set.
				fajrAngle = 18.5;
				ishaMinutes = UM_AL_QURA_ISHA_MINUTES;
				break;
			case ISNA:
				fajrAngle = 15;
				ishaAngle = 15;
				break;
			case EGYPTION:
				fajrAngle = 19.5;
				ishaAngle = 17.5;
				break;
			case KARACHI:
				fajrAngle = 18;
				ishaAngle = 18;
				break;
			case MWL:
				fajrAngle = 18;
				ishaAngle = 17;
				break;
			default:
				// Al-Ojairi's times come from his tables, not from a calculation.
				throw new IllegalArgumentException("No calculation for " + method);
		}
	}

	/**
	 * The value is used as given: the shadow factor is juristic + 1.
	 */
	public void setAsrJuristic(int juristic) {
		asrJuristic = juristic;
	}

	/**
	 * The times for a date (month 1 to 12; a day past the month's end runs on into the next
	 * month) at a place, in the time zone that is timeZone hours ahead of UTC.
	 */
	public ArrayList<String> getDatePrayerTimes(int year, int month, int day, double latitude, double longitude, double timeZone) {
		this.latitude = latitude;
		this.longitude = longitude;
		// Julian date of local noon's day, shifted so that the sun positions are for the place.
		julianDate = julianDate(year, month, day) - longitude / (15 * 24.0);

		// Each hour is a first guess, in local solar time, at which the sun's position is taken.
		double fajr = sunAngleTime(fajrAngle, 5, true);
		double sunrise = sunAngleTime(SUNRISE_ANGLE, 6, true);
		double dhuhr = midDay(12);
		double asr = asrTime(asrJuristic + 1, 13);
		double sunset = sunAngleTime(SUNRISE_ANGLE, 18, false);
		double isha = ishaMinutes > 0 ? sunset + ishaMinutes / 60 : sunAngleTime(ishaAngle, 18, false);

		// Where twilight lasts all night, keep Fajr and Isha a share of the night from the sun.
		double night = fixHour(sunrise - sunset);
		double fajrLimit = fajrAngle / 60 * night;
		// fixHour keeps the gap right when Fajr or Isha falls across midnight.
		if (fixHour(sunrise - fajr) > fajrLimit)
			fajr = sunrise - fajrLimit;
		// Isha given in minutes has no night limit.
		if (ishaMinutes == 0) {
			double ishaLimit = ishaAngle / 60 * night;
			if (fixHour(isha - sunset) > ishaLimit)
				isha = sunset + ishaLimit;
		}

		// This turns local solar time into zone time. For example, longitude 39 in zone +3 gives
		// +0.4 hours, which is 24 minutes.
		double shift = timeZone - longitude / 15;
		// Sunset and Maghrib are the same time.
		double[] times = { fajr, sunrise, dhuhr, asr, sunset, sunset, isha };
		ArrayList<String> result = new ArrayList<String>();
		for (double time : times)
			result.add(format(time + shift));
		return result;
	}

	/** "HH:mm" of a time in hours, rounded to the minute. */
	private static String format(double time) {
		// Adding half a minute rounds to the minute, and fixHour wraps into 0 to 24. For example,
		// 23.995 becomes "00:00" and 13.9958 becomes "14:00".
		int minutes = (int) Math.floor(fixHour(time + 0.5 / 60) * 60);
		// Locale.US keeps the digits ASCII under any default locale.
		return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
	}

	/** The sun's declination and the equation of time at a Julian date. */
	private static double[] sunPosition(double jd) {
		// This is the number of days since the J2000.0 epoch.
		double d = jd - 2451545.0;
		// g is the mean anomaly, q the mean longitude, l the ecliptic longitude and e the
		// obliquity, all in degrees.
		double g = fixAngle(357.529 + 0.98560028 * d);
		double q = fixAngle(280.459 + 0.98564736 * d);
		double l = fixAngle(q + 1.915 * sin(g) + 0.020 * sin(2 * g));
		double e = 23.439 - 0.00000036 * d;
		double rightAscension = fixHour(Math.toDegrees(Math.atan2(cos(e) * sin(l), cos(l))) / 15);
		// The result can land near ±24 when q and the right ascension wrap apart. midDay's fixHour
		// absorbs that.
		double equationOfTime = q / 15 - rightAscension;
		double declination = Math.toDegrees(Math.asin(sin(e) * sin(l)));
		return new double[] { declination, equationOfTime };
	}

	/** Solar noon in hours, UTC at longitude 0, near the given hour. */
	private double midDay(double hour) {
		double equationOfTime = sunPosition(julianDate + hour / 24)[1];
		return fixHour(12 - equationOfTime);
	}

	/**
	 * The time, near the given hour, when the sun is the given angle below the horizon: before
	 * noon if morning is set, after it otherwise. Where the sun never gets that low or high, the
	 * time is midnight or noon.
	 */
	private double sunAngleTime(double angle, double hour, boolean morning) {
		double declination = sunPosition(julianDate + hour / 24)[0];
		double noon = midDay(hour);
		// For example, at latitude 0 with declination 0 and angle 0.833, cosHourAngle is -0.0145,
		// so sunrise is 6.06 hours before noon.
		double cosHourAngle = (-sin(angle) - sin(declination) * sin(latitude)) / (cos(declination) * cos(latitude));
		// Clamping gives an hour angle of 0 or 12 hours where the sun never reaches the angle.
		double hourAngle = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosHourAngle)))) / 15;
		return noon + (morning ? -hourAngle : hourAngle);
	}

	/** The time when shadows are their noon length plus factor times the thing's length. */
	private double asrTime(double factor, double hour) {
		double declination = sunPosition(julianDate + hour / 24)[0];
		// The altitude at which cot(altitude) = factor + tan|latitude - declination|. For example,
		// factor 1 at latitude = declination gives 45 degrees.
		double altitude = Math.toDegrees(Math.atan(1 / (factor + Math.tan(Math.toRadians(Math.abs(latitude - declination))))));
		// A negative angle below the horizon means above it.
		return sunAngleTime(-altitude, hour, false);
	}

	private static double julianDate(int year, int month, int day) {
		// January and February count as months 13 and 14 of the year before.
		if (month <= 2) {
			year -= 1;
			month += 12;
		}
		double century = Math.floor(year / 100.0);
		double gregorian = 2 - century + Math.floor(century / 4);
		// For example, 2000-01-01 gives 2451544.5, which is midnight of that day.
		return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + gregorian - 1524.5;
	}

	private static double sin(double degrees) {
		return Math.sin(Math.toRadians(degrees));
	}

	private static double cos(double degrees) {
		return Math.cos(Math.toRadians(degrees));
	}

	private static double fixAngle(double angle) {
		return angle - 360 * Math.floor(angle / 360);
	}

	private static double fixHour(double hour) {
		// Negatives wrap too: -1 becomes 23.
		return hour - 24 * Math.floor(hour / 24);
	}
}
