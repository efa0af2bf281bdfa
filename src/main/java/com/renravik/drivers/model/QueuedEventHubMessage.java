package com.renravik.drivers.model;

import zk.b_2;

public class QueuedEventHubMessage extends QueuedMessage {

    public QueuedEventHubMessage() {
    }

    /**
     * Sets the creation time from b_2 rather than the system clock.
     */
    public QueuedEventHubMessage(String message) {
        this.message = message;
        createdOn = new b_2().a;
        attempt = 0;
    }
}
