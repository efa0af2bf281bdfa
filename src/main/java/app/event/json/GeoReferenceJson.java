/*
 * Builds a geo reference object from an optional latitude and longitude. Kind 0 writes the point
 * itself as "lat", "lon" and a "type" of latLonPointGeoReference. Any other kind writes an inline
 * association wrapper that nests a kind 0 instance under "geoReference".
 */
package app.event.json;

import com.renravik.drivers.util.JsonObjectBuilder;
import com.google.gson.JsonObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.json.OptionsReader;

import app.util.StringUtils;

public final class GeoReferenceJson extends Lambda implements Function1 {

    public final Double latitude;
    public final Double longitude;
    public final int kind;

    public final void invoke(JsonObjectBuilder $this$null) {
        Double lat = latitude;
        Double lon = longitude;
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter($this$null, "$this$jsonObject");
                // A missing coordinate is written as 0.0 rather than left out. For example,
                // latitude 59.9 with no longitude gives lat 59.9 and lon 0.0.
                double lonValue = 0.0d;
                double latValue = lat != null ? lat.doubleValue() : 0.0d;
                JsonObject json = $this$null.json;
                json.addProperty("lat", latValue);
                if (lon != null) {
                    lonValue = lon.doubleValue();
                }
                json.addProperty("lon", lonValue);
                json.addProperty("type", "latLonPointGeoReference");
                return;

            // Every kind other than 0 lands here, not only 1.
            default:
                Intrinsics.checkNotNullParameter($this$null, "$this$jsonObject");
                $this$null.json.addProperty("associationType", "inline");
                // Recurses with kind 0 and the same coordinates, so the wrapper adds exactly one
                // level of nesting.
                $this$null.addElement("geoReference", OptionsReader.jsonObject(new GeoReferenceJson(lat, lon, 0)));
        }
    }

    @Override
    public final Object invoke(Object p) {
        JsonObjectBuilder $this$null = (JsonObjectBuilder) p;
        switch (kind) {
            case 0:
                invoke($this$null);
                return Unit.INSTANCE;

            default:
                invoke($this$null);
                return Unit.INSTANCE;

        }
    }

    public GeoReferenceJson(Double latitude, Double longitude, int kind) {
        super(1);
        this.kind = kind;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
