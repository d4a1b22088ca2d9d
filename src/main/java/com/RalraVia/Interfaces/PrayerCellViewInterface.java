package com.RalraVia.Interfaces;

import com.RalraVia.CostumeViews.PrayerCellViewGroup;

/**
 * Interface for callbacks from the prayer cells.
 */
public abstract interface PrayerCellViewInterface {
	/**
	 * Set the prayer time for a cell.
	 * @param _viewGroup The cell we are setting the value to.
	 * @param _timeForPrayer The new String time of the prayer.
	 */
	public abstract void setPrayerTime(PrayerCellViewGroup _viewGroup, String _timeForPrayer);

	/**
	 * Action for when a cell is pressed, this function will set the current selected cell.
	 * @param _index Index for the selected cell number.
	 */
	public abstract void setSelectedPrayerCell(int _index);
	/**
	 * Action for when the state of the button is changed to a new state.
	 * @param _index Index for the cell number.
	 * @param _newState New state to switch to
	 */
	public abstract void soundToggle(int _index, boolean _newState);
	/**
	 * Set the prayer name of a cell.
	 * @param _viewGroup The cell we are setting the value to.
	 * @param _prayerName The new String name of the prayer.
	 */
	public abstract void setPrayerName(PrayerCellViewGroup _viewGroup,
			String _prayerName);
	/**
	 * Set the time till athan for a cell.
	 * @param _viewGroup The cell we are setting the value to.
	 * @param _timeTillAthanLeft The new time till athan.
	 */
	public abstract void setTillAthanTime(PrayerCellViewGroup _viewGroup, int _timeTillAthanLeft);
	/**
	 * Set the time since athan for a cell.
	 * @param _viewGroup The cell we are setting the value to.
	 * @param _timeSinceAthan The new time since athan.
	 */
	public abstract void setSinceAthanTime(PrayerCellViewGroup _viewGroup, int _timeSinceAthan);
	/**
	 * Set the current time for a cell.
	 * @param _viewGroup The cell we are setting the value to.
	 * @param _currentTime The new current time.
	 */
	public abstract void setCurrentTime(PrayerCellViewGroup _viewGroup, int _currentTime);
}
