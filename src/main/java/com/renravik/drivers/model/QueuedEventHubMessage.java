package com.renravik.drivers.model;

import org.joda.time.DateTime;

public class QueuedEventHubMessage extends QueuedMessage {

    public QueuedEventHubMessage() {
    }

    /**
     * Sets the creation time from DateTime rather than the system clock.
     */
    public QueuedEventHubMessage(String message) {
        this.message = message;
        createdOn = new DateTime().getMillis();
        attempt = 0;
    }
}
