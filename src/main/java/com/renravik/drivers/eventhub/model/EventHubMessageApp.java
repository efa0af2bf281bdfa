/*
 * Describes the sending app in each Event Hub message; Gson writes it under the SerializedName
 * keys, and Parcelable carries it between components. The context constructor fills the client
 * name, mobile id and driver number from preferences and sets fixed version values. The Parcel
 * constructor restores the fields in exactly the order writeToParcel writes them.
 */
package com.renravik.drivers.eventhub.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.PreferencesUtil;

/** The app part of an Event Hub message: who sends it (client, mobile id, driver) and which version. */
public class EventHubMessageApp implements Parcelable {

    public static final Creator<EventHubMessageApp> CREATOR = new Creator<EventHubMessageApp>() {
        @Override
        public EventHubMessageApp createFromParcel(final Parcel in) {
            return new EventHubMessageApp(in);
        }

        @Override
        public EventHubMessageApp[] newArray(final int size) {
            return new EventHubMessageApp[size];
        }
    };

    @SerializedName(value = "client")
    String clientName;
    @SerializedName(value = "mobileId")
    String mobileId;
    @SerializedName(value = "driver")
    String driverNumber;
    @SerializedName(value = "version")
    String versionName;
    @SerializedName(value = "versionCode")
    int versionCode;

    /**
     * The preferences are read once, here, so later changes do not reach an existing object;
     * setDriverNumber is the only way to change the driver afterwards.
     */
    public EventHubMessageApp(final Context context) {
        this.clientName = PreferencesUtil.getString(context, "PREF_CLIENT_NAME");
        this.mobileId = AppPreferences.getMobileId(context);
        this.driverNumber = PreferencesUtil.getString(context, "PREF_DRIVER_NR");
        this.versionName = "24.3.22_FI";
        this.versionCode = 1505;
    }

    /**
     * Reads must follow writeToParcel's order (client, mobile id, driver, version name, version
     * code), or values land in the wrong fields.
     */
    public EventHubMessageApp(final Parcel in) {
        this.clientName = in.readString();
        this.mobileId = in.readString();
        this.driverNumber = in.readString();
        this.versionName = in.readString();
        this.versionCode = in.readInt();
    }

    public void setDriverNumber(final String driverNumber) {
        this.driverNumber = driverNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(clientName);
        dest.writeString(mobileId);
        dest.writeString(driverNumber);
        dest.writeString(versionName);
        dest.writeInt(versionCode);
    }
}
