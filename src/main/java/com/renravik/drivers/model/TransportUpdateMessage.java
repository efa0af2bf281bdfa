/*
 * Transport update payload for one entity, assembled through the nested Builder and sent by
 * sendForManifest. sendForManifest reads stored times and odometer answers for the entity,
 * converts them to Joda DateTime and Long values, serializes the message with Gson and enqueues it
 * on the event hub queue as a TRANSPORT_UPDATE_MESSAGE. The getters and setters give plain field
 * access with no checks.
 */
package com.renravik.drivers.model;

import android.content.Context;

import com.renravik.drivers.dao.CheckoutDao;
import com.renravik.drivers.eventhub.EventHubQueueService;
import com.renravik.drivers.eventhub.model.EventHubMessage;
import com.renravik.drivers.util.AppSettings;

import app.feed.DataFeedType;

import com.google.gson.JsonParser;

import org.joda.time.DateTime;

public class TransportUpdateMessage {
    /**
     * Any field may be null; sendForManifest sets only ritId, the truck plate, the times and the
     * odometers, so load help, wait time and the trailer fields stay null.
     */
    private DateTime endDateTime;
    private DateTime startDateTime;
    private Long endOdometer;
    private String loadHelp;
    private String ritId;
    private Long startOdometer;
    private String trailerNumber;
    private String trailerPlate;
    private String truckPlate;
    private String waitTime;

    /**
     * Copies all ten builder fields, so later changes to the builder do not reach this message;
     * all the field types are immutable values.
     */
    public TransportUpdateMessage(Builder builder) {
        this.ritId = builder.ritId;
        this.startDateTime = builder.startDateTime;
        this.startOdometer = builder.startOdometer;
        this.endDateTime = builder.endDateTime;
        this.endOdometer = builder.endOdometer;
        this.loadHelp = builder.loadHelp;
        this.waitTime = builder.waitTime;
        this.truckPlate = builder.truckPlate;
        this.trailerPlate = builder.trailerPlate;
        this.trailerNumber = builder.trailerNumber;
    }

    public DateTime getEndDateTime() {
        return this.endDateTime;
    }

    /**
     * Null when the answer was never stored.
     */
    public Long getEndOdometer() {
        return this.endOdometer;
    }

    public DateTime getStartDateTime() {
        return this.startDateTime;
    }

    /**
     * Null when the answer was never stored.
     */
    public Long getStartOdometer() {
        return this.startOdometer;
    }

    public String getLoadHelp() {
        return this.loadHelp;
    }

    public String getRitId() {
        return this.ritId;
    }

    public String getTrailerNumber() {
        return this.trailerNumber;
    }

    public String getTrailerPlate() {
        return this.trailerPlate;
    }

    public String getTruckPlate() {
        return this.truckPlate;
    }

    public String getWaitTime() {
        return this.waitTime;
    }

    public void setEndDateTime(DateTime timestamp) {
        this.endDateTime = timestamp;
    }

    public void setEndOdometer(Long l) {
        this.endOdometer = l;
    }

    public void setLoadHelp(String str) {
        this.loadHelp = str;
    }

    public void setRitId(String str) {
        this.ritId = str;
    }

    public void setStartDateTime(DateTime timestamp) {
        this.startDateTime = timestamp;
    }

    public void setStartOdometer(Long l) {
        this.startOdometer = l;
    }

    public void setTrailerNumber(String str) {
        this.trailerNumber = str;
    }

    public void setTrailerPlate(String str) {
        this.trailerPlate = str;
    }

    public void setTruckPlate(String str) {
        this.truckPlate = str;
    }

    public void setWaitTime(String str) {
        this.waitTime = str;
    }

    /**
     * Fluent builder where each setter stores one field and returns this so calls chain; unset
     * fields stay null, and build can run more than once, making a new message each time.
     */
    public static class Builder {
        private DateTime endDateTime;
        private Long endOdometer;
        private String loadHelp;
        private String ritId;
        private DateTime startDateTime;
        private Long startOdometer;
        private String trailerNumber;
        private String trailerPlate;
        private String truckPlate;
        private String waitTime;

        public TransportUpdateMessage build() {
            return new TransportUpdateMessage(this);
        }

        public Builder endDateTime(DateTime timestamp) {
            this.endDateTime = timestamp;
            return this;
        }

        public Builder startDateTime(DateTime timestamp) {
            this.startDateTime = timestamp;
            return this;
        }

        public Builder endOdometer(Long l) {
            this.endOdometer = l;
            return this;
        }

        public Builder loadHelp(String str) {
            this.loadHelp = str;
            return this;
        }

        public Builder ritId(String str) {
            this.ritId = str;
            return this;
        }

        public Builder startOdometer(Long l) {
            this.startOdometer = l;
            return this;
        }

        public Builder trailerNumber(String str) {
            this.trailerNumber = str;
            return this;
        }

        public Builder trailerPlate(String str) {
            this.trailerPlate = str;
            return this;
        }

        public Builder truckPlate(String str) {
            this.truckPlate = str;
            return this;
        }

        public Builder waitTime(String str) {
            this.waitTime = str;
            return this;
        }
    }

    public static void sendForManifest(Context context, Entity entity, String startOdometerKey, String endOdometerKey) {
        // Takes the truck plate from the entity's "VehicleLicenseNumber" meta value and otherwise
        // behaves exactly like the full overload.
        sendForManifest(context, entity, entity.meta("VehicleLicenseNumber"), startOdometerKey, endOdometerKey);
    }

    public static void sendForManifest(Context context, Entity entity, String truckPlate, String startOdometerKey, String endOdometerKey) {
        // All four lookups read the same AppSettings.PreferenceStore.
        CheckoutDao answerDao = AppSettings.PreferenceStore;
        // Each lookup is keyed by the entity's foreign id and flag plus a key; the times use the
        // fixed keys "start_time" and "end_time", while the odometer keys come from the caller.
        String startTime = answerDao.getValue(entity.getForeignId(), entity.getFlag(), "start_time");
        CheckoutDao answerDao2 = AppSettings.PreferenceStore;
        String endTime = answerDao2.getValue(entity.getForeignId(), entity.getFlag(), "end_time");
        CheckoutDao answerDao3 = AppSettings.PreferenceStore;
        String startOdometerValue = answerDao3.getValue(entity.getForeignId(), entity.getFlag(), startOdometerKey);
        CheckoutDao answerDao4 = AppSettings.PreferenceStore;
        // A null stored value becomes a null field. Otherwise the times are parsed as ISO-8601
        // text into DateTime, and the odometers go through Long.parseLong, so "120500" becomes
        // 120500L. Non-numeric text such as "12.5" throws NumberFormatException, and unparseable
        // time text throws IllegalArgumentException, in both cases before anything is enqueued.
        String endOdometerValue = answerDao4.getValue(entity.getForeignId(), entity.getFlag(), endOdometerKey);

        // The message is turned into JSON text by AppSettings.gson, parsed back into a JsonObject
        // and passed to EventHubMessage with the TRANSPORT_UPDATE_MESSAGE feed type.
        EventHubQueueService.enqueue(context, new EventHubMessage(context, DataFeedType.TRANSPORT_UPDATE_MESSAGE,  JsonParser.parseString(AppSettings.gson.toJson(
                new TransportUpdateMessage.Builder()
                .ritId(entity.getForeignId())
                .truckPlate(truckPlate)
                .startDateTime(startTime != null ? new DateTime(startTime) : null)
                .startOdometer(startOdometerValue != null ? Long.valueOf(Long.parseLong(startOdometerValue)) : null)
                .endDateTime(endTime != null ? new DateTime(endTime) : null)
                .endOdometer(endOdometerValue != null ? Long.valueOf(Long.parseLong(endOdometerValue)) : null)
                .build()
        )).getAsJsonObject()));
    }
}
