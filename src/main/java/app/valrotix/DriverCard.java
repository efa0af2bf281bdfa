/*
 * Ordinals follow declaration order, so each constant's ordinal equals its FMS code, from NORMAL 0
 * to DAILY_LIMIT_REACHED 4.
 */
package app.valrotix;

/**
 * Time-related state of a driver's card in an FMS3 (tachograph) record, in the order of the FMS
 * codes 0 to 4.
 */
public enum DriverCard {
    NORMAL,
    FIFTEEN_MINUTES_BEFORE_FOUR_AND_HALF_HOURS,
    FOUR_AND_HALF_HOURS_REACHED,
    FIFTEEN_MINUTES_BEFORE_DAILY_LIMIT,
    DAILY_LIMIT_REACHED
}
