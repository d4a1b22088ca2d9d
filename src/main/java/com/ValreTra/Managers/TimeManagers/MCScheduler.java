/*
 * Publishes the current time about once a second. A Timer runs the tick task, which rebuilds
 * dateNow from the system clock and sends it as an extra on a local broadcast whose action is
 * kMCSchedulerObserverKey. MCTimeLeftManager listens for that action.
 */
package com.ValreTra.Managers.TimeManagers;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.RalraVia.RalraViaApplication;
import com.ValreTra.Entity.Date.MCDate;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class MCScheduler
{
    // <editor-fold desc="Fields">
    public static final String kMCSchedulerObject = "kMCSchedulerObject";
    public static final String kMCSchedulerObserverKey = "MCSchedulerObserverKey";

    /**
     * Runs on the Timer's background thread, so dateNow is written from that thread as well as
     * from the constructor and recalculateDateNow.
     */
    private TimerTask tick = new TimerTask() {
        @Override
        public void run() {
            dateNow = new MCDate(new Date());
            Intent intent = new Intent(kMCSchedulerObserverKey);
            intent.putExtra(kMCSchedulerObject, dateNow);
            LocalBroadcastManager.getInstance(RalraViaApplication.getAppContext()).sendBroadcast(intent);
        }
    };

    public MCDate dateNow;
    // </editor-fold>

    // <editor-fold desc="initialization">
    public MCScheduler() {
        Timer ticker = new Timer();
        // A delay of 0 fires the first tick at once, then every 1000 ms; the Timer is held only in
        // a local variable.
        ticker.scheduleAtFixedRate(tick, 0, 1000);
        dateNow = new MCDate(new Date());
    }
    // </editor-fold>

    // <editor-fold desc="public">
    public void recalculateDateNow() {
        dateNow = new MCDate(new Date());
    }
    // </editor-fold>

}
