/*
 * Two-way mapping between 12-hour and 24-hour clock formats and the integer indexes 0 and 1; any
 * other index throws RuntimeException.
 */
package com.ValreTra.Entity.Date;

public enum ETimeFormat {
	FORMAT12, FORMAT24;
	
	public static ETimeFormat getETimeFormat(int i) {
		switch (i) {
			case 0:  return FORMAT12;
			case 1:  return FORMAT24;
			default: throw new RuntimeException("ETimeFormat getETimeFormat");
		}
	}
	
	public static int getIndex(ETimeFormat i) {
		switch (i) {
			case FORMAT12: return 0;
			case FORMAT24: return 1;
			default: throw new RuntimeException("ETimeFormat getIndex");
		}		
	}
}
