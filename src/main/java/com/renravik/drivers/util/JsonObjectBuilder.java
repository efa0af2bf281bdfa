/*
 * Fills one Gson JsonObject, exposed as json, through typed setters. add and put do the same
 * thing, and both timestamp setters store the time as epoch milliseconds.
 */
package com.renravik.drivers.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import kotlin.jvm.internal.Intrinsics;

import org.joda.time.DateTime;

public final class JsonObjectBuilder {
    public final JsonObject json = new JsonObject();

    public final void add(String string2, JsonElement jsonElement) {
        Intrinsics.checkNotNullParameter(jsonElement, "jsonElement");
        this.json.add(string2, jsonElement);
    }

    public final void addNumber(String string2, Number number) {
        // Gson stores a null number or string as JSON null, and a repeated name replaces the
        // earlier member.
        this.json.addProperty(string2, number);
    }

    public final void addString(String string2, String string3) {
        this.json.addProperty(string2, string3);
    }

    public final void addTimestamp(String string2, DateTime timestamp) {
        Intrinsics.checkNotNullParameter(timestamp, "value");
        // Stored as a plain number, so the DateTime's time zone is not kept.
        this.json.addProperty(string2, timestamp.getMillis());
    }

    public final void put(String string2, JsonElement value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.json.add(string2, value);
    }

    public final void putTimestamp(String string2, DateTime value) {
        Intrinsics.checkNotNullParameter(value, "value");
        addTimestamp(string2, value);
    }
}
