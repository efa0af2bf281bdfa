/*
 * A DataMessage subclass whose constructors choose MessageType.JRL or NRL and pass an id, a
 * message and an optional payload to the superclass. It adds a success flag plus entity flag and
 * foreign id values, each with a plain getter and setter.
 */
package com.renravik.drivers.model;

import com.renravik.drivers.enums.DiffType;
import com.renravik.drivers.enums.FailureType;

public class TripProcessedMessage
        extends DataMessage {
    private boolean isSuccessful;
    private String entityFlag;
    private String entityForeignId;

    /**
     * The same isJrl flag picks the message type and sets isSuccessful, so a JRL message starts as
     * successful and an NRL one does not.
     */
    public TripProcessedMessage(boolean isJrl, String id, String message) {
        super(isJrl ? MessageType.JRL : MessageType.NRL, id, message);

        this.isSuccessful = isJrl;
    }

    public TripProcessedMessage(boolean isJrl, String id, String message, String payload) {
        super(isJrl ? MessageType.JRL : MessageType.NRL, id, message, payload);

        this.isSuccessful = isJrl;
    }

    public TripProcessedMessage(boolean isJrl, String id, String message, String payload, String entityFlag, String entityFId) {
        super(isJrl ? MessageType.JRL : MessageType.NRL, id, message, payload);

        this.isSuccessful = isJrl;
        this.entityFlag = entityFlag;
        this.entityForeignId = entityFId;
    }

    /**
     * Always JRL; the diff value goes in the position where the other constructors pass a payload,
     * and isSuccessful keeps its default of false.
     */
    public TripProcessedMessage(String id, String message, DiffType diffInfo) {
        super(MessageType.JRL, id, message, diffInfo.getValue());
    }

    /**
     * FailureType constructors always produce NRL and use the failure's code field as the message
     * id; isSuccessful stays false.
     */
    public TripProcessedMessage(FailureType tripInfo, String message) {
        super(MessageType.NRL, tripInfo.code, message);
    }

    public TripProcessedMessage(FailureType tripInfo, String message, String payload) {
        super(MessageType.NRL, tripInfo.code, message, payload);
    }

    public TripProcessedMessage(FailureType tripInfo, String message, String payload, DiffType diffInfo) {
        super(MessageType.NRL, tripInfo.code, message);

        // diffType is a field inherited from DataMessage, set here from the diff value.
        diffType = diffInfo.getValue();
    }

    public String getEntityFlag() {
        return entityFlag;
    }

    public String getEntityForeignId() {
        return entityForeignId;
    }

    public boolean isSuccessful() {
        return isSuccessful;
    }

    public void setEntityFlag(String entityFlag) {
        this.entityFlag = entityFlag;
    }

    public void setEntityForeignId(String entityForeignId) {
        this.entityForeignId = entityForeignId;
    }

    public void setSuccessful(boolean successful) {
        isSuccessful = successful;
    }
}
