/*
 * Loads all event rows once into a static array sorted by date, then answers lookups by date, by
 * index, by count and for the nearest event. The constructor loads under a class lock only while
 * _events is null. eventsForDate matches through each event's mcdate, while sorting uses getDate()
 * and eventUpcoming uses get_Date().
 */
package com.ValreTra.Model;

import com.RalraVia.RalraViaApplication;
import com.ValreTra.Entity.Date.MCDate;
import com.ValreTra.Entity.Date.MCEvent;
import com.ValreTra.Managers.DB.MCDBHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class MCModelEvents {

    //Fields
    static MCEvent[] _events;

    //Initialization
    public MCModelEvents(){
        synchronized (MCModelEvents.class) { // Prevent multiple threads from loading the data simultaneously.
            if(_events==null) {
                loadEvents();
            }
        }
    }

    //Internal
    private void loadEvents() {
        MCDBHelper dbhelper=OpenHelperManager.getHelper(RalraViaApplication.getAppContext(), MCDBHelper.class);
        ArrayList<MCEvent> mArray=null;
        try {

            Dao<MCEvent,Integer> eventDao= dbhelper.getMCEventDao();
            mArray=(ArrayList<MCEvent>)eventDao.queryForAll();
                // Sorts ascending with getDate().compareTo, so array index order is date order,
                // which eventForIndex and eventUpcoming's tie-breaking rely on.
                Collections.sort( mArray, new Comparator<Object>() {

                    @Override
                    public int compare(Object lhs, Object rhs) {
                        return ((MCEvent) lhs).getDate().compareTo(((MCEvent) rhs).getDate());
                    }

                });

        } catch (SQLException e) {
            e.printStackTrace();
        }
        _events=new MCEvent[mArray.size()];
        _events=mArray.toArray(_events);

        // Calls get_Date once on every loaded event and discards the return value.
        for (MCEvent event: _events) {
            event.get_Date();
        }


    }

    //External
    public MCEvent [] eventsForDate(MCDate date) {
        // A null date returns null rather than an empty array.
        if (date==null)return null;

        List<MCEvent> eventsOfInterest = new LinkedList<>();
        for(MCEvent event : _events) {
            // Membership is decided by mcdate.isOnDayOfYearOf, and matches keep the sorted order.
            if(event.mcdate.isOnDayOfYearOf(date)) {
                eventsOfInterest.add(event);
            }
        }
        MCEvent[] events = new MCEvent[eventsOfInterest.size()];
        events = eventsOfInterest.toArray(events);
        return events;
    }

    public MCEvent eventForIndex(int index) {
        return _events[index];
    }
    public MCEvent eventUpcoming(){
        // Starts at Integer.MAX_VALUE so any real day count replaces it; strict < keeps the
        // earlier-sorted event on ties, and with no events the result is null.
        int minDays =Integer.MAX_VALUE;
        MCEvent minEvent=null;
        for(MCEvent event : _events) {
            // dateNow() is recomputed for each event inside the loop.
            int eventDays=MCDate.dateNow().daysUntilDate(event.get_Date());
            if( eventDays<minDays)
            {
                minDays=eventDays;
                minEvent=event;
            }
        }
        return minEvent;
    }
    public int count() {
        return _events.length;
    }
}
