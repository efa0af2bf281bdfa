/*
 * Extension helpers that read an OTM Entity's flattened meta map to produce display data: the
 * action type, actors filtered by role, stop labels for type, date and time window, and an Address
 * built from location keys. showOtmTripPopUp combines these with the child Stop and Action
 * entities fetched through entityDao to compose a trip summary. It then sends that summary as a
 * local broadcast for the new-drives dialog. Times are ISO strings parsed with Joda DateTime.
 */
package com.renravik.drivers.otm.util

import android.content.Context
import android.content.Intent
import android.location.Address
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.renravik.drivers.model.Entity
import com.renravik.drivers.otm.enums.OtmActionType
import com.renravik.drivers.otm.enums.OtmActorRole
import com.renravik.drivers.otm.model.OtmActor
import com.renravik.drivers.util.AddressHelper
import com.renravik.drivers.util.AppPreferences
import com.renravik.drivers.util.AppSettings
import com.renravik.drivers.util.PreferencesUtil
import com.renravik.drivers.util.ReportBuilder
import com.google.gson.JsonArray
import nl.filogic.drivers.R
import org.joda.time.DateTimeZone
import org.joda.time.DateTime

fun Entity.getOtmActionType(): OtmActionType? {
    val rawType = meta("actionType")
    return OtmActionType.parse(rawType)
}

/**
 * A LOAD action returns the first CONSIGNEE and an UNLOAD action the first CONSIGNOR. For any
 * other or missing type the role is null, so the first actor of any role is returned.
 */
fun Entity.getOtmActionClient(): OtmActor? {
    val actionType = getOtmActionType()

    val role = when (actionType) {
        OtmActionType.LOAD -> OtmActorRole.CONSIGNEE
        OtmActionType.UNLOAD -> OtmActorRole.CONSIGNOR
        else -> null
    }

    return getOtmEntityActors(role).firstOrNull()
}

fun Entity.getOtmEntityActors(role: OtmActorRole? = null): List<OtmActor> {
    // A Trip keeps its actors directly, while an Action reads them from its consignment's
    // transport order. Any other flag yields an empty list.
    val actorsJson = when (flag) {
        "Trip" -> meta("actors")
        "Action" -> meta("consignment.entity.transportOrder.entity.actors")
        else -> null
    }
    if (actorsJson != null) {
        val actors = AppSettings.gson.fromJson(actorsJson, JsonArray::class.java).map { OtmActor.fromJson(it) }

        return actors.filter {
            // Roles are compared by their value string. A null role keeps every actor.
            role == null || it.roles.any { r -> r.value == role.value }
        }
    } else {
        return emptyList()
    }
}

fun Entity.getOtmStopTypeLabel(context: Context): String {
    // Reads this stop's Action children for the current client and driver number. Actions whose
    // type does not parse are dropped.
    val enabledActionTypes = AppSettings.entityDao
        .getChildrenOfEntity(AppPreferences.getClientId(context), this, "Action", PreferencesUtil.getString(context, "PREF_DRIVER_NR"))
        .mapNotNull { it.getOtmActionType() }
    val enabledActionTypeLabels = enabledActionTypes.map { it.getLabel(context) }.distinct()
    // Joins the distinct labels with ", ", so two labels "Load" and "Unload" give "Load, Unload".
    // With no actions the result is "".
    val singleType = enabledActionTypeLabels.reduceOrNull { acc, s -> acc + (if (acc.isNotEmpty()) ", " else "") + s }
    return singleType ?: ""
}

fun Entity.getOtmStopDateLabel(): String? {
    val rawStartTime = meta["startTime"]
    // The timestamp is shifted into the device's default zone before only its day part is
    // formatted.
    return if (!rawStartTime.isNullOrEmpty()) DateTime(rawStartTime).withZone(DateTimeZone.getDefault()).toString("dd-MM-yyyy") else null
}

fun Entity.getOtmStopTimeFrameLabel(): String? {
    val rawStartTime = meta["startTime"]
    val startTime = if (!rawStartTime.isNullOrEmpty()) DateTime(rawStartTime).withZone(DateTimeZone.getDefault()).toString("HH:mm") else null
    val rawEndTime = meta["endTime"]
    val endTime = if (!rawEndTime.isNullOrEmpty()) DateTime(rawEndTime).withZone(DateTimeZone.getDefault()).toString("HH:mm") else null

    return when {
        startTime == null && endTime == null -> null
        // Identical raw start and end strings, or a missing end, give just the start. For example,
        // 08:00 and 10:00 give "08:00 - 10:00".
        rawStartTime == rawEndTime || endTime == null -> startTime
        else -> startTime + " - " + endTime
    }
}

fun Entity.getOtmStopAddress(): Address? {
    return meta.metaMapToAddress()
}

fun Map<String, String>.metaMapToAddress(): Address? {
    val name =
        this["location.entity.administrativeReference.name"]
    // The house number is appended after a space when present.
    val street =
        this["location.entity.administrativeReference.street"] + (this["location.entity.administrativeReference.houseNumber"]?.let { " $it" }
            ?: "")
    val postalCode =
        this["location.entity.administrativeReference.postalCode"]
    val city =
        this["location.entity.administrativeReference.city"]
    val country =
        this["location.entity.administrativeReference.country"]
    val lat =
        this["location.entity.geoReference.lat"]
    // The "lon" key supplies the longitude.
    val lng =
        this["location.entity.geoReference.lon"]

    return AddressHelper.createAddress(
        name,
        street,
        null,
        postalCode,
        city,
        country,
        lat,
        lng,
        null
    )
}

fun Entity.showOtmTripPopUp(context: Context, received: Boolean) {
    val intentNewDrives = Intent("nl.filogic.drivers.ACTION_SHOW_NEW_DRIVES_DIALOG")
    // received chooses between the "received trip" title and the "trip info" title.
    intentNewDrives.putExtra("nl.filogic.drivers.EXTRA_DRIVE_DIALOG_TITLE", if (received) context.getString(R.string.dialog_trips_received_trip_title, meta("name")) else context.getString(R.string.dialog_trips_trip_info_title, meta("name")))
    val sb = ReportBuilder(context)
    // Timewindow
    val tripConstraintType = meta["constraint.entity.value.type"]
    // The start and end lines appear only for a timeWindowConstraint. They are formatted in
    // DateTime's default zone with date and time.
    if (tripConstraintType == "timeWindowConstraint") {
        val startTime = DateTime(meta["constraint.entity.value.startTime"]).toString("dd-MM-yyyy HH:mm")
        sb.appendResourceField(R.string.stop_detail_start_time, startTime)

        val endTime = DateTime(meta["constraint.entity.value.endTime"]).toString("dd-MM-yyyy HH:mm")
        sb.appendResourceField(R.string.stop_detail_end_time, endTime)
    }
    // Start and end location
    val startStop = AppSettings.entityDao.getChildrenOfEntity(AppPreferences.getClientId(context), this, "Stop", PreferencesUtil.getString(context, "PREF_DRIVER_NR"))
        .firstOrNull { AppSettings.entityDao.getChildrenOfEntity(AppPreferences.getClientId(context), it, "Action", PreferencesUtil.getString(context, "PREF_DRIVER_NR")).any { it.meta("description") == "start" } }
    // Like startStop, this picks the first Stop that has an Action whose description is "end".
    // Each lookup queries the child Actions of every Stop it examines.
    val endStop = AppSettings.entityDao.getChildrenOfEntity(AppPreferences.getClientId(context), this, "Stop", PreferencesUtil.getString(context, "PREF_DRIVER_NR"))
        .firstOrNull { AppSettings.entityDao.getChildrenOfEntity(AppPreferences.getClientId(context), it, "Action", PreferencesUtil.getString(context, "PREF_DRIVER_NR")).any { it.meta("description") == "end" } }

    // The start and end sections are left out entirely when no matching stop exists.
    if (startStop != null) {
        sb.appendNewLine()
        sb.append("${context.getString(R.string.stop_detail_start_location)}:")
        sb.appendNewLine()

        sb.append(AddressHelper.formatAddress(startStop.getOtmStopAddress()))
        sb.appendNewLine()
    }

    if (endStop != null) {
        sb.appendNewLine()
        sb.append("${context.getString(R.string.stop_detail_end_location)}:")
        sb.appendNewLine()

        sb.append(AddressHelper.formatAddress(endStop.getOtmStopAddress()))
        sb.appendNewLine()
    }
    // Driver
    sb.appendNewLine()
    val tripDrivers = getOtmEntityActors(OtmActorRole.DRIVER)
    // A single driver gets a plain driver line, and several drivers get numbered lines starting at
    // 1. With no drivers, no driver line is written.
    if (tripDrivers.size == 1) {
        sb.appendResourceField(R.string.driver, tripDrivers.first().fullName)
    } else {
        tripDrivers.forEachIndexed { index, tripDriver -> sb.appendField("${context.getString(R.string.driver)} ${index+1}", tripDriver.fullName ?: "", ":", true) }
    }
    // The vehicle line is always appended, even when its meta values are missing.
    sb.appendResourceField(R.string.vehicle, meta("vehicle.entity.name") + " (" + meta("vehicle.entity.licensePlate") + ")")

    // trim removes the leading blank line and the trailing newlines added by the sections.
    intentNewDrives.putExtra("nl.filogic.drivers.EXTRA_DRIVE_DIALOG_MESSAGE", sb.toString().trim())
    // Only received trips are flagged to raise a notification.
    intentNewDrives.putExtra("nl.filogic.drivers.EXTRA_DRIVE_DIALOG_NOTIFICATION", received)
    LocalBroadcastManager.getInstance(context).sendBroadcast(intentNewDrives)
}
