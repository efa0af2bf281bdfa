/*
 * Message type codes. Because each constant's name is the text that is sent, renaming a constant
 * changes what goes on the wire.
 */
package com.renravik.drivers.model;

/**
 * The type code that opens every comma-separated {@link DataMessage} line; the constant's name is
 * the wire value (DataMessage.toString appends it as the first field).
 */
public enum MessageType {
    BND,
    D2T,
    JRL,
    JRT,
    LNV,
    MSG,
    NRL,
    OPM,
    ORD,
    PHO,
    REQ,
    STS,
    TRT
}
