/*
 * Writes four string properties (vendor, device, tenant and name) straight into a
 * JsonObjectBuilder's underlying JsonObject. DeviceInfoClient.postDeviceInfo runs it to build the
 * sign-in request body. The kind passed to the constructor does not change the output, because
 * every branch does the same thing.
 */
package app.event.json;

import com.renravik.drivers.util.JsonObjectBuilder;
import com.google.gson.JsonObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceInfoJson extends Lambda implements Function1 {

    public final int kind;
    public final String vendor;
    public final String device;
    public final String tenant;
    public final String name;

    /**
     * Calls Gson's JsonObject.addProperty directly rather than the builder's helpers, so a null
     * field becomes an explicit JSON null.
     */
    public final void invoke(JsonObjectBuilder jsonObjectBuilder) {
        switch (kind) {
            case 0:
            default:
                Intrinsics.checkNotNullParameter(jsonObjectBuilder, "$this$jsonObject");
                JsonObject json = jsonObjectBuilder.json;
                json.addProperty("vendor", this.vendor);
                json.addProperty("device", this.device);
                json.addProperty("tenant", this.tenant);
                json.addProperty("name", this.name);
                return;
        }
    }

    /**
     * Casts its argument to JsonObjectBuilder, so any other type throws ClassCastException. Both
     * branches delegate the same way and return Unit.
     */
    @Override
    public final Object invoke(Object p) {
        JsonObjectBuilder jsonObjectBuilder = (JsonObjectBuilder) p;
        switch (kind) {
            case 0:
                invoke(jsonObjectBuilder);
                return Unit.INSTANCE;

            default:
                invoke(jsonObjectBuilder);
                return Unit.INSTANCE;
        }
    }

    public DeviceInfoJson(String vendor, String device, String tenant, String name, int kind) {
        super(1);
        this.kind = kind;
        this.vendor = vendor;
        this.device = device;
        this.tenant = tenant;
        this.name = name;
    }
}
