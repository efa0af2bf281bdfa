/*
 * SessionState clears the session flags kept in AppSettings' statics when a driver logs out.
 * DriverDataSync asks the server again for a driver's data or details by queueing a REQ message
 * through ServerQueueService. It also tells the stop screens within the process that an entity was
 * removed, using a local broadcast.
 */
package com.renravik.drivers.util

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.renravik.drivers.model.DataMessage
import com.renravik.drivers.model.MessageType
import com.renravik.drivers.server.ServerQueueService

/** The in-memory state of a driver's session, which a logout drops. */
object SessionState {
    @JvmStatic
    fun reset() {
        AppSettings.currentCode = null
        AppSettings.active = false
    }
}

/**
 * Keeps the driver's data on this device in step with the server: after entities expired the
 * server is asked (a #REQ line through the server queue) to send the driver's data and details
 * again, and the screens that show entities are told.
 */
object DriverDataSync {
    @JvmStatic
    fun syncDriverData(context: Context, driverNr: String?, sourceType: Int) {
        // A null or empty driver number queues nothing.
        if (driverNr.isNullOrEmpty()) return
        // The request name joins the driver number and the source type; for example, driver 1234
        // with source 2 gives DRIVER_DATA_1234_2.
        ServerQueueService.enqueue(context, DataMessage(MessageType.REQ, "DRIVER_DATA_" + driverNr + "_" + sourceType, null))
    }

    @JvmStatic
    fun syncDriverDetails(context: Context, driverNr: String?, sourceType: Int) {
        if (driverNr.isNullOrEmpty()) return
        ServerQueueService.enqueue(context, DataMessage(MessageType.REQ, "DRIVER_DETAILS_" + driverNr + "_" + sourceType, null))
    }

    /** An entity left the device: the stop screens reload. */
    @JvmStatic
    fun onEntityRemoved(context: Context, foreignId: String?) {
        // The local broadcast never leaves the process. A null foreignId is still sent, as a null
        // extra.
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("nl.filogic.drivers.ACTION_UPDATE_STOPS").putExtra("nl.filogic.drivers.EXTRA_FOREIGN_ID", foreignId))
    }
}
