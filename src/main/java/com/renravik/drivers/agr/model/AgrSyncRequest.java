/*
 * Carries one sync entry: vdm, pot and lid codes, a disturbance flag, a time and a location.
 * Everything except the location is fixed at construction. The class is Serializable, and the
 * location is left out when it is serialized.
 */
package com.renravik.drivers.agr.model;

import android.location.Location;

import java.io.Serializable;

import org.joda.time.DateTime;

public class AgrSyncRequest implements Serializable {

    private final boolean disturbance;
    private final String vdm, pot, lid;

    private final DateTime dateTime;
    // Location is not Serializable; a serialized copy comes back without it, and getLocation then
    // gives an empty one.
    private transient Location location;

    public AgrSyncRequest(String vdm, String pot, String lid, boolean disturbance, DateTime dateTime, Location location) {
        this.vdm = vdm;
        this.pot = pot;
        this.lid = lid;
        this.disturbance = disturbance;
        this.dateTime = dateTime;
        this.location = location;
    }

    public DateTime getDateTime() {
        return dateTime;
    }

    /**
     * The empty Location is created on first need and then stored, so later calls return that same
     * object and changes made through it stick.
     */
    public Location getLocation(){
        if(location == null){
            location = new Location("");
        }
        return location;
    }

    @Override
    public String toString() {
        return vdm + " " + pot + " " + lid + " " + disturbance + " " + dateTime + " " + location.getLatitude() + ", " + location.getLongitude();
    }

    public String getLid() {
        return lid;
    }

    public String getPot() {
        return pot;
    }

    public String getVdm() {
        return vdm;
    }

    public boolean isDisturbance() {
        return disturbance;
    }
}
