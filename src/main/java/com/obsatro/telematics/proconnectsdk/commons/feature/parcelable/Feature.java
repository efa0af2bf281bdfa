package com.obsatro.telematics.proconnectsdk.commons.feature.parcelable;

/**
 * This enumeration presents all features that can either be enabled or disabled on the truck head unit itself.
 */
public enum Feature {
    /**
     * Unknown
     */
    UNKNOWN(-1),

    /**
     * Working Time Recording function
     */
    WORKING_TIME(0),

    /**
     * EURO/ECE logbook function
     */
    LOGBOOK(1),

    /**
     * Ask for Driver id on startup of working-time function
     */
    ASK_DRIVER_ID_ON_STARTUP(2),

    /**
     * Ask for Odometer on startup of working-time function
     */
    ASK_ODOMETER_ON_STARTUP(3),

    /**
     * Support location feed in Trip Status
     */
    SUPPORTS_GPS_FEED(4),

    /**
     * Suggest worktime reporting
     */
    SUGGEST_WORKTIME_REPORTING(5),

    /**
     * Adjust odometer
     */
    ADJUST_ODOMETER(6),

    /**
     * Orders
     */
    ORDERS(7),

    /**
     * Received text messages from driver
     */
    TEXTMSGS(8),

    /**
     * Received status messages from driver
     */
    STATUSMSGS(9),

    /**
     * Driver Change
     */
    CHANGE_DRIVER(10),

    /**
     * Vehicle Details
     */
    VEHICLE_DETAILS(11),

    /**
     * Driving Advice
     */
    DRIVING_ADVICE(12),

    /**
     * Fuel Consumption
     */
    FUEL_CONSUMPTION(13),

    /**
     * Driver Feedback
     */
    DRIVER_FEEDBACK(14),

    /**
     * Show Wasted Fuel
     */
    SHOW_WASTED_FUEL(15),

    /**
     * Enable Link Reset
     */
    ENABLE_LINK_RESET(16),

    /**
     * Confirm driver logbook
     */
    CONFIRM_LOGBOOK(17),

    /**
     * Lock UI settings
     */
    LOCK_UI_SETTINGS(18),

    /**
     * Reset Notifications
     */
    RESET_NOTIFICATIONS(19),

    /**
     * Ask Driver Logoff on Shutdown
     */
    ASK_DRIVER_LOGOFF_ON_SHUTDOWN(20),

    /**
     * Is privacy mode enabled
     */
    PRIVACY_MODE(21),

    /**
     * Live Services
     */
    LIVE_SERVICES(22),

    /**
     * Privacy mode is configured and a value exists
     */
    PRIVACY_MODE_CONFIGURED(23),

    /**
     * Session token authentication
     */
    SESSION_TOKEN_AUTHENTICATION(24),

    /**
     * Support Binary Small Objects
     */
    BINARY_SMALL_OBJECTS(25),

    /**
     * ELD Over the air provisioning
     */
    ELD(26),

    /**
     * The explicit ids are protocol values and differ from the ordinals by one, because UNKNOWN
     * has id -1 and ordinal 0. For example, LOGBOOK has id 1 and ordinal 2.
     */
    ;

    public final int id;

    /**
     * The id is a stable numeric identifier that is independent of declaration order.
     */
    Feature(final int id) {
        this.id = id;
    }

    /**
     * Parses an int into {@link Feature}.
     *
     * @param id The enum as int
     *
     * @return The {@link Feature} which has the given id or {@link Feature#UNKNOWN} if no such enum exists.
     */
    public static Feature from(final int id) {
        // Maps protocol ids back to constants; a new constant needs its own case here as well. Any
        // id not listed, -1 included, falls through to UNKNOWN instead of throwing.
        switch (id) {
            case 0:
                return WORKING_TIME;
            case 1:
                return LOGBOOK;
            case 2:
                return ASK_DRIVER_ID_ON_STARTUP;
            case 3:
                return ASK_ODOMETER_ON_STARTUP;
            case 4:
                return SUPPORTS_GPS_FEED;
            case 5:
                return SUGGEST_WORKTIME_REPORTING;
            case 6:
                return ADJUST_ODOMETER;
            case 7:
                return ORDERS;
            case 8:
                return TEXTMSGS;
            case 9:
                return STATUSMSGS;
            case 10:
                return CHANGE_DRIVER;
            case 11:
                return VEHICLE_DETAILS;
            case 12:
                return DRIVING_ADVICE;
            case 13:
                return FUEL_CONSUMPTION;
            case 14:
                return DRIVER_FEEDBACK;
            case 15:
                return SHOW_WASTED_FUEL;
            case 16:
                return ENABLE_LINK_RESET;
            case 17:
                return CONFIRM_LOGBOOK;
            case 18:
                return LOCK_UI_SETTINGS;
            case 19:
                return RESET_NOTIFICATIONS;
            case 20:
                return ASK_DRIVER_LOGOFF_ON_SHUTDOWN;
            case 21:
                return PRIVACY_MODE;
            case 22:
                return LIVE_SERVICES;
            case 23:
                return PRIVACY_MODE_CONFIGURED;
            case 24:
                return SESSION_TOKEN_AUTHENTICATION;
            case 25:
                return BINARY_SMALL_OBJECTS;
            case 26:
                return ELD;
            default:
                return UNKNOWN;
        }
    }

}
