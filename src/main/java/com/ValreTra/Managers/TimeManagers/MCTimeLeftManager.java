/*
 * Works out which prayer comes next and how much time is left for each prayer of a reference day,
 * then broadcasts the result. The constructor computes once, then listens for the scheduler's
 * per-second broadcast and for changes to the hijriOffset setting. Each of these events reruns
 * setNextPrayer and rebroadcasts the Intent it returns, which is also kept in lastNotification.
 * setNextPrayer reads times from MCModelPrayerTimes and moves referenceDate to tomorrow once
 * today's Esha window has ended. It packs the results into a SerializedStringHashMap under the
 * kMCTimeLeft keys.
 */
package com.ValreTra.Managers.TimeManagers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.RalraVia.RalraViaApplication;
import com.ValreTra.Entity.Date.MCDate;
import com.ValreTra.Entity.Prayer.EPrayer;
import com.ValreTra.Entity.Prayer.ETimeState;
import com.ValreTra.Entity.Prayer.MCPrayerTime;
import com.ValreTra.Managers.SettingsManager.MCSettingsManager;
import com.ValreTra.Model.MCModelPrayerTimes;
import com.ValreTra.SerializedStringHashMap;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;

public class MCTimeLeftManager implements PropertyChangeListener {
    // <editor-fold desc="Fields">
    public static final String kMCTimeLeftManagerObserverKey = "MCTimeLeftManagerObserverKey";

    public static final String kMCTimeLeftManagerUserInfo = "kMCTimeLeftManagerUserInfo";
    public static final String kMCTimeLeftManagerObject = "kMCTimeLeftManagerObject";

    public static final String kMCTimeLeftNextPrayerKey = "MCTimeLeftNextPrayerKey";
    public static final String kMCTimeLeftPrayersArray = "MCTimeLeftPrayersArray";
    public static final String kMCTimeLeftPrayerTimeState = "MCTimeLeftPrayerTimeState";
    public static final String kMCTimeLeftCounterArray = "MCTimeLeftCounterArray";
    public static final String kMCTimeLeftRefIsTodayBool = "MCTimeLeftRefIsTodayboolean";

    /**
     * Fires on every scheduler tick, so the next-prayer result is recomputed and rebroadcast about
     * once a second.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            lastNotification = setNextPrayer();
            LocalBroadcastManager.getInstance(RalraViaApplication.getAppContext()).sendBroadcast(lastNotification);
        }
    };

    private MCModelPrayerTimes prayerTimesModel = new MCModelPrayerTimes();

    private MCPrayerTime nextPrayer;
    /**
     * The day whose prayers are reported; it keeps its construction-time value until setNextPrayer
     * moves it.
     */
    private MCDate referenceDate = MCDate.dateNow();
    public Intent lastNotification;
    // </editor-fold>

    // <editor-fold desc="initialization">
    public MCTimeLeftManager() {
        lastNotification = setNextPrayer();
        LocalBroadcastManager.getInstance(RalraViaApplication.getAppContext()).registerReceiver(mMessageReceiver,
                new IntentFilter(MCScheduler.kMCSchedulerObserverKey));
        // Only hijriOffset changes reach propertyChange, and that path makes the next computation
        // reset referenceDate to today.
        MCSettingsManager.generalSettings().addObserver(this, "hijriOffset");
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Detaches both listeners added in the constructor, but only when the object is finalized.
        LocalBroadcastManager.getInstance(RalraViaApplication.getAppContext()).unregisterReceiver(mMessageReceiver);
        MCSettingsManager.generalSettings().removeObserver(this);
    }

    // </editor-fold>

    // <editor-fold desc="Observation">
    boolean _invalidateDate;
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Set before calling setNextPrayer, which consumes the flag and clears it.
        _invalidateDate = true;
        lastNotification = setNextPrayer();
        LocalBroadcastManager.getInstance(RalraViaApplication.getAppContext()).sendBroadcast(lastNotification);
    }
    // </editor-fold>

    // <editor-fold desc="internal">
    protected Intent setNextPrayer() {
        // Must be cleared first, because the loop only picks a prayer while nextPrayer is still
        // null.
        nextPrayer = null;
        MCDate dateNow = MCDate.dateNow();
        MCDate dateTomorrow = MCDate.dateTomorrowGregorian();

        MCPrayerTime[] todayPrayers = prayerTimesModel.prayerTimesDayForDate(dateNow);
        MCPrayerTime[] referencePrayers;


        // Consumed once: after a setting change the reference day snaps back to today, and later
        // ticks go back to the normal day-advance rules.
        if(_invalidateDate) {
            // this should only be placed on the referenceDate in case of
            // a hijri adjustment has happened!!
            referenceDate = dateNow;
            _invalidateDate = false;
        }

        // get todays parameters
        int now = dateNow.gregorianDate.athanMinutes();
        // True once now reaches Esha's athan plus its eqama and prayer durations. Example: athan
        // 1140, eqama 15 and prayer 10 give 1165, so from now = 1165 onward the code counts toward
        // tomorrow's Fajr.
        boolean shouldDetectFajr = now >=
                        (todayPrayers[EPrayer.getIndex(EPrayer.ESHA)].athanMinutes() +
                                todayPrayers[EPrayer.getIndex(EPrayer.ESHA)].eqamaMinutes() +
                                todayPrayers[EPrayer.getIndex(EPrayer.ESHA)].prayerMinutes());

        boolean isReferenceDateToday = referenceDate.isOnSameGregorianDayAsDate(dateNow);
        boolean isReferenceDateTomorrow = referenceDate.isOnSameGregorianDayAsDate(dateTomorrow);
        
        // if we should detect Fajr and we were still detecting for today, move to tomorrow
        if((isReferenceDateTomorrow == false) && shouldDetectFajr) {
            // follow the Fajr
            referenceDate = dateTomorrow;
            // Tomorrow's prayers are reported, so listeners get false even if referenceDate had
            // been today.
            isReferenceDateToday = false;
        }
        else if(isReferenceDateTomorrow == false && !isReferenceDateToday) {
                // A reference date that is neither today nor tomorrow is stale, so it falls back
                // to today.
                referenceDate = dateNow;
        }
        referencePrayers = prayerTimesModel.prayerTimesDayForDate(referenceDate);

        //time left array
        ArrayList<Integer> timeLefts = new ArrayList<Integer>(6);
        // prepare the prayer time state
        ETimeState prayerTimeState = ETimeState.ATHAN;

        // One pass over the day's prayers. The first prayer whose athan is ahead becomes next in
        // ATHAN state. Failing that, the first whose athan+eqama window is open becomes next in
        // EQAMA state, or the first whose athan+eqama+prayer window is open becomes next in PRAYER
        // state. Every prayer adds exactly one counter, so timeLefts matches referencePrayers in
        // order and length.
        for(MCPrayerTime prayer : referencePrayers) {
            // if nextPrayer is not yet found and its athan is still ahead
            if (nextPrayer == null && prayer.athanMinutes() > now) {
                nextPrayer = prayer;
                timeLefts.add(dateNow.secondsTillAthan(prayer));
            } else if (nextPrayer == null && prayer.athanMinutes() + prayer.eqamaMinutes() > now) {
                nextPrayer = prayer;
                prayerTimeState = ETimeState.EQAMA;
                timeLefts.add(dateNow.secondsSinceAthan(prayer));
            } else if (nextPrayer == null && prayer.athanMinutes() + prayer.eqamaMinutes() + prayer.prayerMinutes() > now) {
                nextPrayer = prayer;
                prayerTimeState = ETimeState.PRAYER;
                timeLefts.add(dateNow.secondsSinceAthan(prayer));
            } else {
                // A prayer that is not chosen counts down when its athan is still ahead or while
                // counting toward Fajr; otherwise it counts up from its athan.
                if ((prayer.athanMinutes() > now) || shouldDetectFajr) {
                    // add to the array of timeLefts
                    timeLefts.add(dateNow.secondsTillAthan(prayer));
                } else {
                    timeLefts.add(dateNow.secondsSinceAthan(prayer));
                }
            }
        }
        // Reached when no window is open. Example: after Esha with tomorrow as reference and now =
        // 1165, Fajr 270 and Esha 1140 both fail every test. Fajr is then chosen, and its counter
        // slot is overwritten with the time till its athan.
        if(nextPrayer == null) {
            // fall back to Fajr and its time till athan
            nextPrayer = referencePrayers[EPrayer.getIndex(EPrayer.FAJR)];
            timeLefts.set(EPrayer.getIndex(EPrayer.FAJR), dateNow.secondsTillAthan(nextPrayer));
        }

        HashMap<String, Object> userInfo = new HashMap<>();

        userInfo.put(kMCTimeLeftNextPrayerKey, nextPrayer);
        userInfo.put(kMCTimeLeftPrayersArray, referencePrayers);
        userInfo.put(kMCTimeLeftPrayerTimeState, prayerTimeState);
        userInfo.put(kMCTimeLeftCounterArray, timeLefts);
        userInfo.put(kMCTimeLeftRefIsTodayBool, isReferenceDateToday);

        // Wrapped so the whole map fits in one Intent extra; the reference date travels as a
        // separate extra.
        SerializedStringHashMap userInfoSerializable = new SerializedStringHashMap(userInfo);
        Intent intent = new Intent(kMCTimeLeftManagerObserverKey);
        intent.putExtra(kMCTimeLeftManagerObject, referenceDate);
        intent.putExtra(kMCTimeLeftManagerUserInfo, userInfoSerializable);

        return intent;

    }

    // </editor-fold>
}
