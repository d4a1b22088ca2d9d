package com.RalraVia.Interfaces;

/**
 * Callback used to recompute the qibla from the current map center.
 */
public abstract interface QiblaInterface {

	/**
	 * Update the qibla using the map center point.
	 */
	public abstract void updateQiblaWithMapCenterPoint();

}
