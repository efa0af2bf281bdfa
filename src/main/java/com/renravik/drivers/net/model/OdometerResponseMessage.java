/*
 * Odometer reading together with its source, mapped from the Type and Odometer keys.
 */
package com.renravik.drivers.net.model;

import com.google.gson.annotations.SerializedName;

public class OdometerResponseMessage {
    @SerializedName("Type")
    private OdometerSource source;
    @SerializedName("Odometer")
    private double mileage;

    public OdometerResponseMessage(OdometerSource source, double mileage) {
        this.source = source;
        this.mileage = mileage;
    }

    /**
     * DEVICE with 0.0 is invalid, DEVICE with 1500.5 is valid, and a null source with a positive
     * mileage is also valid.
     */
    public boolean isInvalid() {
        return source == OdometerSource.APP || mileage <= 0;
    }

    public double getMileage() {
        return mileage;
    }

    public OdometerSource getSource() {
        return source;
    }

    public void setMileage(double mileage) {
        this.mileage = mileage;
    }

    public void setSource(OdometerSource source) {
        this.source = source;
    }
}
