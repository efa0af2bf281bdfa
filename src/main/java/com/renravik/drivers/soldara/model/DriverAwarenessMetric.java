/*
 * Each constant pairs a fixed id with a unit text, readable both as public final fields and
 * through the getters. The ids are passed to the constructor instead of being taken from
 * ordinal(). The mapping therefore stays stable only if a new constant gets the next free id, such
 * as 30, and existing ids are never reused or renumbered.
 */
package com.renravik.drivers.soldara.model;

/**
 * The driver-awareness metrics that SoldaRaCalculation derives from the FMS samples of a day, with
 * the id and unit that the worker logs and sends in the #DAM message. The ids number the metrics in
 * declaration order, starting at 1.
 */
public enum DriverAwarenessMetric {
    START_ODOMETER(1, "km"),
    END_ODOMETER(2, "km"),
    TOTAL_DISTANCE(3, "km"),
    DRIVE_TIME(4, "s"),
    MOTOR_TIME(5, "s"),
    TOTAL_FUEL_USAGE(6, "l"),
    FUEL_USAGE_WHILE_STATIONARY(7, "l"),
    TIME_ABOVE_STATIONARY_TIME_THRESHOLD(8, "s"),
    TIME_STATIONARY_WHILE_PARKING_BRAKE_ACTIVE(9, "s"),
    AMOUNT_OF_BRAKES(10, "count"),
    AMOUNT_OF_BRAKES_ABOVE_THRESHOLD(11, "count"),
    TOTAL_DECELERATION_DISTANCE(12, "km"),
    MAXIMUM_GAINED_SPEED(13, "km/h"),
    TIMES_ABOVE_HUNDRED_KMPH_SPEED(14, "count"),
    TIME_ABOVE_SPEED_THRESHOLD_AFTER_TIME_THRESHOLD(15, "s"),
    TOTAL_CRUISE_CONTROL_DISTANCE(16, "km"),
    TOTAL_CRUISE_CONTROL_TIME(17, "s"),
    TOTAL_CRUISE_CONTROL_VERSUS_DRIVE_DISTANCE(18, "%"),
    CRUISE_CONTROL_WHILE_DRIVING(19, "%"),
    PTO_TIME_TOTAL(20, "s"),
    PTO_TIME_WHILE_STANDSTILL(21, "s"),
    AVERAGE_AXLE_PRESSURE(22, "kg"),
    AMOUNT_OF_STOPS(23, "count"),
    TOTAL_ROLLOUT_DISTANCE(24, "km"),
    AMOUNT_OF_BRAKES_ABOVE_THRESHOLD_ABOVE_SPEED_THRESHOLD(25, "count"),
    AMOUNT_OF_HARSH_ACCELERATION_ABOVE_THRESHOLD_ABOVE_SPEED_THRESHOLD(26, "count"),
    DISTANCE_ABOVE_SPEED_THRESHOLD_AFTER_TIME_THRESHOLD(27, "km"),
    TIME_RPM_ABOVE_RPM_THRESHOLD_ABOVE_SPEED_THRESHOLD_WITHOUT_FUEL_INJECTION(28, "s"),
    TIME_RPM_ABOVE_RPM_THRESHOLD_ABOVE_SPEED_THRESHOLD_WITH_FUEL_INJECTION(29, "s");

    /**
     * These fields are public and final, so Java and Kotlin code can read id and unit directly as
     * well as through getId and getUnit.
     */
    public final int id;
    public final String unit;

    DriverAwarenessMetric(int id, String unit) {
        this.id = id;
        this.unit = unit;
    }

    public int getId() {
        return id;
    }

    public String getUnit() {
        return unit;
    }
}
