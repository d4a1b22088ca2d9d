/*
 * Converts calculation methods to and from fixed integer indexes 0 to 5, in declaration order.
 * Both directions throw a RuntimeException for anything outside that set.
 */
package com.ValreTra.Entity.Prayer;

public enum ECalculationMethod 
{
	OJAIRI, // Al-Ojairi
	UM_AL_QURA, // Um Al-Qura
	ISNA, // ISNA
	EGYPTION, // Egyption
	KARACHI, // karachi
	MWL, // MWL

	;
	
	/**
	 * Indexes match the constants' ordinal positions, so a stored int survives a round trip:
	 * getIndex(getECalculationMethod(4)) gives 4 (KARACHI).
	 */
	public static ECalculationMethod getECalculationMethod(int calculationMethod)
	{
		switch (calculationMethod) {
		case 0:
			return OJAIRI;
		case 1:
			return UM_AL_QURA;
		case 2:
			return ISNA;
		case 3:
			return EGYPTION;
		case 4:
			return KARACHI;
		case 5:
			return MWL;

		default:
			throw new RuntimeException("ECalculationMethod getECalculationMethod");
		}
	}
	
	public static int getIndex(ECalculationMethod calculationMethod)
	{
		switch (calculationMethod) {
		case OJAIRI:
			return 0;
		case UM_AL_QURA:
			return 1;
		case ISNA:
			return 2;
		case EGYPTION:
			return 3;
		case KARACHI:
			return 4;
		case MWL:
			return 5;
		default:
			throw new RuntimeException("ECalculationMethod getIndex");
		}
	}
}
