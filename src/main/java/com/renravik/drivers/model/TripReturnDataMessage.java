/*
 * Marks a data message as type JRT and passes the JSON body, the key and an optional extra value
 * unchanged to the DataMessage constructors.
 */
package com.renravik.drivers.model;


/**
 * Data message of type JRT.
 */
public class TripReturnDataMessage extends DataMessage {
    public TripReturnDataMessage(String json, String key) {
        super(MessageType.JRT, json, key);
    }

    public TripReturnDataMessage(String json,
                                 String key,
                                 String extra) {
        super(MessageType.JRT, json, key, extra);
    }
}
