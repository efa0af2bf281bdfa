/*
 * Fills a JSON object in one of three layouts chosen by kind, reusing the same three string fields
 * under different keys. invoke(Object) casts its argument to JsonObjectBuilder and calls the typed
 * invoke. Kinds 0 and 1 write top-level properties. Any other kind writes two nested objects built
 * by RequestBodyBuilder through JsonAccessKt.buildJson.
 */
package app.centric;

import app.ralbevan.RequestBodyBuilder;

import com.renravik.drivers.util.JsonObjectBuilder;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import app.ralbevan.JsonAccessKt;

import kotlin.Unit;

import com.google.gson.JsonObject;

public final class EventPayloadBuilder extends Lambda implements Function1 {
    /**
     * 0 gives the event layout and 1 the x-prefixed layout. Any other value gives the entity and
     * externalAttributes layout.
     */
    public final int kind;
    public final String eventName;

    public final String eventTimestamp;

    public final String activityId;

    public EventPayloadBuilder(String eventName, String eventTimestamp, String message, int kind) {
        super(1);
        this.kind = kind;
        this.eventName = eventName;
        this.eventTimestamp = eventTimestamp;
        // The message argument is stored as activityId. Depending on kind, it becomes ActivityId,
        // x-TransportFileStop, or the first argument of the attributes builder.
        activityId = message;
    }

    public final void invoke(JsonObjectBuilder builder) {
        switch (this.kind) {
            case 0: {
                JsonObject json = builder.json;
                json.addProperty("EventName", this.eventName);
                json.addProperty("EventTimeStamp", this.eventTimestamp);
                // ActivityId is left out when the value is null or has length zero. In that case
                // only EventName and EventTimeStamp are written.
                if (this.activityId != null && this.activityId.length() != 0) {
                    json.addProperty("ActivityId", this.activityId);
                }
                return;
            }
            case 1: {
                JsonObject json = builder.json;
                json.addProperty("x-DeviceToken", this.eventName);
                // Under this kind the timestamp field is written as x-TransportFile and activityId
                // as x-TransportFileStop.
                String gpsTime = eventTimestamp;
                json.addProperty("x-TransportFile", gpsTime);
                json.addProperty("x-TransportFileStop", activityId);
                return;
            }
            default: {
                // The arguments differ per nested object. entity gets eventName and eventTimestamp
                // with kind 2, and externalAttributes gets activityId and eventName with kind 3.
                RequestBodyBuilder entityBuilder = new RequestBodyBuilder(this.eventName, this.eventTimestamp, 2);
                builder.add("entity", JsonAccessKt.buildJson(entityBuilder));
                RequestBodyBuilder attributesBuilder = new RequestBodyBuilder(this.activityId, this.eventName, 3);
                builder.add("externalAttributes", JsonAccessKt.buildJson(attributesBuilder));
                return;
            }
        }
    }

    @Override
    public Object invoke(Object receiver) {
        Unit unit = Unit.INSTANCE;
        // Every branch calls the same typed invoke, which does its own switch on kind.
        switch (this.kind) {
            case 0:
                invoke((JsonObjectBuilder) receiver);
                return unit;
            case 1:
                invoke((JsonObjectBuilder) receiver);
                return unit;
            default:
                invoke((JsonObjectBuilder) receiver);
                return unit;
        }
    }
}
