/*
 * Holds two permission name strings as constants in a nested permission class.
 */
package com.rentalio.myjainshasan;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.rentalio.myjainshasan.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.example.permission.MAPS_RECEIVE";
    }
}
