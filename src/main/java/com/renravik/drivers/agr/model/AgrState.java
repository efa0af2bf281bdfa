/*
 * Lists the five procedure steps as constants with no fields. On a location start, a device in
 * WAIT_FOR_DRIVE_ACTIVITY moves to REST, or back to WAIT_FOR_UNLOAD_SIGNAL when the unload is
 * cancelled.
 */
package com.renravik.drivers.agr.model;

/**
 * State of a sensor device in the AGR load procedure. Callers branch on the ordinals
 * (ActionReceiver: 2 = waiting for the load signal, 4 = waiting for driving after an unload), so the
 * declaration order is the order of the procedure: rest, load selection, load, unload, drive.
 */
public enum AgrState {
    REST,
    WAIT_FOR_LOAD_SELECTION,
    WAIT_FOR_LOAD_SIGNAL,
    WAIT_FOR_UNLOAD_SIGNAL,
    WAIT_FOR_DRIVE_ACTIVITY
}
