/*
 * Gson adapter that turns a Joda DateTime into one JSON string and back again. A null value maps
 * to a JSON null in both directions, and every other value goes through the same fixed UTC
 * formatter.
 */
package com.renravik.drivers.eventhub.model;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

import java.io.IOException;

/** An Event Hub message's moment as ISO-8601 text in UTC (e.g. 2026-12-14T10:15:30.000Z). */
public final class UtcDateTimeAdapter extends TypeAdapter<DateTime> {
    /**
     * This is the ISO dateTime format fixed to UTC. A moment of 12:15:30 at +02:00 prints as
     * 10:15:30.000Z, and parsed text comes back as a DateTime in UTC whatever offset it carried.
     */
    private static final DateTimeFormatter FORMAT = ISODateTimeFormat.dateTime().withZone(DateTimeZone.UTC);

    @Override
    public void write(JsonWriter out, DateTime value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(FORMAT.print(value));
        }
    }

    @Override
    public DateTime read(JsonReader in) throws IOException {
        // A JSON null must be consumed with nextNull, or the reader stays on that token. Text that
        // is not ISO date-time makes parseDateTime throw IllegalArgumentException.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        return FORMAT.parseDateTime(in.nextString());
    }
}
