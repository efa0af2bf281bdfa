package com.renravik.drivers.soldara

/**
 * Input keys of the driver awareness calculations work request.
 */
object Constants {
    /** Whether the worker reports its result to the server when done (true unless set false). */
    const val WORKER_DATA_NOTIFY = "notify"
}
