/*
 * Fills JSON payloads for an event message from a task entity, stored preferences and the last
 * known location. Kind 0 writes the flat event fields into the given builder. Any other kind
 * creates a fresh builder, runs a kind 0 instance with the same entity and context on it, and
 * nests the result under "Event". The generic invoke casts its argument to JsonObjectBuilder and
 * returns Unit, so the class can be passed wherever a one-argument function is expected.
 */
package app.sync.message;

import android.content.Context;
import android.location.Location;

import com.renravik.drivers.model.Entity;
import com.renravik.drivers.service.LocationService;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.JsonObjectBuilder;
import com.renravik.drivers.util.PreferencesUtil;

import org.joda.time.format.DateTimeFormatter;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.JsonObject;

import kotlin.Unit;

public final class EventPayloadBuilder extends Lambda implements Function1 {
    public final Context $context;
    public final int kind;
    public final Entity $taskEntity;

    public EventPayloadBuilder(Entity entity, Context context, int i) {
        // Declares an arity of one, matching the single builder argument that invoke takes.
        super(1);
        this.kind = i;
        this.$taskEntity = entity;
        this.$context = context;
    }

    @Override
    public final Object invoke(Object p0) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                invoke((JsonObjectBuilder) p0);
                return unit;
            default:
                invoke((JsonObjectBuilder) p0);
                return unit;
        }
    }

    public final void invoke(JsonObjectBuilder jsonObject) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(jsonObject, "$this$jsonObject");
                JsonObject jsonObjectBuilder = jsonObject.json;
                jsonObjectBuilder.addProperty("MessageType", "101");
                // Each meta lookup tolerates a null entity or null meta. For example, with no
                // entity, WorkOrderId comes from PREF_LAST_WORK_ORDER_ID, or is "" when that
                // preference is absent.
                androidx.collection.SimpleArrayMap meta = this.$taskEntity == null ? null : this.$taskEntity.getMeta();
                String str = meta == null ? null : (String) meta.get("WorkOrderId");
                if (str == null) {
                    str = PreferencesUtil.getStringWithDefault(this.$context, "PREF_LAST_WORK_ORDER_ID", "");
                }
                jsonObjectBuilder.addProperty("WorkOrderId", str);
                androidx.collection.SimpleArrayMap meta2 = this.$taskEntity == null ? null : this.$taskEntity.getMeta();
                String str2 = meta2 == null ? null : (String) meta2.get("WorkOrderCode");
                if (str2 == null) {
                    str2 = PreferencesUtil.getStringWithDefault(this.$context, "PREF_LAST_WORK_ORDER_CODE", "");
                }
                jsonObjectBuilder.addProperty("WorkOrderCode", str2);
                androidx.collection.SimpleArrayMap meta3 = this.$taskEntity == null ? null : this.$taskEntity.getMeta();
                String str3 = meta3 == null ? null : (String) meta3.get("AddressSequenceNumber");
                // Unlike the two work order fields, a sequence number absent from meta has no
                // stored fallback and is written as "".
                jsonObjectBuilder.addProperty("AddressSequenceNumber", str3 == null ? "" : str3);
                Location lastLocation = LocationService.getLastLocation();
                // With no known location, both coordinates are written as 0.0.
                jsonObjectBuilder.addProperty("Latitude", lastLocation != null ? lastLocation.getLatitude() : 0.0d);
                jsonObjectBuilder.addProperty("Longitude", lastLocation != null ? lastLocation.getLongitude() : 0.0d);
                DateTimeFormatter dateTimeFormat = AppPreferences.dateTimeFormat;
                jsonObjectBuilder.addProperty("ChauffeurID", PreferencesUtil.getString(this.$context, "PREF_DRIVER_NR"));
                return;
            default:
                Intrinsics.checkNotNullParameter(jsonObject, "$this$jsonObject");
                JsonObjectBuilder event = new JsonObjectBuilder();
                // Uses the same entity and context with kind 0, so the nested object carries
                // exactly the flat fields written by the first branch.
                new EventPayloadBuilder(this.$taskEntity, this.$context, 0).invoke(event);
                jsonObject.add("Event", event.json);
                return;
        }
    }
}
