/*
 * Immutable row of four strings (flag, foreign id, key and value), set once in the constructor and
 * exposed only through getters; no value is checked, so any of them may be null.
 */
package com.renravik.drivers.model;

public class CheckoutDataRow {
    private final String flag;
    private final String foreignId;
    private final String key;
    private final String value;

    public CheckoutDataRow(String flag, String foreignId, String key, String value) {
        this.flag = flag;
        this.foreignId = foreignId;
        this.key = key;
        this.value = value;
    }

    public String getFlag() {
        return flag;
    }

    public String getForeignId() {
        return foreignId;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
