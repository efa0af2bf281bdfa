/*
 * Writes a measurement as a "unit" and "value" pair into a JsonObjectBuilder's JsonObject. Kind 0
 * labels the value m/s and stores it as a rounded int. Any other kind labels it degrees and stores
 * the Double as it is. A null value becomes 0 in both branches.
 */
package app.event.json;

import com.renravik.drivers.util.JsonObjectBuilder;
import com.google.gson.JsonObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.util.StringUtils;

public final class MeasureJson extends Lambda implements Function1 {

    public final int kind;
    public final Double value;

    public final void invoke(JsonObjectBuilder jsonObjectBuilder) {
        Double measuredValue = value;
        switch (kind) {
            case 0:
                int i = 0;
                Intrinsics.checkNotNullParameter(jsonObjectBuilder, "$this$jsonObject");
                JsonObject json = jsonObjectBuilder.json;
                json.addProperty("unit", "m/s");
                // Rounds to an int, clamped to the int range; a missing value stays 0
                if (measuredValue != null) {
                    // NaN is rejected with IllegalArgumentException instead of being written, so a
                    // caller passing NaN with kind 0 gets an exception from invoke.
                    double d = measuredValue.doubleValue();
                    if (Double.isNaN(d)) {
                        throw new IllegalArgumentException("Cannot round NaN value.");
                    }
                    // The bounds are Integer.MAX_VALUE and Integer.MIN_VALUE as doubles. For
                    // example, 3.0E9 becomes 2147483647, and 12.5 rounds to 13 through Math.round.
                    if (d > 2.147483647E9d) {
                        i = Integer.MAX_VALUE;
                    } else {
                        d = measuredValue.doubleValue();
                        if (d < -2.147483648E9d) {
                            i = Integer.MIN_VALUE;
                        } else {
                            i = (int) Math.round(d);
                        }
                    }
                }
                json.addProperty("value", (int) i);
                return;

            default:
                Intrinsics.checkNotNullParameter(jsonObjectBuilder, "$this$jsonObject");
                JsonObject degreesJson = jsonObjectBuilder.json;
                degreesJson.addProperty("unit", "degrees");
                // This branch does no rounding and no NaN check. The Double is stored unchanged,
                // and the 0 written for a null value is an Integer.
                degreesJson.addProperty("value", measuredValue == null ? Integer.valueOf(0) : (Number) measuredValue);
                return;
        }
    }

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

    public MeasureJson(int kind, Double value) {
        super(1);
        this.kind = kind;
        this.value = value;
    }
}
