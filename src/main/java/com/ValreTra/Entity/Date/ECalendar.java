/*
 * Two-way mapping between calendar kinds and the integer indexes 0 and 1; any other index throws
 * RuntimeException.
 */
package com.ValreTra.Entity.Date;

public enum ECalendar {
	GREGORIAN, HIJRI;
	
	public static ECalendar getECalendar(int i) {
		switch (i) {
		case 0:  return GREGORIAN;
		case 1:  return HIJRI;
		default: throw new RuntimeException("ECalendar getECalendar");
		}
	}
	
	public static int getIndex(ECalendar i) {
		switch (i) {
		case GREGORIAN: return 0;
		case HIJRI:     return 1;
		default: throw new RuntimeException("ECalendar getIndex");
		}
	}
}
