/*
 * Gson model of a circular fence: id, name, centre coordinates and radius. Gson fills the fields
 * by their JSON names, and the constructor builds a fence in code. Nothing changes a fence after
 * it is built.
 */
package com.renravik.drivers.model;

import com.google.gson.annotations.SerializedName;

/**
 * A circular area from the Fleet Control API (GET api/GeoFence), stored in the geo_fence table:
 * a location is inside when its distance to the centre is at most the radius in metres.
 */
public class GeoFence {
    /**
     * Numeric fields absent from the JSON read as 0. A fence with no Radius therefore takes in
     * only locations at distance zero from its centre.
     */
    @SerializedName("Id")
    private int id;
    @SerializedName("Name")
    private String name;
    @SerializedName("Latitude")
    private double latitude;
    @SerializedName("Longitude")
    private double longitude;
    @SerializedName("Radius")
    private double radius;

    public GeoFence(int id, String name, double latitude, double longitude, double radius) {
        this.id = id;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getRadius() {
        return radius;
    }
}
