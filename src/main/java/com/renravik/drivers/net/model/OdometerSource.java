package com.renravik.drivers.net.model;

import ze.b_2;

/**
 * The b_2 names set the wire form, so "Device" deserializes to DEVICE; value keeps the same
 * string.
 */
public enum OdometerSource {
    @b_2("App")
    APP("App"),
    @b_2("Device")
    DEVICE("Device");

    private final String value;

    OdometerSource(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
