/*
 * Builds the body of a realized event. It writes a device token looked up through CameraLogger
 * from the context, the entity id, name, a fixed "realized" lifecycle, the remark, action type and
 * external attributes object, and the start and end times. It also writes the location's latitude,
 * longitude, altitude, speed and bearing, plus a time stamp. Apart from the token and the
 * lifecycle, every value comes from a constructor argument.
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

public final class RealizedEventJson extends Lambda implements Function1 {

    public final String actionType;
    public final String name;
    public final String remark;
    public final Location location;
    public final JsonObject externalAttributes;
    public final Timestamp startTime;
    public final Timestamp endTime;
    public final String entityId;
    public final Context context;
    public final Timestamp time;

    /**
     * The Location must be non-null. invoke reads its fields without a check, so a null location
     * throws when the body is built, not here.
     */
    public RealizedEventJson(Context context, Location location, JsonObject externalAttributes, String entityId, String name, String remark, String actionType, Timestamp startTime, Timestamp endTime, Timestamp time) {
        super(1);
        this.context = context;
        this.entityId = entityId;
        this.name = name;
        this.remark = remark;
        this.actionType = actionType;
        this.externalAttributes = externalAttributes;
        this.startTime = startTime;
        this.endTime = endTime;
        this.location = location;
        this.time = time;
    }

    @Override
    public final Object invoke(Object obj) {
        JsonObjectBuilder $this$jsonObject = (JsonObjectBuilder) obj;
        Intrinsics.checkNotNullParameter($this$jsonObject, "$this$jsonObject");
        // The token is fetched each time invoke runs, not captured at construction.
        $this$jsonObject.addString("device_token", CameraLogger.getDeviceToken(this.context));
        $this$jsonObject.addString("id", this.entityId);
        $this$jsonObject.addString("name", this.name);
        $this$jsonObject.addString("lifecycle", "realized");
        $this$jsonObject.addString("remark", this.remark);
        $this$jsonObject.addString("actionType", this.actionType);
        $this$jsonObject.addElement("externalAttributes", this.externalAttributes);
        $this$jsonObject.addTimestampValue("startTime", this.startTime);
        $this$jsonObject.addTimestampValue("endTime", this.endTime);
        // Speed and bearing are floats from Location and are boxed as Float, while latitude,
        // longitude and altitude are doubles.
        Location it = this.location;
        $this$jsonObject.addNumber("latitude", it.getLatitude());
        $this$jsonObject.addNumber("longitude", it.getLongitude());
        $this$jsonObject.addNumber("altitude", it.getAltitude());
        $this$jsonObject.addNumber("speed", Float.valueOf(it.getSpeed()));
        $this$jsonObject.addNumber("bearing", Float.valueOf(it.getBearing()));
        $this$jsonObject.addTimestampValue("time", this.time);
        return Unit.INSTANCE;
    }
}
