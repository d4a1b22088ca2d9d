/*
 * Converts time states to and from integer codes.
 */
package com.ValreTra.Entity.Prayer;

public enum ETimeState 
{
	ATHAN, // Athan
	EQAMA, // Eqama
	PRAYER, // Prayer Time
	;
	
	/**
	 * Codes start at 1, not at the ordinal, so ATHAN is 1 and PRAYER is 3; 0 throws.
	 */
	public static ETimeState getETimeState(int timeState)
	{
		switch (timeState) {
		case 1:
			return ATHAN;
		case 2:
			return EQAMA;
		case 3:
			return PRAYER;
		default:
			throw new RuntimeException("ETimeState getETimeState");
		}
	}
	
	public static int getIndex(ETimeState timeState)
	{
		switch (timeState) {
		case ATHAN:
			return 1;
		case EQAMA:
			return 2;
		case PRAYER:
			return 3;
		default:
			throw new RuntimeException("ETimeState getIndex");
		}
	}
}
