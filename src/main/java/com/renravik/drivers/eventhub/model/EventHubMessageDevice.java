/*
 * Describes the phone itself for an Event Hub message: OS release and SDK level, battery reading,
 * identifier, and brand with model. The Context constructor reads these once from android.os.Build
 * and LnvJson. The Parcel constructor and writeToParcel carry the object between components in the
 * same field order, and Gson emits it under the listed JSON keys.
 */
package com.renravik.drivers.eventhub.model;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import app.bootstrap.LnvJson;

import com.google.gson.annotations.SerializedName;

public class EventHubMessageDevice implements Parcelable {

    public static final Creator<EventHubMessageDevice> CREATOR = new Creator<EventHubMessageDevice>() {
        @Override
        public EventHubMessageDevice createFromParcel(final Parcel in) {
            return new EventHubMessageDevice(in);
        }

        @Override
        public EventHubMessageDevice[] newArray(final int size) {
            return new EventHubMessageDevice[size];
        }
    };
    /**
     * The OS release string goes out under the JSON key "android" and the SDK level under "sdk".
     */
    @SerializedName(value = "android")
    String versionName;
    /**
     * Kept as text exactly as LnvJson.getBatteryPercentage returns it.
     */
    @SerializedName(value = "battery")
    String batteryPercentage;
    @SerializedName(value = "identifier")
    String identifier;
    @SerializedName(value = "model")
    String model;
    @SerializedName(value = "sdk")
    int sdkVersion;

    public EventHubMessageDevice(final String versionName, final String batteryPercentage, final String identifier, final String model, final int sdkVersion) {
        this.versionName = versionName;
        this.batteryPercentage = batteryPercentage;
        this.identifier = identifier;
        this.model = model;
        this.sdkVersion = sdkVersion;
    }

    public EventHubMessageDevice(final Context context) {

        this.versionName = android.os.Build.VERSION.RELEASE;
        this.batteryPercentage = LnvJson.getBatteryPercentage(context);
        // Uses the same LnvJson.getImei value that EventHubQueueService.enqueue requires to be
        // non-null before it queues anything.
        this.identifier = LnvJson.getImei(context);
        // Joins brand and model with one space, so brand "A" and model "B" give "A B".
        this.model = String.format("%s %s", android.os.Build.BRAND, android.os.Build.MODEL);
        this.sdkVersion = Build.VERSION.SDK_INT;
    }

    public EventHubMessageDevice(final Parcel in) {
        this.versionName = in.readString();
        this.batteryPercentage = in.readString();
        this.identifier = in.readString();
        this.model = in.readString();
        this.sdkVersion = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getBatteryPercentage() {
        return batteryPercentage;
    }

    public void setBatteryPercentage(String batteryPercentage) {
        this.batteryPercentage = batteryPercentage;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }


    /**
     * The write order must match the Parcel constructor: release, battery, identifier, model, SDK
     * level.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.versionName);
        dest.writeString(this.batteryPercentage);
        dest.writeString(this.identifier);
        dest.writeString(this.model);
        dest.writeInt(this.sdkVersion);
    }
}
