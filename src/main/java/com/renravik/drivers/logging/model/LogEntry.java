package com.renravik.drivers.logging.model;

import el.x_2;

import app.log.LogLevel;
import app.log.MessageCategory;

import java.text.SimpleDateFormat;

import sa.i6_2;

import ve.c_2;

import ye.r_2;
import ye.t_2;

import zk.b_2;
import zk.h_2;

/**
 * A single log line whose data is kept as parsed JSON rather than as raw text.
 */
public class LogEntry {

    long id;

    b_2 dateTime;

    String tag;

    String message;

    r_2 data;

    String dataPath;

    int severity;

    int action;

    public LogEntry(String tag, String message, String data, LogLevel severity, MessageCategory action) {

        // A new entry is stamped with the current time in the zone given by h_2.b, so all stored
        // entries share one zone.
        this.dateTime = new b_2().P(h_2.b);
        this.tag = tag;
        this.message = message;
        // Runs the same parsing as setData, so the data is held in the same form whichever
        // constructor or setter is used.
        this.data = parseJson(data);
        this.severity = severity.value;
        this.action = action.value;
    }

    /**
     * The formatter argument is never used; the timestamp is rendered by x_2.E instead.
     */
    public String format(SimpleDateFormat formatter) {
        return String.format(
            "%s [%s]: %s",
            x_2.E.e(getDateTime()),
            getTag(),
            getMessage()
        );
    }

    public String getData() {
        // Returns the JSON text after it was parsed and rewritten, so spacing or order may differ
        // from what was supplied.
        return null != data ? data.toString() : null;
    }

    public b_2 getDateTime() {
        return dateTime;
    }

    /**
     * Returns null when i6_2.C rejects the input, and wraps it as {"data": json} when parsing
     * throws.
     */
    public r_2 parseJson(String json) {
        try {
            return i6_2.C(json) ? c_2.k(json) : null;
        } catch (Exception e) {
            // Input that cannot be parsed is kept as a plain "data" property
            t_2 formattedData = new t_2();
            formattedData.C("data", json);
            return formattedData;
        }
    }

    public void setData(String data) {
        this.data = parseJson(data);
    }

    public void setDateTime(b_2 dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * severity and action are taken as already-stored ints here, while the other constructor reads
     * them from the enum values.
     */
    public LogEntry(long id, b_2 dateTime, String tag, String message, String data, String dataPath, int severity, int action) {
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
