package com.RalraVia;

/**
 * Holds one custom permission name as a string constant.
 */
public final class Manifest {
	public static final class permission {
		public static final String MAPS_RECEIVE = "com.RalraVia.permission.MAPS_RECEIVE";
	}
}
