package com.RalraVia.Interfaces;

import com.ValreTra.Entity.Date.MCDate;

/**
 * Use this interface when expecting its parent element to take an action upon refresh.
 *
 */
public abstract interface OnViewRefreshedInterface {
	/**
	 * Call this function when the view needs to be refreshed.
	 * @param _dateForView The date to set the view in.
	 */
	public abstract void refreshView(MCDate _dateForView);
}
