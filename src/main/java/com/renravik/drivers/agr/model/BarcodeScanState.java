/*
 * Four constants with no fields or methods; nothing in this file moves from one step to the next.
 */
package com.renravik.drivers.agr.model;

/**
 * The step of the AGR load procedure's barcode scanning: first the VDM number, then the pot and
 * the lid of the sample, until the procedure is finished.
 */
public enum BarcodeScanState {
    BARCODE_SCAN_STATE_VDM,
    BARCODE_SCAN_STATE_POT,
    BARCODE_SCAN_STATE_LID,
    BARCODE_SCAN_STATE_FINISHED
}
