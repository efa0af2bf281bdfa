/*
 * Describes one leg between two points, by address and by latitude and longitude, plus a distance
 * and a travel time. Instances come from the nested Builder, whose fluent setters each return the
 * same builder so calls can be chained before build(). The builder carries no distance or travel
 * time, so those two stay at 0 unless the object is filled by deserialization.
 */
package com.renravik.drivers.net.model;

public class DistanceMatrixDrive {
    private int id;
    private String fromAddress;
    private String toAddress;
    /**
     * Coordinates are boxed Doubles, so an unset coordinate stays null and its getter returns
     * null; unboxing that into a double throws.
     */
    private Double toLatitude;
    private Double toLongitude;
    private Double fromLatitude;
    private Double fromLongitude;
    /**
     * distance and travelTime are the values summed by the totals in DistanceMatrixResponseBody.
     */
    private long distance;
    private double travelTime;

    /**
     * Copies the builder's current values, so the builder can be changed and built again without
     * affecting objects already built.
     */
    public DistanceMatrixDrive(Builder builder) {
        this.id = builder.id;
        this.fromAddress = builder.fromAddress;
        this.toAddress = builder.toAddress;
        this.toLatitude = builder.toLatitude;
        this.toLongitude = builder.toLongitude;
        this.fromLatitude = builder.fromLatitude;
        this.fromLongitude = builder.fromLongitude;
    }

    public long getDistance() {
        return distance;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public Double getFromLatitude() {
        return fromLatitude;
    }

    public Double getFromLongitude() {
        return fromLongitude;
    }

    public int getId() {
        return id;
    }

    public String getToAddress() {
        return toAddress;
    }

    public Double getToLatitude() {
        return toLatitude;
    }

    public Double getToLongitude() {
        return toLongitude;
    }

    public double getTravelTime() {
        return travelTime;
    }

    public static class Builder {
        private int id;
        private String fromAddress;
        private String toAddress;
        private Double toLatitude;
        private Double toLongitude;
        private Double fromLatitude;
        private Double fromLongitude;

        /**
         * An id that was never set stays 0, and unset addresses stay null.
         */
        public DistanceMatrixDrive build() {
            return new DistanceMatrixDrive(this);
        }

        public Builder fromAddress(String fromAddress) {
            this.fromAddress = fromAddress;
            return this;
        }

        public Builder fromLatitude(Double fromLatitude) {
            this.fromLatitude = fromLatitude;
            return this;
        }

        public Builder fromLongitude(Double fromLongitude) {
            this.fromLongitude = fromLongitude;
            return this;
        }

        public Builder id(int id) {
            this.id = id;
            return this;
        }

        public Builder toAddress(String toAddress) {
            this.toAddress = toAddress;
            return this;
        }

        public Builder toLatitude(Double toLatitude) {
            this.toLatitude = toLatitude;
            return this;
        }

        public Builder toLongitude(Double toLongitude) {
            this.toLongitude = toLongitude;
            return this;
        }
    }
}
