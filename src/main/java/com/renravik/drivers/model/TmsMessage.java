/*
 * Gson-mapped envelope pairing a type string with a payload under the JSON keys "type" and "data";
 * the payload stays a raw JsonElement, so any JSON value fits.
 */
package com.renravik.drivers.model;

import com.google.gson.JsonElement;

import com.google.gson.annotations.SerializedName;

public class TmsMessage {
    @SerializedName("type")
    private final String type;

    @SerializedName("data")
    private final JsonElement data;

    public TmsMessage(String type, JsonElement data) {
        this.type = type;
        this.data = data;
    }

    public JsonElement getData() {
        return data;
    }

    public String getType() {
        return type;
    }
}
