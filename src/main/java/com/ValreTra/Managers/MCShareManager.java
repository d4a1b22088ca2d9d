/*
 * Builds Android share intents for plain text, for an app invitation and for today's prayer times.
 * Each public method that returns an Intent formats its text and passes it to share, which wraps a
 * send action in a chooser titled with the application name.
 */
package com.ValreTra.Managers;

import android.content.Intent;
import android.util.Log;

import com.RalraVia.RalraViaApplication;
import com.RalraVia.R;
import com.ValreTra.Entity.Date.MCDate;
import com.ValreTra.Entity.Prayer.MCPrayerTime;
import com.ValreTra.IC.Managers.ICAppManager;
import com.ValreTra.Managers.SettingsManager.MCSettingsManager;
import com.ValreTra.Model.MCModelPrayerTimes;

public class MCShareManager {

	public Intent share(String body) {

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, body);
		return Intent.createChooser(shareIntent,
				ICAppManager.applicationName);
	}

	public void shareViaEmail(String body, String subject) {
	}

	public void shareVia(String sharingService, String body) {
	}

	/**
	 * A newline is added first, and the 122-character check counts it; longer text is only logged,
	 * not cut.
	 */
	public void shareViaTwitter(String body) {
		String tweetText = body.concat("\n");
		if (tweetText.length() > 122) {
			Log.d("MCShareManager", "Warning! Tweet too long");
		}
		shareVia("twitter", tweetText);
	}

	public void shareViaFacebook(String body) {
		shareVia("facebook", body);
	}

	/**
	 * Text is the shareApp string, a newline, then the application link from ICAppManager.
	 */
	public Intent shareApplication() {
		String baseText = RalraViaApplication.getAppContext().getResources().getString(R.string.shareApp);
		baseText=baseText.concat(String.format("\n%s",
				ICAppManager.sharedManager().applicationLink()));
		return share(baseText);
	}

	/**
	 * Gets today's prayer times for the selected city's settings and builds one header line of the
	 * title, the short month date, the fee string and the city name. After that comes one line per
	 * prayer time, each taken from its sharingString.
	 */
	public Intent sharePrayerTimes() {
		MCDate dateNow = MCDate.dateNow();
		MCModelPrayerTimes prayerTimesModel = new MCModelPrayerTimes();
		MCPrayerTime[] prayerTimes = prayerTimesModel
				.prayerTimesDayForDate(dateNow);
		String cityName = (MCSettingsManager.athanSettings().city()).name;
		String dateIn = dateNow.gregorianDate.stringifyMonthNameShort();
		String prayerTimesShareString = String.format("%s %s %s %s\n",RalraViaApplication.getAppContext().getResources().getString(R.string.Prayer_Times), dateIn, RalraViaApplication.getAppContext().getResources().getString(R.string.fee), cityName);

		for (MCPrayerTime pTime : prayerTimes) {
			prayerTimesShareString = prayerTimesShareString
					.concat(String.format("%s\n", pTime.sharingString()));
		}

		return share(prayerTimesShareString);
	}
}
