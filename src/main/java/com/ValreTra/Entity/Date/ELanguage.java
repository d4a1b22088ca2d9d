/*
 * Two-way mapping between app languages and the integer indexes 0 and 1; any other index throws
 * RuntimeException.
 */
package com.ValreTra.Entity.Date;

public enum ELanguage {
	ENGLISH, ARABIC;
	
	public static ELanguage getELanguage(int i) {
		switch (i) {
			case 0:  return ENGLISH;
			case 1:  return ARABIC;
			default: throw new RuntimeException("ELanguage getELanguage");
		}
	}
	
	public static int getIndex(ELanguage i) {
		switch (i) {
			case ENGLISH: return 0;
			case ARABIC:  return 1;
			default: throw new RuntimeException("ELanguage getIndex");
		}
	}
}
