/*
 * Holds a snapshot of the phone's network and SIM state for an Event Hub message. The Context
 * constructor fills each field once from LnvJson and InternetService, so later network changes
 * don't update an existing object. The object is parcelled field by field when its message passes
 * through an intent, and Gson writes it under the listed JSON keys when the queue stores the
 * message.
 */
package com.renravik.drivers.eventhub.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.renravik.drivers.connectivity.InternetService;

import app.bootstrap.LnvJson;

import com.google.gson.annotations.SerializedName;

public class EventHubMessageCellular implements Parcelable {

    /**
     * Rebuilds the object when EventHubMessage reads it from a parcel with readValue.
     */
    public static final Creator<EventHubMessageCellular> CREATOR = new Creator<EventHubMessageCellular>() {
        @Override
        public EventHubMessageCellular createFromParcel(final Parcel in) {
            return new EventHubMessageCellular(in);
        }

        @Override
        public EventHubMessageCellular[] newArray(final int size) {
            return new EventHubMessageCellular[size];
        }
    };

    /**
     * The JSON key is "country" while the field, its getter and its setter use the name county.
     */
    @SerializedName(value = "country")
    String county;

    /**
     * An int, so it is written to JSON as a number; the Context constructor takes it straight from
     * LnvJson.getLocationId.
     */
    @SerializedName(value = "locationId")
    int locationId;

    @SerializedName(value = "mccMnc")
    String mccMnc;

    @SerializedName(value = "name")
    String name;

    /**
     * Booleans are parcelled as one byte each: 1 for true and 0 for false.
     */
    @SerializedName(value = "roaming")
    boolean roaming;

    @SerializedName(value = "simCountry")
    String simCountry;

    @SerializedName(value = "simMccMnc")
    String simMccMnc;

    @SerializedName(value = "simOperatorName")
    String simOperatorName;

    /**
     * Comes from InternetService.isConnected, not from the context passed to the constructor.
     */
    @SerializedName(value = "hasInternet")
    boolean hasInternet;

    /**
     * Sets every field directly, including hasInternet, without reading any device state.
     */
    public EventHubMessageCellular(final String county, final int locationId, final String mccMnc, final String name, final boolean roaming, final String simCountry, final String simMccMnc, final String simOperatorName, final boolean hasInternet) {
        this.county = county;
        this.locationId = locationId;
        this.mccMnc = mccMnc;
        this.name = name;
        this.roaming = roaming;
        this.simCountry = simCountry;
        this.simMccMnc = simMccMnc;
        this.simOperatorName = simOperatorName;
        this.hasInternet = hasInternet;
    }

    /**
     * Each value is read at construction time, so an object built while offline keeps hasInternet
     * false even after the connection returns.
     */
    public EventHubMessageCellular(final Context context) {

        this.county = LnvJson.getCountry(context);
        this.locationId = LnvJson.getLocationId(context);
        this.mccMnc = LnvJson.getMccMnc(context);
        this.name = LnvJson.getNetworkName(context);
        this.roaming = LnvJson.isRoaming(context);
        this.simCountry = LnvJson.getSimCountry(context);
        this.simMccMnc = LnvJson.getSimMccMnc(context);
        this.simOperatorName = LnvJson.getSimOperatorName(context);
        this.hasInternet = InternetService.isConnected();
    }

    public EventHubMessageCellular(final Parcel in) {
        this.county = in.readString();
        this.locationId = in.readInt();
        this.mccMnc = in.readString();
        this.name = in.readString();
        // Any nonzero byte reads back as true, while writeToParcel writes only 1 or 0.
        this.roaming = in.readByte() != 0;
        this.simCountry = in.readString();
        this.simMccMnc = in.readString();
        this.simOperatorName = in.readString();
        this.hasInternet = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Setters change only this object; a message that was already parcelled or stored as JSON
     * keeps the values it had then.
     */
    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public String getMccMnc() {
        return mccMnc;
    }

    public void setMccMnc(String mccMnc) {
        this.mccMnc = mccMnc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isRoaming() {
        return roaming;
    }

    public void setRoaming(boolean roaming) {
        this.roaming = roaming;
    }

    public String getSimCountry() {
        return simCountry;
    }

    public void setSimCountry(String simCountry) {
        this.simCountry = simCountry;
    }

    public String getSimMccMnc() {
        return simMccMnc;
    }

    public void setSimMccMnc(String simMccMnc) {
        this.simMccMnc = simMccMnc;
    }

    public String getSimOperatorName() {
        return simOperatorName;
    }

    public void setSimOperatorName(String simOperatorName) {
        this.simOperatorName = simOperatorName;
    }

    /**
     * The write order must match the Parcel constructor: county, location id, mccMnc, name,
     * roaming, SIM country, SIM mccMnc, SIM operator name, hasInternet. Adding a field anywhere
     * else shifts every later read.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.county);
        dest.writeInt(this.locationId);
        dest.writeString(this.mccMnc);
        dest.writeString(this.name);
        dest.writeByte((byte) (this.roaming ? 1 : 0));
        dest.writeString(this.simCountry);
        dest.writeString(this.simMccMnc);
        dest.writeString(this.simOperatorName);
        dest.writeByte((byte) (this.hasInternet ? 1 : 0));
    }

}
