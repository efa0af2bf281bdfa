/*
 * Ordinals run REST 0 to DRIVE 3, so moving a constant changes its code.
 */
package app.valrotix;

/**
 * Driver working state of an FMS3 (tachograph) record, in the order of the FMS codes 0 to 3.
 */
public enum DriverState {
    REST,
    AVAILABLE,
    WORK,
    DRIVE
}
