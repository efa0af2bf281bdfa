/*
 * Maps the numeric enable and disable causes to names for the log. Codes 5 and 6 share one name,
 * and any unlisted code, such as 7, is logged as its number "7".
 */
package com.renravik.drivers.service

/** The names of the causes that switch the start/stop detection on and off, for the log. */
object CauseNames {
    @JvmStatic
    fun toEnableCause(cause: Int): String = when (cause) {
        1 -> "ACTIVITY"
        2 -> "TIMEOUT"
        3 -> "STOP_DIALOG"
        4 -> "STOP_FINISHED"
        5, 6 -> "TRIP_FINISHED"
        8 -> "LOGOUT"
        13 -> "AGR_DEVICE"
        else -> cause.toString()
    }

    @JvmStatic
    fun toDisableCause(cause: Int): String = when (cause) {
        1 -> "ACTIVITY"
        2 -> "USER"
        else -> cause.toString()
    }
}
