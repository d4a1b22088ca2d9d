/*
 * Days of the week numbered from Sunday as 0 to Saturday as 6, with conversion in both directions.
 * Numbers outside 0 to 6 throw RuntimeException. The numbering follows declaration order, so
 * getEWeekdayNumber(x) equals x.ordinal().
 */
package com.ValreTra.Entity.Date;

public enum EWeekday {
	SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY;
	
	public static EWeekday getEWeekday(int i) {
		switch (i) {
			case 0:  return SUNDAY;
			case 1:  return MONDAY;
			case 2:  return TUESDAY;
			case 3:  return WEDNESDAY;
			case 4:  return THURSDAY;
			case 5:  return FRIDAY;
			case 6:  return SATURDAY;
			default: throw new RuntimeException("EWeekday getEWeekday");
		}
	}
	
	public static int getEWeekdayNumber(EWeekday i) {
		switch (i) {
			case SUNDAY:    return 0;
			case MONDAY:    return 1;
			case TUESDAY:   return 2;
			case WEDNESDAY: return 3;
			case THURSDAY:  return 4;
			case FRIDAY:    return 5;
			case SATURDAY:  return 6;
			default: throw new RuntimeException("EWeekday getEWeekdayNumber");
		}
	}
}
