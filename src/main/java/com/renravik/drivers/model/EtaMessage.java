package com.renravik.drivers.model;

import format.DateFormats2;

import org.joda.time.DateTime;

/**
 * ETA payload; timestamps are stored already formatted as strings, so later changes to the
 * DateTime objects do not affect it.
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
    public EtaMessage(DateTime eta, DateTime calculationTime, long remainingDistanceInMeters, double latitude, double longitude, String address, boolean arrived) {
        this.dateTimeEta = DateFormats2.dateFormatter.format(eta);
        this.dateTimeCalculation = DateFormats2.dateFormatter.format(calculationTime);
        this.remainingDistanceInMeters = remainingDistanceInMeters;
        this.lat = latitude;
        this.lng = longitude;
        this.address = address;
        this.arrived = arrived;
    }

    public void setDateTimeCalculation(DateTime dateTimeCalculation) {
        this.dateTimeCalculation = DateFormats2.dateFormatter.format(dateTimeCalculation);
    }

    public void setDateTimeEta(DateTime dateTimeEta) {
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
