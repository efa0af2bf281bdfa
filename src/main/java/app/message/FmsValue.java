/*
 * Two-value buffer flag; OFF has ordinal 0 and ON ordinal 1.
 */
package app.message;

/**
 * Buffer state of one FMS message in a "$BTbuffer" reply: whether the dongle buffers that
 * message while no phone is connected.
 */
public enum FmsValue {
    OFF,
    ON
}
