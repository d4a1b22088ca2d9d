/*
 * Lists three radio playback states and converts each to and from an integer index 0 to 2,
 * throwing a RuntimeException on any other index.
 */
package com.ValreTra.Managers;

public enum ERadioState {

	STOPPED,
	LOADING,
	PLAYING;
	
	public static ERadioState getERadioState(int index){
		switch (index){
		case 0:
			return STOPPED;
		case 1:
			return LOADING;
		case 2:
			return PLAYING;
		default:
			throw new RuntimeException("ERadioState getERadioState");
		}
	}
	
	public static int getIndex(ERadioState eRadioState){
		switch (eRadioState){
		
		case STOPPED:
			return 0;
		case LOADING:
			return 1;
		case PLAYING:
			return 2;
		default:
			throw new RuntimeException("ERadioState getIndex");
		}
	}
}
