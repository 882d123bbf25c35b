package com.bratenix.welcomepiramhotel;

public final class Manifest {
    public static final class permission {
        /**
         * Permission that grants receiving push notifications
         */
        public static final java.lang.String C2D_MESSAGE = "com.bratenix.welcomepiramhotel.permission.C2D_MESSAGE";
    }
}
