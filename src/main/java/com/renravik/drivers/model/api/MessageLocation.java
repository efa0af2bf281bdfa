/*
 * Value holder set once through the constructor and read through getters; it has no setters.
 */
package com.renravik.drivers.model.api;

/**
 * Where the device was when a return message was built: the last known fix and its speed.
 */
public class MessageLocation {

    private double latitude;
    private double longitude;
    /**
     * The speed keeps whatever unit its caller passes in; nothing here converts it.
     */
    private double speed;

    public MessageLocation(double latitude, double longitude, double speed) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getSpeed() {
        return speed;
    }
}
