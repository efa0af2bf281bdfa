/*
 * Immutable coordinate pair in 1/100000 degrees: 52.5 degrees is stored as 5250000, and 180
 * degrees as 18000000, well within int range.
 */
package com.brilabex.sdk.remoteapi.model;

/**
 * A position as the navigation app gives it: latitude and longitude in 1/100000 degrees.
 */
public final class Position {

    private final int latitude;

    private final int longitude;

    public Position(int latitude, int longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int latitude() {
        return latitude;
    }

    public int longitude() {
        return longitude;
    }
}
