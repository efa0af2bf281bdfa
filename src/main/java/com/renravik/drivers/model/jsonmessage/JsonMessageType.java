/*
 * Enumerates JSON message types, of which ACTIVITY is the only one.
 */
package com.renravik.drivers.model.jsonmessage;

public enum JsonMessageType {

    ACTIVITY("ACTIVITY");

    JsonMessageType(String text) {
    }

}
