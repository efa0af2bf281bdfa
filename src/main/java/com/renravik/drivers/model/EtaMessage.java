/*
 * Carries an arrival estimate: the ETA and its calculation time, the remaining distance in meters,
 * a position and an address, plus an arrival flag.
 */
package com.renravik.drivers.model;

import org.joda.time.format.ISODateTimeFormat;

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
    /**
     * Kept as a whole number of meters; no unit conversion happens here.
     */
    private long remainingDistanceInMeters;

    public EtaMessage(DateTime eta, DateTime calculationTime, long remainingDistanceInMeters, double latitude, double longitude, String address, boolean arrived) {
        // ISODateTimeFormat.dateTime() prints year to milliseconds with the zone offset, in the
        // form yyyy-MM-dd'T'HH:mm:ss.SSSZZ, using the DateTime's own zone.
        this.dateTimeEta = ISODateTimeFormat.dateTime().print(eta);
        this.dateTimeCalculation = ISODateTimeFormat.dateTime().print(calculationTime);
        this.remainingDistanceInMeters = remainingDistanceInMeters;
        this.lat = latitude;
        this.lng = longitude;
        this.address = address;
        this.arrived = arrived;
    }

    /**
     * Both DateTime setters use the same formatter as the constructor, so the two time fields
     * always hold text in one format.
     */
    public void setDateTimeCalculation(DateTime dateTimeCalculation) {
        this.dateTimeCalculation = ISODateTimeFormat.dateTime().print(dateTimeCalculation);
    }

    public void setDateTimeEta(DateTime dateTimeEta) {
        this.dateTimeEta = ISODateTimeFormat.dateTime().print(dateTimeEta);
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
