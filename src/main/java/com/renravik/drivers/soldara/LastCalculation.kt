/*
 * Holds the completion time of the last awareness run. Only markCompleted can set it, stamping the
 * current time in the default zone, and @Volatile lets other threads read the latest value.
 */
package com.renravik.drivers.soldara

import org.joda.time.DateTime

/**
 * When the driver awareness calculations last completed (null until the first run in this
 * process ends).
 */
class LastCalculation {
    @Volatile
    var completedAt: DateTime? = null
        private set

    fun markCompleted() {
        completedAt = DateTime()
    }
}
