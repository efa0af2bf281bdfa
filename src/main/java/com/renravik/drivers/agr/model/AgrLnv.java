/*
 * Describes one record with vdm, pot and lid codes, load and unload times and places, a weight, a
 * disturbance flag and a loaded flag. The nested Builder collects values, and build() copies each
 * one into a new AgrLnv through its setters; fields never given to the builder stay null, 0 or
 * false. Afterwards every field stays changeable through plain setters, with no checks between,
 * for example, the loaded flag and the unload time.
 */
package com.renravik.drivers.agr.model;

import android.location.Location;

import org.joda.time.DateTime;

public class AgrLnv {

    private String id;
    private String vdm;
    private String pot;
    private String lid;
    private Location loadLocation;
    private DateTime loadDateTime;
    private Location unloadLocation;
    private DateTime unloadDateTime;
    private int weight;
    private boolean disturbance;
    /**
     * Kept apart from the load and unload times; nothing here updates it when those change.
     */
    private boolean loaded;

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

    /**
     * Mirrors every field of AgrLnv with one chainable setter each; each returns the same builder,
     * so calls can come in any order and a later call for the same field wins.
     */
    public static class Builder {
        private String id;
        private String vdm;
        private String pot;
        private String lid;
        private Location loadLocation;
        private DateTime loadDateTime;
        private Location unloadLocation;
        private DateTime unloadDateTime;
        /**
         * Stays 0 when weight() is never called, and build() passes that 0 on as is.
         */
        private int weight;
        private boolean disturbance;
        private boolean loaded;

        public Builder unloadDateTime(DateTime unloadDateTime){
            this.unloadDateTime = unloadDateTime;
            return this;
        }
        public Builder loadDateTime(DateTime loadDateTime){
            this.loadDateTime = loadDateTime;
            return this;
        }
        public Builder disturbance(boolean disturbance){
            this.disturbance = disturbance;
            return this;
        }
        public Builder id(String id){
            this.id = id;
            return this;
        }
        public Builder lid(String lid){
            this.lid = lid;
            return this;
        }
        public Builder loadLocation(Location loadLocation){
            this.loadLocation = loadLocation;
            return this;
        }
        public Builder loaded(boolean loaded){
            this.loaded = loaded;
            return this;
        }
        public Builder pot(String pot) {
            this.pot = pot;
            return this;
        }
        public Builder unloadLocation(Location unloadLocation){
            this.unloadLocation = unloadLocation;
            return this;
        }
        public Builder vdm(String vdm){
            this.vdm = vdm;
            return this;
        }
        public Builder weight(int weight){
            this.weight = weight;
            return this;
        }
        /**
         * Each call makes a new AgrLnv from the builder's current values, so one builder can
         * produce several objects; Location and DateTime references are handed over, not copied,
         * so the built objects share those instances with the builder.
         */
        public AgrLnv build(){
            AgrLnv agrCollection = new AgrLnv();
            agrCollection.setId(id);
            agrCollection.setVdm(vdm);
            agrCollection.setPot(pot);
            agrCollection.setLid(lid);
            agrCollection.setLoadLocation(loadLocation);
            agrCollection.setLoadDateTime(loadDateTime);
            agrCollection.setUnloadLocation(unloadLocation);
            agrCollection.setUnloadDateTime(unloadDateTime);
            agrCollection.setWeight(weight);
            agrCollection.setDisturbance(disturbance);
            agrCollection.setLoaded(loaded);
            return agrCollection;
        }
    }

    public String getId() {
        return id;
    }

    public String getLid() {
        return lid;
    }

    public Location getLoadLocation() {
        return loadLocation;
    }

    public String getPot() {
        return pot;
    }

    public Location getUnloadLocation() {
        return unloadLocation;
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

    public boolean isLoaded() {
        return loaded;
    }

    public void setDisturbance(boolean disturbance) {
        this.disturbance = disturbance;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public void setLoadLocation(Location loadLocation) {
        this.loadLocation = loadLocation;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setPot(String pot) {
        this.pot = pot;
    }

    public void setUnloadLocation(Location unloadLocation) {
        this.unloadLocation = unloadLocation;
    }

    public void setVdm(String vdm) {
        this.vdm = vdm;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
