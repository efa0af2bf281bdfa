/*
 * Describes the position in an Event Hub message by copying latitude, longitude, accuracy, speed,
 * bearing, provider and fix time from an Android Location. Without a location argument, the
 * one-argument constructor uses LocationService's last fix. Gson writes the fields under their
 * SerializedName keys, and the Parcelable methods carry them between components in a fixed order.
 */
package com.renravik.drivers.eventhub.model;

import android.content.Context;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.renravik.drivers.service.LocationService;

/** The position part of an Event Hub message: the given fix, or the last known one. */
public class EventHubMessageLocation implements Parcelable {

    public static final Creator<EventHubMessageLocation> CREATOR = new Creator<EventHubMessageLocation>() {
        @Override
        public EventHubMessageLocation createFromParcel(final Parcel in) {
            return new EventHubMessageLocation(in);
        }

        @Override
        public EventHubMessageLocation[] newArray(final int size) {
            return new EventHubMessageLocation[size];
        }
    };

    @SerializedName(value = "latitude")
    double latitude;
    @SerializedName(value = "longitude")
    double longitude;
    @SerializedName(value = "accuracy")
    float accuracy;
    @SerializedName(value = "speed")
    float speed;
    @SerializedName(value = "heading")
    float heading;
    @SerializedName(value = "provider")
    String provider;
    @SerializedName(value = "time")
    long time;

    public EventHubMessageLocation(final Context context) {
        // The last location may be null, which the two-argument constructor handles.
        this(context, LocationService.Companion.getLastLocation());
    }

    public EventHubMessageLocation(final Context context, final Location location) {
        // With no fix, every number stays at zero and provider stays null, so a message without a
        // position can still be built and serialised.
        if (location != null) {
            this.latitude = location.getLatitude();
            this.longitude = location.getLongitude();
            this.accuracy = location.getAccuracy();
            this.speed = location.getSpeed();
            // The bearing from Location is stored under the heading key.
            this.heading = location.getBearing();
            this.provider = location.getProvider();
            // time is the fix time that Location.getTime gives, in milliseconds since the Unix
            // epoch.
            this.time = location.getTime();
        }
    }

    /**
     * Reads mirror writeToParcel exactly (two doubles, three floats, a string, then a long), so
     * both methods must change together.
     */
    public EventHubMessageLocation(final Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.accuracy = in.readFloat();
        this.speed = in.readFloat();
        this.heading = in.readFloat();
        this.provider = in.readString();
        this.time = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeFloat(accuracy);
        dest.writeFloat(speed);
        dest.writeFloat(heading);
        dest.writeString(provider);
        dest.writeLong(time);
    }
}
