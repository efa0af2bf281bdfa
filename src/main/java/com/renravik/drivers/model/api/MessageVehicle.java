/*
 * Holds read-only vehicle figures for a message: odometer, license plate and fuel used, set once
 * in the constructor and exposed through getters.
 */
package com.renravik.drivers.model.api;

public class MessageVehicle {

    private int fuelUsed;
    private int odometer;
    private String licensePlate;

    /**
     * The arguments come in the order odometer, plate, fuel, which differs from the field order.
     */
    public MessageVehicle(int odometer, String licensePlate, int fuelUsed) {
        this.odometer = odometer;
        this.licensePlate = licensePlate;
        this.fuelUsed = fuelUsed;
    }

    public int getFuelUsed() {
        return fuelUsed;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public int getOdometer() {
        return odometer;
    }
}
