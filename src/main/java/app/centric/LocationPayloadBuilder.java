/*
 * Writes Latitude and Longitude as numbers into a JsonObjectBuilder when invoked.
 * TimestampedLocationBuilder nests its output under "location".
 */
package app.centric;

import com.renravik.drivers.util.JsonObjectBuilder;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

/**
 * Fills a JSON object with latitude and longitude coordinates.
 */
public final class LocationPayloadBuilder extends Lambda implements Function1 {


    public final double latitude;

    public final double longitude;

    public LocationPayloadBuilder(double latitude, double longitude) {
        super(1);
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public Object invoke(Object receiver) {
        JsonObjectBuilder builder = (JsonObjectBuilder) receiver;
        double latitude = this.latitude;
        builder.addNumber("Latitude", latitude);
        // The local variable latitude is reused to hold the longitude, so the second addNumber
        // writes this.longitude.
        latitude = this.longitude;
        builder.addNumber("Longitude", latitude);

        return Unit.INSTANCE;
    }
}
