/*
 * Builds the body of a consignment sign-off event. It writes the device token read through
 * CameraLogger from the stored context; the consignment, freight, stop and trip ids; a fixed event
 * name; a status; a questionnaire JsonObject; and a time stamp. Each value goes under its own key
 * in a set order.
 */
package app.event.json;

import android.content.Context;

import com.renravik.drivers.util.JsonObjectBuilder;
import com.google.gson.JsonObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.util.StringUtils;

import app.time.Timestamp;

public final class SignOffConsignmentJson extends Lambda implements Function1 {

    public final Context context;

    public final String consignmentId;
    public final String transportOrderFreightId;
    public final String stopId;
    public final String tripId;
    public final String eventName;
    public final String status;
    public final JsonObject questionnaire;
    public final Timestamp time;

    /**
     * Takes no event name, because the constructor always sets "Sign off consignment". Every
     * instance therefore writes the same eventName.
     */
    public SignOffConsignmentJson(Context context, String consignmentId, String transportOrderFreightId, String stopId, String tripId, String status, JsonObject questionnaire, Timestamp time) {
        super(1);
        this.context = context;
        this.consignmentId = consignmentId;
        this.transportOrderFreightId = transportOrderFreightId;
        this.stopId = stopId;
        this.tripId = tripId;
        this.eventName = "Sign off consignment";
        this.status = status;
        this.questionnaire = questionnaire;
        this.time = time;
    }

    @Override
    public final Object invoke(Object obj) {
        JsonObjectBuilder $this$jsonObject = (JsonObjectBuilder) obj;
        Intrinsics.checkNotNullParameter($this$jsonObject, "$this$jsonObject");
        $this$jsonObject.addString("device_token", app.camera.CameraLogger.getDeviceToken(this.context));
        $this$jsonObject.addString("consignmentId", this.consignmentId);
        $this$jsonObject.addString("transportOrderFreightId", this.transportOrderFreightId);
        $this$jsonObject.addString("stopId", this.stopId);
        $this$jsonObject.addString("tripId", this.tripId);
        $this$jsonObject.addString("eventName", this.eventName);
        $this$jsonObject.addString("status", this.status);
        // The questionnaire is added as a nested element rather than a string, so its keys stay
        // structured in the body.
        $this$jsonObject.addElement("questionnaire", this.questionnaire);
        // The time is written through addTimestampValue, the same helper the other event builders
        // use for their time fields.
        $this$jsonObject.addTimestampValue("time", this.time);
        return Unit.INSTANCE;
    }
}
