/*
 * Two odometer sources; the annotations map the JSON strings "App" and "Device", and getValue
 * returns the same text.
 */
package com.renravik.drivers.net.model;

import com.google.gson.annotations.SerializedName;

public enum OdometerSource {
    @SerializedName("App")
    APP("App"),
    @SerializedName("Device")
    DEVICE("Device");

    private final String value;

    OdometerSource(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
