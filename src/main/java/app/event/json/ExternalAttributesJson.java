/*
 * Adds an event's external attributes to a JsonObjectBuilder: five strings under keys prefixed
 * "x-", plus a questionnaire JsonObject under "x-Questionnaire". BaseEventMessageBuilder builds it
 * for its kind 0 message and places the result under "externalAttributes".
 */
package app.event.json;

import com.renravik.drivers.util.JsonObjectBuilder;
import com.google.gson.JsonObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.util.StringUtils;

public final class ExternalAttributesJson extends Lambda implements Function1 {

    public final String consignmentId;
    public final String deviceToken;
    public final String transportFile;
    public final String transportFileStop;
    public final String transportOrderFreight;
    public final JsonObject questionnaire;

    /**
     * The argument order differs from the field order: consignmentId comes fifth here although it
     * is declared first among the fields. Callers pass the values by position, so swapping two
     * Strings compiles and mislabels the values.
     */
    public ExternalAttributesJson(String deviceToken, String transportFile, String transportFileStop, String transportOrderFreight, String consignmentId, JsonObject questionnaire) {
        super(1);
        this.deviceToken = deviceToken;
        this.transportFile = transportFile;
        this.transportFileStop = transportFileStop;
        this.transportOrderFreight = transportOrderFreight;
        this.consignmentId = consignmentId;
        this.questionnaire = questionnaire;
    }

    @Override
    public final Object invoke(Object obj) {
        JsonObjectBuilder $this$jsonObject = (JsonObjectBuilder) obj;
        Intrinsics.checkNotNullParameter($this$jsonObject, "$this$jsonObject");
        $this$jsonObject.addString("x-DeviceToken", this.deviceToken);
        $this$jsonObject.addString("x-TransportFile", this.transportFile);
        $this$jsonObject.addString("x-TransportFileStop", this.transportFileStop);
        $this$jsonObject.addString("x-TransportOrderFreight", this.transportOrderFreight);
        $this$jsonObject.addString("x-ConsignmentId", this.consignmentId);
        $this$jsonObject.addElement("x-Questionnaire", this.questionnaire);
        return Unit.INSTANCE;
    }
}
