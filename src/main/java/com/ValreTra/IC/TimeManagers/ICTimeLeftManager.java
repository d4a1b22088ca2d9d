/*
 * Extends the base time-left computation by turning its results into display strings for the
 * navigation banner, the per-prayer day list, the home sub bar and a previous or current-phase
 * counter. setNextPrayer() runs the base method and pulls its user info map out of the returned
 * intent. It derives labels from the next prayer, the prayer array, the per-prayer counters and
 * the time state. It adds them to that map under the keys declared here and wraps the map in a new
 * intent.
 */
package com.ValreTra.IC.TimeManagers;

import android.content.Intent;

import com.RalraVia.RalraViaApplication;
import com.RalraVia.R;
import com.ValreTra.Entity.Date.MCDate;
import com.ValreTra.Entity.Prayer.EPrayer;
import com.ValreTra.Entity.Prayer.ETimeState;
import com.ValreTra.Entity.Prayer.MCPrayerTime;
import com.ValreTra.Managers.TimeManagers.MCTimeLeftManager;
import com.ValreTra.SerializedStringHashMap;

import java.util.ArrayList;
import java.util.HashMap;

public class ICTimeLeftManager extends MCTimeLeftManager{

	/**
	 * These are the keys under which the display strings and the per-prayer list are stored in the
	 * user info map; the last two name the extras of the returned intent.
	 */
	public final static String kICTimeLeftNavNameString		= "ICTimeLeftNavNameString";
	public final static String kICTimeLeftNavTimeString		= "ICTimeLeftNavTimeString";
	public final static String kICTimeLeftPrayersDayArray	= "ICTimeLeftPrayersDayArray";
	public final static String kICTimeLeftPrayersTitleString = "ICTimeLeftPrayersTitleString";
	public final static String kICTimeLeftPrayersTimeString	= "ICTimeLeftPrayersTimeString";
	public final static String kICTimeLeftHomePrayerNameString = "ICTimeLeftHomePrayerNameString";
	public final static String kICTimeLeftHomePrayerTimeString = "ICTimeLeftHomePrayerTimeString";
	public final static String kICTimeLeftHomePrevTitleString = "ICTimeLeftHomePrevTitleString";
	public final static String kICTimeLeftHomePrevCountString = "ICTimeLeftHomePrevCountString";
	public final static String kICTimeLeftHomeSubTitleString = "ICTimeLeftHomeSubTitleString";
	public final static String kICTimeLeftHomeSubCountString = "ICTimeLeftHomeSubCountString";
	public final static String kICTimeLeftManagerObject		= "ICTimeLeftManagerObject"; 
	public final static String kICTimeLeftManagerUserInfo 	= "ICTimeLeftManagerUserInfo";
	
	@SuppressWarnings("unchecked")
	@Override
	public Intent setNextPrayer() {
		
		// The base intent must carry the user info extra with the next prayer, the prayer array,
		// the counter list and the time state; each is read below without null checks.
		Intent notif = super.setNextPrayer();

		SerializedStringHashMap obj = (SerializedStringHashMap) notif.getSerializableExtra(kMCTimeLeftManagerUserInfo);
		HashMap<String, Object> info = obj.data;

		MCPrayerTime prayerNext = (MCPrayerTime) info.get(kMCTimeLeftNextPrayerKey);
		MCPrayerTime[] prayers = (MCPrayerTime[]) info.get(kMCTimeLeftPrayersArray);
		ArrayList<Integer> counter = (ArrayList<Integer>) info.get(kMCTimeLeftCounterArray);

		// ===================================================================================================
		// Formatting for @COUNTER_Array
		Integer[] countEntry = new Integer[counter.size()]; 
		// Converts the counter list to an array indexed by prayer index, so it needs an entry for
		// every index from FAJR to ESHA.
		countEntry = counter.toArray(countEntry); 
		// ===================================================================================================
		
		ETimeState timeState = (ETimeState) info.get(kMCTimeLeftPrayerTimeState);
		
		MCDate nowDate = MCDate.dateNow();

		// =========================================================================================================================================	
		// @PrayerPrevious
		MCPrayerTime prayerPrevious = prayers[(prayerNext.getPrayer()+5) % 6];
		int prayerPreviousTimeInSecs = nowDate.secondsSinceAthan(prayerPrevious);

		// ===============================================================================================
		// @NEXTPRAYER Specification Phase 
		// @navCounterTimer
		int navTimerInSec;
		
		// In the ATHAN state the banner counts down to the next athan; in any other state it
		// counts up from it.
		if (timeState == ETimeState.ATHAN){
			
			navTimerInSec = nowDate.secondsTillAthan(prayerNext);
		}
		else{
			navTimerInSec = nowDate.secondsSinceAthan(prayerNext);
		}
		
		String navNameLabel = prayerNext.prayerTitle().toUpperCase();
		// Integer division gives whole minutes, so 125 seconds shows as 2, followed by the
		// localized minutes word and the state suffix.
		String navTimeLabel = String.format("%s %s %s", MCDate.stringifyNumber(navTimerInSec / 60), RalraViaApplication.getAppContext().getResources().getString(R.string.MINS), MCPrayerTime.IC_stringifyNavBannerForTimeState(timeState));
		
		info.put(kICTimeLeftNavNameString, navNameLabel);
		info.put(kICTimeLeftNavTimeString, navTimeLabel);
		// ===============================================================================================
		
		// ==============================================================================================
		// @PRAYERSDay Specification Phase
		final int size = 6; // this refers to number of prayers = 6 prayers
		// The size only presets capacity; the loop below decides how many maps are added.
		ArrayList<HashMap<String, String>> prayersArray = new ArrayList<HashMap<String, String>>(size);

		// filling the array variables
		String homeSubBarTitle = null;
		String homeSubBarCount = null;
		String prayersTitle;
		String countTimeInSec;
		HashMap<String, String> dict;
		for (int i = EPrayer.getIndex(EPrayer.FAJR); i <= EPrayer.getIndex(EPrayer.ESHA); i++){
			
			// This is positive for prayers before the next one, zero for the next prayer and
			// negative after it; for example, next index 3 and i = 1 give 2.
			int numOfPrayersToCount = prayerNext.getPrayer() - i;
			int counterForThisPrayerInSec = countEntry[i];

			// =============================================
			// prayersTitle
			prayersTitle = MCPrayerTime.IC_stringifyPrayersViewForPrayer(EPrayer.getEPrayer(i), timeState, numOfPrayersToCount);

			// =============================================
			// countTimeInSec
			countTimeInSec = MCDate.stringifyCounterWithSeconds(counterForThisPrayerInSec);
					
			dict = new HashMap<String, String>(2);
			
			dict.put(kICTimeLeftPrayersTitleString, prayersTitle);
			dict.put(kICTimeLeftPrayersTimeString, countTimeInSec);
			
			prayersArray.add(dict);
			
			// =============================================
			// @NEXTPRAYER :: homeSubBarTitle AND :: homeSubBarCount
			if (i == prayerNext.getPrayer()){
				homeSubBarTitle = prayersTitle;
				homeSubBarCount = countTimeInSec;
			}
		}
		// ===============================================================================================
		
		info.put(kICTimeLeftPrayersDayArray, prayersArray);
		
		info.put(kICTimeLeftHomePrayerNameString, prayerNext.prayerName());
		info.put(kICTimeLeftHomePrayerTimeString, prayerNext.prayerTime());
		info.put(kICTimeLeftHomeSubTitleString, homeSubBarTitle);
		info.put(kICTimeLeftHomeSubCountString, homeSubBarCount);
		
		// =============================================
		// Prev Time Block
		String counterTitle = null;
		int counterTimeInSec = 0;
		// A time state not handled below leaves the title null and the counter at zero, and a null
		// state throws.
		switch (timeState) {
		case ATHAN:
			counterTitle = String.format("%s %s", RalraViaApplication.getAppContext().getResources().getString(R.string.Time_Since), prayerPrevious.prayerName().toUpperCase());
			counterTimeInSec = prayerPreviousTimeInSecs;
			break;
			
		case EQAMA:
			counterTitle = RalraViaApplication.getAppContext().getResources().getString(R.string.Time_eqama);
			counterTimeInSec = nowDate.secondsTillEqama(prayerNext);
			break;
			
		case PRAYER:
			counterTitle = RalraViaApplication.getAppContext().getResources().getString(R.string.Time_praying);
			counterTimeInSec = nowDate.secondsTillPrayer(prayerNext);
			break;
		}
		
		String prevTimerInSec = MCDate.stringifyCounterWithSeconds(counterTimeInSec);

		info.put(kICTimeLeftHomePrevTitleString, counterTitle);
		info.put(kICTimeLeftHomePrevCountString, prevTimerInSec);
		
		SerializedStringHashMap newInfo = new SerializedStringHashMap(info);
		
		// Only the action and the two extras set here go into the new intent; other extras of the
		// base intent are not copied, so receivers must read the IC keys.
		Intent newNotif = new Intent(notif.getAction());
		newNotif.putExtra(kICTimeLeftManagerObject, notif.getSerializableExtra(kMCTimeLeftManagerObject));
		newNotif.putExtra(kICTimeLeftManagerUserInfo, newInfo);
		
		return newNotif;
	}
}
