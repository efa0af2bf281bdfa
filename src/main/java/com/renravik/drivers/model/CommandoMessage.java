/*
 * Message whose text form is MessageType.D2T, a comma, then the stored message string.
 */
package com.renravik.drivers.model;


public class CommandoMessage extends Message {

    private String message;

    public CommandoMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return MessageType.D2T + "," + message;
    }
}
