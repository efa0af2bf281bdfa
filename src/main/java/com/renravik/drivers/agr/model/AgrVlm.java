/*
 * Holds one immutable record built through the nested Builder: two identifier strings, a
 * timestamp, a location and three flags. Callers chain Builder setters in any order and then call
 * build(), which copies every builder field into the final fields once. Any value never set stays
 * null for objects and false for flags.
 */
package com.renravik.drivers.agr.model;

import android.location.Location;

import org.joda.time.DateTime;

public class AgrVlm {

    private final String mbNumber;
    private final DateTime dateTime;
    private final Location location;
    private final boolean dataComplete;
    private final boolean testMessage;
    private final String madNumber;
    private final boolean disturbance;


    /**
     * The builder's values are read once here, so changing the same builder later does not alter
     * an instance already built. The Location reference is shared, not copied, so mutating that
     * object afterwards shows through the getter.
     */
    public AgrVlm(Builder builder) {
        this.mbNumber = builder.mbNumber;
        this.dateTime = builder.dateTime;
        this.location = builder.location;
        this.dataComplete = builder.dataComplete;
        this.testMessage = builder.testMessage;
        this.madNumber = builder.madNumber;
        this.disturbance = builder.disturbance;
    }

    public DateTime getDateTime() {
        return dateTime;
    }

    public Location getLocation() {
        return location;
    }

    public String getMadNumber() {
        return madNumber;
    }

    public String getMbNumber() {
        return mbNumber;
    }

    public boolean isDataComplete() {
        return dataComplete;
    }

    public boolean isDisturbance() {
        return disturbance;
    }

    public boolean isTestMessage() {
        return testMessage;
    }

    /**
     * This is a mutable collector for the seven values. Each setter returns this so calls can be
     * chained. One builder can produce several instances by calling build() again.
     */
    public static class Builder{
        private String mbNumber;
        private DateTime dateTime;
        private Location location;
        private boolean dataComplete;
        private boolean testMessage;
        private String madNumber;
        private boolean disturbance;

        /**
         * Each call returns a new instance holding the builder's current values.
         */
        public AgrVlm build(){return new AgrVlm(this);}

        public Builder dateTime(DateTime dateTime) {
            this.dateTime = dateTime;
            return this;
        }

        public Builder dataComplete(boolean dataComplete) {
            this.dataComplete = dataComplete;
            return this;
        }

        public Builder disturbance(boolean disturbance) {
            this.disturbance = disturbance;
            return this;
        }

        public Builder location(Location location) {
            this.location = location;
            return this;
        }

        public Builder madNumber(String madNumber) {
            this.madNumber = madNumber;
            return this;
        }

        public Builder mbNumber(String mbNumber) {
            this.mbNumber = mbNumber;
            return this;
        }

        public Builder testMessage(boolean testMessage) {
            this.testMessage = testMessage;
            return this;
        }
    }
}
