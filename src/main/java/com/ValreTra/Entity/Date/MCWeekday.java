/*
 * Maps a Date to an EWeekday through a Calendar in the default time zone, then provides the
 * weekend test, a zero-based index and a localized name. INDEXES fixes the order Sunday through
 * Saturday, which both index() and isWeekend() depend on.
 */
package com.ValreTra.Entity.Date;

import com.RalraVia.RalraViaApplication;
import com.RalraVia.R;
import com.ValreTra.MCConst;

import java.util.Calendar;
import java.util.Date;

public class MCWeekday {

    /**
     * The position in this array is the index, Sunday 0 through Saturday 6, matching
     * Calendar.DAY_OF_WEEK minus one.
     */
    static EWeekday[] INDEXES = {EWeekday.SUNDAY, EWeekday.MONDAY, EWeekday.TUESDAY, EWeekday.WEDNESDAY, EWeekday.THURSDAY, EWeekday.FRIDAY, EWeekday.SATURDAY};
    public EWeekday eWeekday;

    public MCWeekday(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date.getTime());
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one gives
        // 0 to 6.
        int dayIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        this.eWeekday = EWeekday.getEWeekday(dayIndex);

    }

    public boolean isWeekend() {

        // Positions 5 and 6 hold Friday and Saturday, so those two days count as the weekend.
        return INDEXES[5] == this.eWeekday || INDEXES[6] == this.eWeekday;

    }

    public int index() {
        int i;
        for (i = 0; i < 7; i++) {
            if (INDEXES[i] == this.eWeekday)
                return i;
        }

        // Reached only when eWeekday is not in INDEXES; after the MCConst call the method returns
        // -1.
        MCConst.MCABSTRACTMETHOD("MCWeekday NOOOOOOOOO " + this.description());

        return -1;
    }


    public String description() {

        String string = "";
        // A weekday that matches none of these cases leaves the empty string.
        switch (eWeekday) {

            case SUNDAY:
                string = RalraViaApplication.getAppContext().getResources().getString(R.string.Sunday);
                break;
            case MONDAY:
                string = RalraViaApplication.getAppContext().getResources().getString(R.string.Monday);
                break;
            case TUESDAY:
                string = RalraViaApplication.getAppContext().getResources().getString(R.string.Tuesday);
                break;
            case WEDNESDAY:
                string = RalraViaApplication.getAppContext().getResources().getString(R.string.Wednesday);
                break;
            case THURSDAY:
                string = RalraViaApplication.getAppContext().getResources().getString(R.string.Thursday);
                break;
            case FRIDAY:
                string = RalraViaApplication.getAppContext().getResources().getString(R.string.Friday);
                break;
            case SATURDAY:
                string = RalraViaApplication.getAppContext().getResources().getString(R.string.Saturday);
                break;
        }
        return string;
    }


}
