/*
 * Converts the six prayers to and from indexes 0 to 5, in declaration order. Any other value
 * throws a RuntimeException.
 */
package com.ValreTra.Entity.Prayer;

public enum EPrayer 
{
	FAJR, // Fajr
	SHRUQ, // Shruq
	DOHOR, // Dohor
	AESER, // aeser
	MGRIB, // mgrib
	ESHA, // esha
	;
	
	/**
	 * Index 1 is sunrise (SHRUQ), which is not a prayer slot. Code elsewhere singles it out for no
	 * alerts and zero prayer minutes.
	 */
	public static EPrayer getEPrayer(int prayer)
	{
		switch (prayer) {
		case 0:
			return FAJR;
		case 1:
			return SHRUQ;
		case 2:
			return DOHOR;
		case 3:
			return AESER;
		case 4:
			return MGRIB;
		case 5:
			return ESHA;
		default:
			throw new RuntimeException("EPrayer getEPrayer");
		}
	}
	
	public static int getIndex(EPrayer prayer)
	{
		switch (prayer) {
		case FAJR:
			return 0;
		case SHRUQ:
			return 1;
		case DOHOR:
			return 2;
		case AESER:
			return 3;
		case MGRIB:
			return 4;
		case ESHA:
			return 5;
		default:
			throw new RuntimeException("EPrayer getIndex");
		}
	}
}
