package com.renravik.drivers.questions;

/**
 * Steps of a BelreRio connection in order; code matches the ordinal, 0 through 5.
 */
public enum BelreRioState {
    SEARCHING_WIFI(0),
    FOUND_SCAN_SNAP_DEVICE(1),
    CONNECTING_TO_SCAN_SNAP_WIFI(2),
    CONNECTING_TO_SCAN_SNAP_DEVICE_ON_WIFI(3),
    CONNECTED_TO_SCAN_SNAP_DEVICE(4),
    SCANNING(5);

    public final int code;

    BelreRioState(int code) {
        this.code = code;
    }
}
