/*
 * Builds the body of a stop event. It writes the device token from CameraLogger, the stop and trip
 * ids, the event name, the start and end times, the location's latitude and longitude, and a time
 * stamp. Unlike the start time, the end time is written by hand on the underlying JsonObject, so
 * the key appears even when no end time is set.
 */
package app.event.json;

import android.content.Context;
import android.location.Location;

import com.renravik.drivers.util.JsonObjectBuilder;
import com.google.gson.JsonObject;

import app.camera.CameraLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.util.StringUtils;

import app.time.Timestamp;

public final class StopEventJson extends Lambda implements Function1 {

    public final String stopId;
    public final String tripId;
    public final Location location;
    public final String eventName;
    public final Timestamp startTime;
    public final Timestamp endTime;
    public final Context context;
    public final Timestamp time;

    /**
     * The Location must not be null, because invoke reads its latitude and longitude without a
     * check. endTime may be null.
     */
    public StopEventJson(Context context, String stopId, String tripId, String eventName, Timestamp startTime, Timestamp endTime, Location location, Timestamp time) {
        super(1);
        this.context = context;
        this.stopId = stopId;
        this.tripId = tripId;
        this.eventName = eventName;
        this.startTime = startTime;
        this.endTime = endTime;
        this.location = location;
        this.time = time;
    }

    @Override
    public final Object invoke(Object obj) {
        JsonObjectBuilder $this$jsonObject = (JsonObjectBuilder) obj;
        Intrinsics.checkNotNullParameter($this$jsonObject, "$this$jsonObject");
        $this$jsonObject.addString("device_token", CameraLogger.getDeviceToken(this.context));
        $this$jsonObject.addString("stopId", this.stopId);
        $this$jsonObject.addString("tripId", this.tripId);
        $this$jsonObject.addString("eventName", this.eventName);
        $this$jsonObject.addTimestampValue("startTime", this.startTime);
        JsonObject json = $this$jsonObject.json;
        Timestamp it = this.endTime;
        // A missing end time is written as an explicit JSON null
        if (it == null) {
            json.add("endTime", null);
        } else {
            // A present end time is written as the text of its toString.
            json.addProperty("endTime", it.toString());
        }
        Location it2 = this.location;
        // Only latitude and longitude are sent here; altitude, speed and bearing are left out.
        $this$jsonObject.addNumber("latitude", it2.getLatitude());
        $this$jsonObject.addNumber("longitude", it2.getLongitude());
        $this$jsonObject.addTimestampValue("time", this.time);
        return Unit.INSTANCE;
    }
}
