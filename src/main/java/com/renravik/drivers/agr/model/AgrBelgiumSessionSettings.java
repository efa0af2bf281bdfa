/*
 * Holds the values kept for the Belgian side of a session: a mad number, a device name, an
 * odometer reading, load and unload times and locations, and a disturbance flag. It is a plain
 * mutable holder with no checks; every field starts as null, 0.0 or false and changes only through
 * its setter. AgrSession creates a fresh instance in its constructor and in resetBelgiumSettings,
 * so clearing these values means replacing the object rather than resetting fields.
 */
package com.renravik.drivers.agr.model;

import android.location.Location;

import org.joda.time.DateTime;

public class AgrBelgiumSessionSettings {

    private String madNumber;
    private String device;
    /**
     * Kept as a double, so fractional readings survive; AgrSession's toString prints it
     * unformatted.
     */
    private double odometer;
    private DateTime loadDateTime;
    private DateTime unloadDateTime;
    private Location loadLocation;
    private Location unloadLocation;
    private boolean disturbance;

    public DateTime getLoadDateTime() {
        return loadDateTime;
    }

    public DateTime getUnloadDateTime() {
        return unloadDateTime;
    }

    public void setLoadDateTime(DateTime loadDateTime) {
        this.loadDateTime = loadDateTime;
    }

    public void setUnloadDateTime(DateTime unloadDateTime) {
        this.unloadDateTime = unloadDateTime;
    }

    public String getDevice() {
        return device;
    }

    public Location getLoadLocation() {
        return loadLocation;
    }

    public String getMadNumber() {
        return madNumber;
    }

    public double getOdometer() {
        return odometer;
    }

    public Location getUnloadLocation() {
        return unloadLocation;
    }

    public boolean isDisturbance() {
        return disturbance;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setDisturbance(boolean disturbance) {
        this.disturbance = disturbance;
    }

    public void setLoadLocation(Location loadLocation) {
        this.loadLocation = loadLocation;
    }

    public void setMadNumber(String madNumber) {
        this.madNumber = madNumber;
    }

    public void setOdometer(double odometer) {
        this.odometer = odometer;
    }

    public void setUnloadLocation(Location unloadLocation) {
        this.unloadLocation = unloadLocation;
    }
}
