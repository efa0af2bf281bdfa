/*
 * NORMAL has ordinal 0 and ANALYSIS 1, so reordering swaps their codes.
 */
package app.valrotix;

/**
 * Tachograph performance state of an FMS3 record (FMS codes 0 and 1).
 */
public enum ValrotixState {
    NORMAL,
    ANALYSIS
}
