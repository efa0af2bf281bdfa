/*
 * Maps each way the server can apply a queued message to the numeric text sent on the wire, and
 * looks types up by that number or by constant name. Unknown input falls back to JSON_IN_TABLE
 * instead of failing. toString returns the number, so string concatenation writes the wire value.
 */
package com.renravik.drivers.enums;

/**
 * How the server applies a queued message (the "diffType" field of a data line). The wire value
 * is the number; the settings name it as text ("traceDiffType", "activityMessageDiffType",
 * login "diffType").
 */
public enum DiffType {
    JSON_IN_TABLE("1"),
    BLOB_AND_TABLE_TRIGGER("3"),
    BLOB_AND_QUEUE_TRIGGER("4");

    private final String value;

    DiffType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** A value that names no type reads as JSON_IN_TABLE, the default of a data line. */
    public static DiffType fromValue(String value) {
        for (DiffType type : values()) {
            // equals returns false for a null argument, so null also ends in the JSON_IN_TABLE
            // fallback.
            if (type.value.equals(value)) {
                return type;
            }
        }
        return JSON_IN_TABLE;
    }

    /** Accepts the number or the constant's name. */
    public static DiffType parse(String text) {
        for (DiffType type : values()) {
            // Names are tried first, ignoring case: "blob_and_queue_trigger" gives
            // BLOB_AND_QUEUE_TRIGGER, while "4" matches no name and is then found by fromValue.
            if (type.name().equalsIgnoreCase(text)) {
                return type;
            }
        }
        return fromValue(text);
    }

    @Override
    public String toString() {
        return value;
    }
}
