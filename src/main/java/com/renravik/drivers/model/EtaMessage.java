package com.renravik.drivers.model;

import format.DateFormats2;

import time.Timestamp;

/**
 * ETA payload; timestamps are stored already formatted as strings, so later changes to the
 * Timestamp objects do not affect it.
 */
public class EtaMessage {

    private String address;
    private boolean arrived;
    private String dateTimeCalculation;
    private String dateTimeEta;
    private double lat;
    private double lng;
    private long remainingDistanceInMeters;

    /**
     * Both times are formatted with the same shared formatter; null timestamps are passed straight
     * to it.
     */
    public EtaMessage(Timestamp eta, Timestamp calculationTime, long remainingDistanceInMeters, double latitude, double longitude, String address, boolean arrived) {
        this.dateTimeEta = DateFormats2.dateFormatter.format(eta);
        this.dateTimeCalculation = DateFormats2.dateFormatter.format(calculationTime);
        this.remainingDistanceInMeters = remainingDistanceInMeters;
        this.lat = latitude;
        this.lng = longitude;
        this.address = address;
        this.arrived = arrived;
    }

    public void setDateTimeCalculation(Timestamp dateTimeCalculation) {
        this.dateTimeCalculation = DateFormats2.dateFormatter.format(dateTimeCalculation);
    }

    public void setDateTimeEta(Timestamp dateTimeEta) {
        this.dateTimeEta = DateFormats2.dateFormatter.format(dateTimeEta);
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setArrived(boolean arrived) {
        this.arrived = arrived;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setRemainingDistanceInMeters(long remainingDistanceInMeters) {
        this.remainingDistanceInMeters = remainingDistanceInMeters;
    }
}
