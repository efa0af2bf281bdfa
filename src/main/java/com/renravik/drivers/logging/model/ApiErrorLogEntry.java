/*
 * Holds the details of one failed API call, namely HTTP method, URL, status code, headers,
 * payload, message and time, plus an identifier and a parent id, as mutable fields with getters
 * and setters and no validation. The two constructors differ only in the id: one leaves it at its
 * default 0, the other takes an explicit value. identifier and parentId are stored as given and
 * not interpreted here.
 */
package com.renravik.drivers.logging.model;

import org.joda.time.DateTime;

public class ApiErrorLogEntry {

    /**
     * Headers and payload are single strings, so any structure inside them is up to whoever builds
     * and reads the entry.
     */
    private String headers;
    private long id;
    private String identifier;
    private String message;
    private String method;
    private String payload;
    private int statusCode;
    /**
     * Stored as given with no zone applied, unlike LogEntry, which stamps new entries in UTC.
     */
    private DateTime timestamp;
    private String url;
    private long parentId;

    /**
     * Leaves id at the long default 0 until setId is called; its parameters match the other
     * constructor's once that one's leading id is dropped.
     */
    public ApiErrorLogEntry(String identifier, String headers, String message, String method, String payload, int statusCode, DateTime timestamp, String url, long parentId) {
        this.identifier = identifier;
        this.headers = headers;
        this.message = message;
        this.method = method;
        this.payload = payload;
        this.statusCode = statusCode;
        this.timestamp = timestamp;
        this.url = url;
        this.parentId = parentId;
    }

    public DateTime getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(DateTime timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Same as the constructor above but also sets id, with every other argument in the same order.
     */
    public ApiErrorLogEntry(long id, String identifier, String headers, String message, String method, String payload, int statusCode, DateTime timestamp, String url, long parentId) {
        this.id = id;
        this.identifier = identifier;
        this.headers = headers;
        this.message = message;
        this.method = method;
        this.payload = payload;
        this.statusCode = statusCode;
        this.timestamp = timestamp;
        this.url = url;
        this.parentId = parentId;
    }

    public String getHeaders() {
        return headers;
    }

    public void setHeaders(String headers) {
        this.headers = headers;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
