/*
 * Base class for outgoing messages. setBaseData fills in the common fields (last location, vehicle
 * mileage and plate, origin ids, UTC creation time), and subclasses call it from their
 * constructors. toString and toJsonObject serialize the whole subclass instance with a Gson
 * configured from AppSettings.messageSettings. That configuration is read on every serialization,
 * so a changed setting affects messages serialized afterwards.
 */
package com.renravik.drivers.model.api;

import android.content.Context;
import android.location.Location;

import com.renravik.drivers.model.Question;
import com.renravik.drivers.service.LocationService;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.PreferencesUtil;
import com.renravik.drivers.util.QuestionTypeAdapterFactory;

import org.joda.time.format.ISODateTimeFormat;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.lang.reflect.Type;

import app.bootstrap.LnvJson;

import app.feed.DataFeedType;
import app.feed.MultiTypeAdapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public abstract class Message {

    private MessageLocation location;
    private MessageVehicle vehicle;
    private MessageOrigin origin;
    private DateTime messageTime;

    /**
     * Builds a fresh Gson configuration on each call. DateTime values go through JodaDateTimeType;
     * setDateFormat only affects java.util.Date values, and null fields are written only when the
     * setting asks for it.
     */
    private GsonBuilder getGsonBuilder() {
        GsonBuilder gsonConfig = new GsonBuilder();
        gsonConfig.registerTypeAdapter(DateTime.class, new JodaDateTimeType());
        gsonConfig.registerTypeAdapter(DataFeedType.class, new MultiTypeAdapter(0));
        gsonConfig.registerTypeAdapterFactory(new QuestionTypeAdapterFactory(Question.class, 0));

        if (AppSettings.messageSettings.isReturnMessageSerializeNullValues()){
            gsonConfig.serializeNulls();
        }
        if (AppSettings.messageSettings.d2tMessageFormatDateTimeFormat() != null) {
            gsonConfig.setDateFormat(AppSettings.messageSettings.d2tMessageFormatDateTimeFormat());
        }
        return gsonConfig;
    }

    /**
     * Writes and reads DateTime values with the configured pattern, falling back to full ISO
     * format when no pattern is set.
     */
    public static class JodaDateTimeType implements JsonSerializer<DateTime>, JsonDeserializer<DateTime> {

        private DateTimeFormatter getFormatter() {
            if (AppSettings.messageSettings.d2tMessageFormatDateTimeFormat() != null) {
                return DateTimeFormat.forPattern(AppSettings.messageSettings.d2tMessageFormatDateTimeFormat());
            } else {
                return ISODateTimeFormat.dateTime();
            }
        }

        @Override
        public JsonElement serialize(DateTime value, Type type,
                                          JsonSerializationContext nSContext) {
            // Without a pattern the value is printed in its own zone; with a pattern it is first
            // shifted to the Europe/Amsterdam zone, because the pattern may carry no offset.
            if (AppSettings.messageSettings.d2tMessageFormatDateTimeFormat() == null) {
                return new JsonPrimitive(getFormatter().print(value));
            } else {
                return new JsonPrimitive(getFormatter().print(value.withZone(DateTimeZone.forID("Europe/Amsterdam"))));
            }
        }

        @Override
        public DateTime deserialize(JsonElement titleType,
                                             Type typeOfT, JsonDeserializationContext ctx) {
            // Parses with the same formatter that serialize uses, so it accepts only the currently
            // configured format.
            return getFormatter().parseDateTime(titleType.getAsString());
        }
    }

    /**
     * Must run before serialization, otherwise location, vehicle, origin and messageTime stay
     * null. Each subclass constructor shown here calls it.
     */
    public void setBaseData(Context context) {
        Location location = LocationService.getLastLocation();
        DateTimeFormatter dtf = AppPreferences.dateTimeFormat;

        String driverId = PreferencesUtil.getString2(context, "PREF_DRIVER_NR");

        // Falls back to the last known driver number when no driver is currently set.
        if (driverId == null) {
            driverId = PreferencesUtil.getString2(context, "PREF_LAST_DRIVER_NR");
        }
        // With no known location, latitude, longitude and speed are all 0.0.
        MessageLocation messageLocation = new MessageLocation(
                (location != null ? location.getLatitude() : 0.0),
                (location != null ? location.getLongitude() : 0.0),
                (location != null ? location.getSpeed() : 0.0)
        );
        this.location = messageLocation;

        MessageVehicle messageVehicle = new MessageVehicle(
                AppPreferences.getMileage(context),
                PreferencesUtil.getString2(context, "pref_license_truck"),
                0
        );
        this.vehicle = messageVehicle;

        MessageOrigin origin = new MessageOrigin(
                AppPreferences.getMobileIdNumber(context),
                LnvJson.getDeviceId(context),
                String.valueOf(driverId)
        );
        this.origin = origin;

        // The message time is taken at build time in UTC.
        this.messageTime = DateTime.now(DateTimeZone.UTC);
    }

    public JsonObject toJsonObject() {
        Gson parser = getGsonBuilder().create();
        // Serializes and parses back, so callers get a mutable JsonObject containing the subclass
        // fields and the base fields.
        return parser.fromJson(parser.toJson(this), JsonObject.class);
    }

    @Override
    public String toString() {
        Gson gson = getGsonBuilder().create();
        return gson.toJson(this);
    }

}
