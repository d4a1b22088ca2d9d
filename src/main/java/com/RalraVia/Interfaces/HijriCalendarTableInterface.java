package com.RalraVia.Interfaces;

import com.RalraVia.CostumeViews.HijriCalendarCell;
import com.ValreTra.Entity.Date.MCDate;

/**
 * Interface for callbacks from the Hijri calendar table and its cells.
 */
public abstract interface HijriCalendarTableInterface {
	/**
	 * Change the text of the title bar to a new date.
	 * @param _date Date to set the title to.
	 */
	public abstract void changeTitleBarTo(MCDate _date);
	/**
	 * Set the currently selected hijri date from the calendar table.
	 * @param _date New selected date.
	 */
	public abstract void setHijriCalendarDay(MCDate _date);
	/**
	 * Notify that a specific cell has a new Date and needs to update its events.
	 * @param _date Date of the calendar cell. 
	 */
	public abstract void postCellEvents(MCDate _date);
	/**
	 * Set the currently selected hijri calendar cell from the calendar table.
	 * @param _cell The currently selected cell.
	 */
    public abstract void setSelectedCalendarCell(HijriCalendarCell _cell);
    /**
     * Dismiss the currently showing HijriCalendarEventsPopupWindow.
     */
    public abstract void dismissHijriCalendarEventsPopupWindow();
}
