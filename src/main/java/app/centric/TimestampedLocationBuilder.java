/*
 * Writes a timestamped position into a JsonObjectBuilder. The time goes under TimeStamp as an
 * ISO-8601 string, and the coordinates go under location in a nested object that
 * LocationPayloadBuilder fills.
 */
package app.centric;

import com.renravik.drivers.util.JsonObjectBuilder;

import org.joda.time.format.ISODateTimeFormat;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import app.ralbevan.JsonAccessKt;

import kotlin.Unit;

import org.joda.time.DateTime;

public final class TimestampedLocationBuilder extends Lambda implements Function1 {


    public final DateTime timestamp;

    public final double latitude;

    public final double longitude;

    public TimestampedLocationBuilder(DateTime timestamp, double latitude, double longitude) {
        super(1);
        this.timestamp = timestamp;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public Object invoke(Object receiver) {
        JsonObjectBuilder builder = (JsonObjectBuilder) receiver;
        // ISODateTimeFormat.dateTime() prints the date, the time with milliseconds, and the zone
        // offset, all in the DateTime's own zone.
        String timeStamp = ISODateTimeFormat.dateTime().print(this.timestamp);
        builder.addString("TimeStamp", timeStamp);
        String location = "location";
        // The result has the shape {"TimeStamp": "…", "location": {"Latitude": 52.1, "Longitude":
        // 5.2}}.
        builder.add(location, JsonAccessKt.buildJson(new LocationPayloadBuilder(this.latitude, this.longitude)));

        return Unit.INSTANCE;
    }
}
