/*
 * Models one Event Hub message: a versioned envelope around a JSON data payload, with app,
 * cellular, device and location details, a UTC timestamp and a feed type. The context constructors
 * take a snapshot of device state at creation time. The Parcel constructor and writeToParcel move
 * a message between components, such as into EventHubQueueService. The Gson annotations give the
 * JSON keys used when the queue stores it, and the parcel read order must mirror the write order
 * because fields are read back by position.
 */
package com.renravik.drivers.eventhub.model;

import android.content.Context;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.renravik.drivers.util.AppSettings;

import app.feed.DataFeedType;

import com.google.gson.JsonObject;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

import org.joda.time.DateTimeZone;

public class EventHubMessage implements Parcelable {
    /**
     * Android uses CREATOR to rebuild messages from a parcel, for example when the queue service
     * reads its intent extra.
     */
    public static final Creator<EventHubMessage> CREATOR = new Creator<EventHubMessage>() {
        @Override
        public EventHubMessage createFromParcel(final Parcel in) {
            return new EventHubMessage(in);
        }

        @Override
        public EventHubMessage[] newArray(final int size) {
            return new EventHubMessage[size];
        }
    };

    /**
     * Serialized as "_version"; it stays 1 unless the full constructor or a parcel supplies
     * another value.
     */
    @SerializedName(value = "_version")
    int version = 1;

    @SerializedName(value = "app")
    EventHubMessageApp app;

    @SerializedName(value = "cellular")
    EventHubMessageCellular cellular;

    @SerializedName(value = "data")
    JsonObject data;

    /**
     * Written through UtcDateTimeAdapter rather than Gson's default handling of DateTime.
     */
    @SerializedName(value = "dateTimeUtc")
    @JsonAdapter(UtcDateTimeAdapter.class)
    DateTime dateTimeUtc;

    @SerializedName(value = "device")
    EventHubMessageDevice device;

    @SerializedName(value = "location")
    EventHubMessageLocation location;

    @SerializedName(value = "type")
    DataFeedType type;

    public EventHubMessage(final int version, final EventHubMessageApp app, final EventHubMessageCellular cellular, final JsonObject data, final DateTime dateTimeUtc, final EventHubMessageDevice device, final EventHubMessageLocation location, final DataFeedType type) {
        this.version = version;
        this.app = app;
        this.cellular = cellular;
        this.data = data;
        this.dateTimeUtc = dateTimeUtc;
        this.device = device;
        this.location = location;
        this.type = type;
    }

    /**
     * Used for location reports: the type is fixed to LOCATION, the data payload starts empty and
     * the timestamp is the current time in UTC.
     */
    public EventHubMessage(final Context context, final Location location) {
        this.app = new EventHubMessageApp(context);
        this.cellular = new EventHubMessageCellular(context);
        this.data = new JsonObject();
        this.dateTimeUtc = new DateTime(DateTimeZone.UTC);
        this.device = new EventHubMessageDevice(context);
        this.location = new EventHubMessageLocation(context, location);
        this.type = DataFeedType.LOCATION;

    }

    public EventHubMessage(final Context context, final DataFeedType datafeedType, final JsonObject data) {
        this.app = new EventHubMessageApp(context);
        this.cellular = new EventHubMessageCellular(context);
        this.data = data;
        this.dateTimeUtc = new DateTime(DateTimeZone.UTC);
        this.device = new EventHubMessageDevice(context);
        // Unlike the Location constructor, this one builds the location details from the context
        // alone.
        this.location = new EventHubMessageLocation(context);
        this.type = datafeedType;
    }

    /**
     * Same as the previous constructor but keeps the caller's timestamp, which must be non-null
     * because writeToParcel calls getMillis on it.
     */
    public EventHubMessage(final Context context, final DataFeedType datafeedType, final JsonObject data, final DateTime timestamp) {
        this.app = new EventHubMessageApp(context);
        this.cellular = new EventHubMessageCellular(context);
        this.data = data;
        this.dateTimeUtc = timestamp;
        this.device = new EventHubMessageDevice(context);
        this.location = new EventHubMessageLocation(context);
        this.type = datafeedType;
    }

    public EventHubMessage(final Parcel in) {

        this.version = in.readInt();
        this.app = (EventHubMessageApp) in.readValue(EventHubMessageApp.class.getClassLoader());
        this.cellular = (EventHubMessageCellular) in.readValue(EventHubMessageCellular.class.getClassLoader());

        // data crosses the parcel as a JSON string because JsonObject is not Parcelable, and the
        // shared Gson instance parses it back.
        final String dataJson = in.readString();
        this.data = AppSettings.gson.fromJson(dataJson, JsonObject.class);

        // Only epoch milliseconds are parcelled, so the instant survives but the zone always comes
        // back as UTC; e.g. 1000 ms written is read back as the same instant in UTC.
        this.dateTimeUtc = new DateTime( in.readLong(), DateTimeZone.UTC );

        this.device = (EventHubMessageDevice) in.readValue(EventHubMessageDevice.class.getClassLoader());
        this.location = (EventHubMessageLocation) in.readValue(EventHubMessageLocation.class.getClassLoader());
        this.type = (DataFeedType) in.readValue(DataFeedType.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Changes the driver number on the app details and needs app to be non-null.
     */
    public void setDriverNumber( final String driverNumber ) {
        this.app.setDriverNumber( driverNumber );
    }

    /**
     * The write order is version, app, cellular, data JSON, timestamp millis, device, location,
     * type; any change here needs the same change in the Parcel constructor.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(this.version);
        dest.writeValue(this.app);
        dest.writeValue(this.cellular);

        final String dataJson = AppSettings.gson.toJson( this.data );
        dest.writeString( dataJson );

        dest.writeLong(this.dateTimeUtc.getMillis());
        dest.writeValue(this.device);
        dest.writeValue(this.location);
        dest.writeValue(this.type);
    }
}
