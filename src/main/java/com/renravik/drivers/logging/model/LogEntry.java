/*
 * Represents one application log record: a tag, message, severity, action code, timestamp and
 * optional JSON data plus a data path. The first constructor builds a fresh entry from LogLevel
 * and MessageCategory enums, keeping only their int values, while the second rebuilds an entry
 * from stored values that are already ints. Data passes through parseJson on every path in, so it
 * is always held as a parsed JsonElement or null, and getData turns it back into a string. format
 * renders the entry as one line of text.
 */
package com.renravik.drivers.logging.model;

import org.joda.time.format.ISODateTimeFormat;

import app.log.LogLevel;
import app.log.MessageCategory;

import java.text.SimpleDateFormat;

import kotlin.text.StringsKt;

import com.google.gson.JsonParser;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class LogEntry {

    long id;

    DateTime dateTime;

    String tag;

    String message;

    /**
     * Held parsed, so getData returns Gson's compact form rather than the original text; for
     * example '{ "a" : 1 }' comes back as '{"a":1}'.
     */
    JsonElement data;

    String dataPath;

    int severity;

    int action;

    public LogEntry(String tag, String message, String data, LogLevel severity, MessageCategory action) {

        // A new entry is stamped with the current time in UTC, so all stored
        // entries share one zone.
        this.dateTime = new DateTime().withZone(DateTimeZone.UTC);
        this.tag = tag;
        this.message = message;
        this.data = parseJson(data);
        // Only the enums' int values are kept; the second constructor takes these ints back
        // directly.
        this.severity = severity.value;
        this.action = action.value;
    }

    /**
     * The formatter argument is never used; the timestamp is rendered by ISODateTimeFormat.dateTime() instead.
     */
    public String format(SimpleDateFormat formatter) {
        // Yields "<ISO-8601 time with millis and offset> [tag]: message"; a null tag or message
        // prints as the text null.
        return String.format(
            "%s [%s]: %s",
            ISODateTimeFormat.dateTime().print(getDateTime()),
            getTag(),
            getMessage()
        );
    }

    /**
     * Null when no data was set or the input was null or blank.
     */
    public String getData() {
        return null != data ? data.toString() : null;
    }

    public DateTime getDateTime() {
        return dateTime;
    }

    /**
     * Returns null for null or blank input, and wraps it as {"data": json} when parsing
     * throws.
     */
    public JsonElement parseJson(String json) {
        try {
            // For example '{unclosed' fails to parse and becomes {"data":"{unclosed"}, so getData
            // later returns that wrapper, not the text that was passed in.
            return json != null && !StringsKt.isBlank(json) ? JsonParser.parseString(json) : null;
        } catch (Exception e) {
            // Input that cannot be parsed is kept as a plain "data" property
            JsonObject formattedData = new JsonObject();
            formattedData.addProperty("data", json);
            return formattedData;
        }
    }

    public void setData(String data) {
        this.data = parseJson(data);
    }

    public void setDateTime(DateTime dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * Restores an entry from all its values, keeping dateTime as given and setting dataPath; the
     * other constructor leaves id at 0 and dataPath null.
     */
    public LogEntry(long id, DateTime dateTime, String tag, String message, String data, String dataPath, int severity, int action) {
        this.id = id;
        this.dateTime = dateTime;
        this.tag = tag;
        this.message = message;
        this.data = parseJson(data);
        this.dataPath = dataPath;
        this.severity = severity;
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    public String getDataPath() {
        return dataPath;
    }

    public long getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public int getSeverity() {
        return severity;
    }

    public String getTag() {
        return tag;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSeverity(int severity) {
        this.severity = severity;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

}
