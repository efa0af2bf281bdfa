/*
 * A DataMessage built with null as its third argument and a fixed driver number, 0000.
 */
package com.renravik.drivers.model;



public class SignOutMessage extends DataMessage {
    public SignOutMessage(final MessageType type, final String name) {
        super(type, name, null);
    }

    @Override
    public String getDriverNumber() {
        return "0000";
    }
}
