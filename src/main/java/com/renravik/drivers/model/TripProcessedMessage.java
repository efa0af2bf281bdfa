package com.renravik.drivers.model;

import x5.n_2;
import x5.v_2;
import x5.x_2;

/**
 * The first constructor argument picks both the message type (JRL when true, NRL otherwise) and
 * the isSuccessful flag.
 */
public class TripProcessedMessage
        extends DataMessage {
    private boolean isSuccessful;
    private String entityFlag;
    private String entityForeignId;

    public TripProcessedMessage(boolean isJrl, String id, String message) {
        super(isJrl ? v_2.JRL : v_2.NRL, id, message);

        this.isSuccessful = isJrl;
    }

    public TripProcessedMessage(boolean isJrl, String id, String message, String payload) {
        super(isJrl ? v_2.JRL : v_2.NRL, id, message, payload);

        this.isSuccessful = isJrl;
    }

    public TripProcessedMessage(boolean isJrl, String id, String message, String payload, String entityFlag, String entityFId) {
        super(isJrl ? v_2.JRL : v_2.NRL, id, message, payload);

        this.isSuccessful = isJrl;
        this.entityFlag = entityFlag;
        this.entityForeignId = entityFId;
    }

    /**
     * Always JRL, yet isSuccessful is left at its default false, unlike the boolean constructors.
     */
    public TripProcessedMessage(String id, String message, n_2 diffInfo) {
        super(v_2.JRL, id, message, diffInfo.a);
    }

    /**
     * The constructors taking x_2 use its a field as the id and always produce NRL with
     * isSuccessful false.
     */
    public TripProcessedMessage(x_2 tripInfo, String message) {
        super(v_2.NRL, tripInfo.a, message);
    }

    public TripProcessedMessage(x_2 tripInfo, String message, String payload) {
        super(v_2.NRL, tripInfo.a, message, payload);
    }

    public TripProcessedMessage(x_2 tripInfo, String message, String payload, n_2 diffInfo) {
        super(v_2.NRL, tripInfo.a, message);

        // diffType is an inherited field and is set after the super call.
        diffType = diffInfo.a;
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
