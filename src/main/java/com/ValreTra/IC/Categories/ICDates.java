/*
 * Extends java.util.Date with a calendar cell color method that returns 0 for every date.
 */
package com.ValreTra.IC.Categories;

import java.util.Date;

public class ICDates extends Date {

	private static final long serialVersionUID = 1L;
	
	// =======================================================================================
	// Methods
	
	public int colorForCellCalendar(){
		return 0;
	}
}
