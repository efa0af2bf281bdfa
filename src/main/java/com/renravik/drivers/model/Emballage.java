/*
 * Mutable record of one packaging type with delivered and received quantities held as doubles.
 */
package com.renravik.drivers.model;

public class Emballage {
    private double delivered;
    private double received;
    private String type;

    public Emballage(String type, double delivered, double received) {
        this.type = type;
        this.delivered = delivered;
        this.received = received;
    }

    public double getDelivered() {
        return delivered;
    }

    public double getReceived() {
        return received;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        // Example: type "EUR", delivered 3, received 1 gives "EUR 3.0 - 1.0", since doubles print
        // with a decimal part.
        return type + " " + delivered + " - " + received;
    }

    public void setDelivered(double delivered) {
        this.delivered = delivered;
    }

    public void setReceived(double received) {
        this.received = received;
    }

    public void setType(String type) {
        this.type = type;
    }
}
