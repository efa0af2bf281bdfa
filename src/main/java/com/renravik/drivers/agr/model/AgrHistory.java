/*
 * Holds one history entry: an id, a vdm code, whether it was a load, its time, a device, a place
 * text plus latitude and longitude, a weight and a disturbance flag. The constructor fills all ten
 * fields and each setter changes one. Nothing ties the place text to the coordinates, and no value
 * is checked.
 */
package com.renravik.drivers.agr.model;

import org.joda.time.DateTime;

public class AgrHistory {
    private long id;
    private String vdm;
    private boolean load;
    private DateTime date;
    private String device;
    private String location;
    private double latitude;
    private double longitude;
    /**
     * Stored as a whole number; the class records no unit.
     */
    private int weight;
    private boolean disturbance;

    /**
     * Arguments follow field order; id is a long, so ids beyond int range fit.
     */
    public AgrHistory(long id, String vdm, boolean load, DateTime date, String device, String location, double latitude, double longitude, int weight, boolean disturbance) {
        this.id = id;
        this.vdm = vdm;
        this.load = load;
        this.date = date;
        this.device = device;
        this.location = location;
        this.latitude = latitude;
        this.longitude = longitude;
        this.weight = weight;
        this.disturbance = disturbance;
    }

    public DateTime getDate() {
        return date;
    }

    public void setDate(DateTime date) {
        this.date = date;
    }

    public String getDevice() {
        return device;
    }

    public long getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLocation() {
        return location;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getVdm() {
        return vdm;
    }

    public int getWeight() {
        return weight;
    }

    public boolean isDisturbance() {
        return disturbance;
    }

    public boolean isLoad() {
        return load;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setDisturbance(boolean disturbance) {
        this.disturbance = disturbance;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLoad(boolean load) {
        this.load = load;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setVdm(String vdm) {
        this.vdm = vdm;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
