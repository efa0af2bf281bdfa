/*
 * Maps vehicle sources to the int codes 1 and 2.
 */
package com.renravik.drivers.enums;

import androidx.annotation.Keep;

import java.util.Arrays;

@Keep
public enum VehicleSource {
    FLEET_CONTROL( 1 ),
    WEB_FLEET( 2 );

    private final int source;

    VehicleSource( final int newValue ) {
        this.source = newValue;
    }

    /**
     * Returns the constant with a matching code and falls back to FLEET_CONTROL for any other
     * code, e.g. 7.
     */
    public static VehicleSource parse( int source) {
        return Arrays.stream(VehicleSource.values()).filter( vs -> vs.source == source).findFirst().orElse(FLEET_CONTROL);
    }

    public int getValue() {
        return this.source;
    }
}
