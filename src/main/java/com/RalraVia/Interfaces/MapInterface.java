package com.RalraVia.Interfaces;

/**
 * Callback from the map view so its host can locate the user.
 */
public abstract interface MapInterface {

	/**
	 * Find the user's location on the map.
	 */
	public abstract void findUserLocation();
}
