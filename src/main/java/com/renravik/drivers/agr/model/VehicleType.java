/*
 * Pairs each vehicle kind with one number and one string resource. The constructor copies the
 * number into both value and code, and the resource into both labelResId and nameRes, so each pair
 * always holds equal values.
 */
package com.renravik.drivers.agr.model;

import nl.filogic.drivers.R;

/**
 * Vehicle a sensor device sits on. {@link #code} is the type a device reports on the CAN bus (2 is a
 * semi-trailer); {@link #value} is the same number as written from the device detail screen, whose
 * spinner lists the known types from position 0 (value = position + 1), in the order of the new-device
 * dialog: 1 Motorwagen (the truck), 2 Oplegger, 3 Aanhangwagen.
 */
public enum VehicleType {
    UNKNOWN(0, R.string.agr_vehicle_type_unknown),
    TREKKER(1, R.string.agr_vehicle_type_trekker),
    OPLEGGER(2, R.string.agr_vehicle_type_oplegger),
    AANHANGWAGEN(3, R.string.agr_vehicle_type_aanhangwagen);

    public final int value;
    public final long code;
    public final int labelResId;
    public final int nameRes;

    VehicleType(int value, int labelResId) {
        this.value = value;
        // Because code equals value, a CAN type report of 3 and a screen value of 3 both resolve
        // to AANHANGWAGEN.
        this.code = value;
        this.labelResId = labelResId;
        this.nameRes = labelResId;
    }
}
