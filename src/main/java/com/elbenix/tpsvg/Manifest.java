package com.elbenix.tpsvg;

/**
 * Holds the permission name string as a constant under the nested permission class.
 */
public final class Manifest {
    public static final class permission {
        /**
         * The value names a permission under the com.RalraVia package, not
         * com.elbenix.tpsvg.
         */
        public final static String MAPS_RECEIVE = "com.RalraVia.permission.MAPS_RECEIVE";
    }
}
