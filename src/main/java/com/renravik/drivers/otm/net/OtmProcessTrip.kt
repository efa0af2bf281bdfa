/*
 * Handles incoming trip-planning messages. parseMessage decodes the JSON and sends it to the
 * command path when an otmCommand object is present, and to the trip path otherwise. The trip path
 * skips trips whose stored Trip record already has an end_time. If the status parses as CANCELLED
 * it deletes the local Trip, and otherwise it parses and saves the trip, broadcasts a pop-up and
 * calls the onTripSaved hook. Both paths delete through deleteTrip, which removes the entity
 * branch and broadcasts a deletion dialog.
 */
package com.renravik.drivers.otm.net

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.callback.ProcessTripCallback
import com.renravik.drivers.dao.EntityDao
import com.renravik.drivers.model.Entity
import com.renravik.drivers.model.ProcessTripResultMessage
import com.renravik.drivers.otm.enums.OtmEntityStatus
import com.renravik.drivers.otm.util.OtmTripParser
import com.renravik.drivers.otm.util.showOtmTripPopUp
import com.renravik.drivers.util.AppLog
import com.renravik.drivers.util.AppSettings
import com.google.gson.JsonObject
import nl.filogic.drivers.R
import com.renravik.drivers.enums.TripPlanningType
import com.renravik.drivers.util.OptionsReader

/**
 * Open so that subclasses can override onTripSaved and act on each newly saved trip.
 */
open class OtmProcessTrip(tripPlanningType: TripPlanningType) : ProcessTripCallback(tripPlanningType) {

    private fun processTrip(context: Context, options: JsonObject) {
        val id = OptionsReader.getString(options, FIELD_ID, "")
        val status = OptionsReader.getString(options, "status", "")

        // A stored end_time marks the trip as finished on this device, so every later message for
        // that id is ignored, cancellations included.
        val endTime = AppSettings.preferenceStore.getField(id, "Trip", "end_time")
        if (endTime != null) {
            AppLog.debug("ProcessTripCallBack", "trip $id was not processed (it already has an end time: $endTime)")
            return
        }

        // Every status other than CANCELLED, including an empty or unrecognised one, falls to the
        // else branch and is saved.
        val statusEnum = OtmEntityStatus.parse(status)
        val trip = when (statusEnum) {
            OtmEntityStatus.CANCELLED -> {
                // Cancelling a trip that is not stored locally only logs.
                val tripEntity = AppSettings.entityDao.findByForeignIdAndFlag(id, "Trip")
                if (tripEntity != null) {
                    deleteTrip(context, tripEntity)
                }
                null
            }
            else -> {
                // Process trip
                val trip = OtmTripParser.parseJsonAndSaveEntities(context, options)
                // Passing true gives the dialog the "received" title and flags it as a
                // notification.
                trip.showOtmTripPopUp(context, true)
                onTripSaved(context, trip)
                trip
            }
        }
        AppLog.debug("ProcessTripCallBack", "processed trip (id: $id, status: $statusEnum)")
    }

    /**
     * Called after the trip has been saved and its pop-up broadcast. The default implementation
     * does nothing.
     */
    open fun onTripSaved(context: Context, trip: Entity) {}

    private fun processCommand(context: Context, options: JsonObject) {
        val command = OptionsReader.getOptions(options, FIELD_OTM_COMMAND)
        // A command type other than deleteTrip matches no branch and is dropped without a log
        // entry.
        val type = OptionsReader.getString(command, FIELD_COMMAND_TYPE, "")
        when (type) {
            COMMAND_DELETE_TRIP -> {
                val id = OptionsReader.getString(command, FIELD_ID, "")
                val tripEntity = AppSettings.entityDao.findByForeignIdAndFlag(id, "Trip")
                if (tripEntity != null) {
                    deleteTrip(context, tripEntity)
                    AppLog.debug("ProcessTripCallBack", "processed command '$type' (trip: ${tripEntity.foreignId} deleted)")
                } else {
                    AppLog.debug("ProcessTripCallBack", "processed command '$type' (trip not deleted, because it does not exist on the device)")
                }
            }
        }
    }

    private fun deleteTrip(context: Context, trip: Entity) {
        // Identifies the branch to remove by the trip's client id, foreign id and flag, plus its
        // owner passed through EntityDao.normalize.
        AppSettings.entityDao.deleteBranch(
            trip.clientId,
            trip.foreignId,
            trip.flag,
            EntityDao.normalize(trip.owner)
        )

        val intentNewDrives = Intent("nl.filogic.drivers.ACTION_SHOW_NEW_DRIVES_DIALOG")
        // The title is built from the in-memory entity's name, which is still readable after the
        // stored branch is gone. The message is left empty.
        intentNewDrives.putExtra("nl.filogic.drivers.EXTRA_DRIVE_DIALOG_TITLE", context.getString(R.string.dialog_trips_deleted_title, trip.meta("name")))
        intentNewDrives.putExtra("nl.filogic.drivers.EXTRA_DRIVE_DIALOG_MESSAGE", "")
        intentNewDrives.putExtra("nl.filogic.drivers.EXTRA_DRIVE_DIALOG_NOTIFICATION", true)
        // LocalBroadcastManager delivers only to receivers registered within this app's process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intentNewDrives)
    }

    override fun parseMessage(context: Context, messageId: String?, json: String?, source: String?, attempt: Int): ProcessTripResultMessage {
        val options = AppSettings.gson.fromJson(json, JsonObject::class.java)
        if (options.has(FIELD_OTM_COMMAND)) {
            AppLog.debug("ProcessTripCallBack", "processing incoming command...")
            processCommand(context, options)
        } else {
            AppLog.debug("ProcessTripCallBack", "processing incoming trip...")
            processTrip(context, options)
        }
        // Returns success for every path that completes, even when nothing was deleted or the trip
        // was skipped.
        return ProcessTripResultMessage.success(getTripPlanningType(context), messageId)
    }

    companion object {
        const val FIELD_OTM_COMMAND = "otmCommand"
        const val FIELD_COMMAND_TYPE = "type"
        const val FIELD_ID = "id"

        const val COMMAND_DELETE_TRIP = "deleteTrip"
    }
}
