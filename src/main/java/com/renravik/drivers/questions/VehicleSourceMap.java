/*
 * Lookup table from a VehicleSource ordinal to a small case number for switching over vehicle
 * sources. FLEET_CONTROL maps to 1, WEB_FLEET to 2, and every other constant to 0.
 */
package com.renravik.drivers.questions;

import com.renravik.drivers.enums.VehicleSource;

public abstract class VehicleSourceMap {
    public static final int[] $SwitchMap$com$data2track$drivers$enums$VehicleSource;

    static {
        int[] ordinals = new int[VehicleSource.values().length];
        // Each entry is set in its own try, so a constant missing from the enum at run time throws
        // NoSuchFieldError and leaves only that entry at 0.
        try {
            ordinals[VehicleSource.FLEET_CONTROL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[VehicleSource.WEB_FLEET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$data2track$drivers$enums$VehicleSource = ordinals;
    }
}
