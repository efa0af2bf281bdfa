package com.renravik.drivers.model;

import ye.r_2;

import ze.b_2;

/**
 * Wire envelope whose type and data fields are serialized under the keys "type" and "data".
 */
public class TmsMessage {
    @b_2("type")
    private final String type;

    @b_2("data")
    private final r_2 data;

    /**
     * Both fields are final and set only here.
     */
    public TmsMessage(String type, r_2 data) {
        this.type = type;
        this.data = data;
    }

    public r_2 getData() {
        return data;
    }

    public String getType() {
        return type;
    }
}
