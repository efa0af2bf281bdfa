/*
 * Serializable record of a load selection: a fixed type plus one or two device ids and an
 * afterSwap flag. Three constructors cover a single device, a device pair, and a single device
 * with the swap flag. Only the type is final; the ids and the flag stay settable.
 */
package com.renravik.drivers.agr.model;

import com.renravik.drivers.agr.model.LoadSelectionType;

import java.io.Serializable;

public class LoadSelection implements Serializable {
    private final LoadSelectionType type;
    private int firstDeviceId;
    /**
     * This stays 0 when either single-device constructor is used, so 0 cannot be told apart from
     * an unset second device.
     */
    private int secondDeviceId;
    /**
     * Only the third constructor or setAfterSwap sets this to true.
     */
    private boolean afterSwap = false;


    public LoadSelection(LoadSelectionType type, int firstDeviceId) {
        this.type = type;
        this.firstDeviceId = firstDeviceId;
    }

    public LoadSelectionType getType() {
        return type;
    }

    public LoadSelection(LoadSelectionType type, int firstDeviceId, int secondDeviceId) {
        this.type = type;
        this.firstDeviceId = firstDeviceId;
        this.secondDeviceId = secondDeviceId;
    }

    public LoadSelection(LoadSelectionType type, int deviceId, boolean afterSwap) {
        this.type = type;
        this.firstDeviceId = deviceId;
        this.afterSwap = afterSwap;
    }

    public int getFirstDeviceId() {
        return firstDeviceId;
    }

    public int getSecondDeviceId() {
        return secondDeviceId;
    }

    public boolean isAfterSwap() {
        return afterSwap;
    }

    public void setAfterSwap(boolean afterSwap) {
        this.afterSwap = afterSwap;
    }

    public void setFirstDeviceId(int firstDeviceId) {
        this.firstDeviceId = firstDeviceId;
    }

    public void setSecondDeviceId(int secondDeviceId) {
        this.secondDeviceId = secondDeviceId;
    }
}
