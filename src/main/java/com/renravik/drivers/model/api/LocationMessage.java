/*
 * Builds a LOCATION message that carries only the base data from Message (location, vehicle,
 * origin, time) and queues it wrapped in a TripReturnDataMessage.
 */
package com.renravik.drivers.model.api;

import android.content.Context;

import com.renravik.drivers.model.TripReturnDataMessage;
import com.renravik.drivers.server.ServerQueueService;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.PreferencesUtil;

import org.joda.time.format.DateTimeFormatter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class LocationMessage extends Message {

    private final String type = MessageType.LOCATION.toString();
    /**
     * Always null, so it appears in the JSON only when null values are serialized.
     */
    private final Object data = null;

    public LocationMessage(Context context) {
        setBaseData(context);
    }

    public static JsonObject build(Context context) {
        DateTimeFormatter dtf = AppPreferences.dateTimeFormat;
        String driverId = PreferencesUtil.getString2(context, "PREF_DRIVER_NR");
        // Without a current driver number no message is built; unlike setBaseData, there is no
        // fallback to the last driver number.
        if (driverId != null) {
            LocationMessage locationMessage = new LocationMessage(context);

            return locationMessage.toJsonObject();
        }
        return null;
    }

    public static void buildAndSend(Context context) {
        JsonElement jsonObject = build(context);
        // A null result from build means nothing is queued.
        if (jsonObject != null) {
            ServerQueueService.enqueueMessage(
                    context,
                    new TripReturnDataMessage(jsonObject.toString(), null, "4"));
        }
    }
}
