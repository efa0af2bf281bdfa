/*
 * Message kinds whose toString gives the description text, not the constant name, so
 * ENTITY_ATTACHMENT prints as "EntityAttachment".
 */
package com.renravik.drivers.model.api;

public enum MessageType {
    ACTIVITY("Activity"),
    ENTITY("Entity"),
    ENTITY_ATTACHMENT("EntityAttachment"),
    ENTITY_RECEIVED("EntityReceived"),
    ENTITY_DELETED("EntityDeleted"),
    LOCATION("Location"),
    VALROTIX("Valrotix");

    private String desc;

    MessageType(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        return desc;
    }
}
