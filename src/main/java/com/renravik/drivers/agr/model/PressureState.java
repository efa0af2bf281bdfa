/*
 * Three limit bands, each carrying the code 0, 1 or 2 that a device reports. The CAN handler maps
 * a reported code back by scanning for an equal code.
 */
package com.renravik.drivers.agr.model;

/**
 * Pressure of a sensor device against its low and high limits. {@link #code} is the value a device
 * reports for its pressure-state variable on the CAN bus.
 */
public enum PressureState {
    PRESSURE_STATE_BELOW_LOW_LIMIT(0L),
    PRESSURE_STATE_BETWEEN_LOW_HIGH_LIMIT(1L),
    PRESSURE_STATE_ABOVE_HIGH_LIMIT(2L);

    public final long code;

    PressureState(long code) {
        this.code = code;
    }

    public long getCode() {
        return code;
    }
}
