package com.dorlalin.app;

/**
 * Permission class. Supplies all known permissions.
 */
public final class Manifest {

    /**
     * Permission definition for com.dorlalin.app.permission.JPUSH_MESSAGE
     */
    public static final class permission {


        /**
         * <p>Permission constant "com.dorlalin.app.permission.JPUSH_MESSAGE".
         */
        public static final String JPUSH_MESSAGE = "com.dorlalin.app.permission.JPUSH_MESSAGE";


    }
}
