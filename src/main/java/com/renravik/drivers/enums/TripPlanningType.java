/*
 * Names the planning systems that trips come from, each with the signature sent in the reply.
 * OTM's signature is taken from DiffType.JSON_IN_TABLE's wire value, so the two always match.
 */
package com.renravik.drivers.enums;

/**
 * The planning system a trip comes from. Its signature is the diffType that the JRL/NRL reply to
 * a processed trip carries, so the server applies the reply the way that planning system expects.
 */
public enum TripPlanningType {
    OTM(DiffType.JSON_IN_TABLE.getValue());

    public final String signature;

    TripPlanningType(String signature) {
        this.signature = signature;
    }

    public String getSignature() {
        return signature;
    }
}
