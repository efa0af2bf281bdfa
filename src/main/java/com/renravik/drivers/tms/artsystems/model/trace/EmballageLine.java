/*
 * One packaging record: a type, the amounts delivered and received, and a reference. The amounts
 * are kept as doubles so fractional values fit.
 */
package com.renravik.drivers.tms.artsystems.model.trace;

/* Packaging object */
@Deprecated
public class EmballageLine {

    private String type;
    /**
     * delivered and received are stored separately; nothing here computes a balance between them.
     */
    private double delivered;
    private double received;
    private String reference;

    public EmballageLine(String type, double delivered, double received, String reference) {
        this.type = type;
        this.delivered = delivered;
        this.received = received;
        this.reference = reference;
    }

    public double getDelivered() {
        return delivered;
    }

    public double getReceived() {
        return received;
    }

    public String getReference() {
        return reference;
    }

    public String getType() {
        return type;
    }

    public void setDelivered(int delivered) {
        this.delivered = delivered;
    }

    public void setReceived(int received) {
        this.received = received;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setType(String type) {
        this.type = type;
    }
}
