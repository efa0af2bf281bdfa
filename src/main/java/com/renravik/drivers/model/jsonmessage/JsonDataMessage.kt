/*
 * Builds activity messages that carry device, app, driver, location and mileage details plus one
 * data object, and renders them as a prefixed text line. buildActivityMessage takes a base message
 * from buildBase, which reads preferences and current device, app, location and mileage state at
 * call time. It then replaces only the timestamp and data through copy. toString serializes the
 * result with the shared Gson, takes an XOR checksum of the JSON bytes and puts a header before
 * the text.
 */
package com.renravik.drivers.model.jsonmessage

import android.content.Context

import com.renravik.drivers.util.AppSettings
import com.renravik.drivers.util.PreferencesUtil

import com.renravik.drivers.enums.DiffType

import com.google.gson.JsonObject

import org.joda.time.DateTimeZone
import org.joda.time.DateTime

/**
 * Data class representing a JSON data message.
 */
data class JsonDataMessage(
    val type: JsonMessageType,
    val version: Int,
    val diffType: String,
    val client: String,
    val timestamp: DateTime,
    val device: JsonMessageDeviceInfo,
    val app: JsonMessageAppInfo,
    val driver: String?,
    val coDriver: String?,
    val location: JsonMessageLocationInfo,
    val mileage: JsonMessageMileageInfo? = null,
    val data: JsonObject? = null
) {
    /**
     * The checksum in toString is taken over exactly this text, so every property of the instance,
     * including the nullable ones, counts towards it.
     */
    private fun buildJson(): String = AppSettings.gson.toJson(this)

    /**
     * Overriding toString makes logging or string templates of a message produce the full prefixed
     * wire line, not the usual data class text.
     */
    override fun toString(): String {

        // Serialized once so that the checksum and the appended text match byte for byte.
        val jsonString = buildJson()

        // Checksum: XOR over all bytes of the JSON text
        val checksum = jsonString.toByteArray().fold(0) { acc, byte -> acc xor (byte.toInt() and 0xff) }

        // Two lowercase hex digits of the XOR checksum go before the JSON text, e.g. 10 gives
        // "0a". Each byte is taken as unsigned, so the checksum stays within 0..255 even when the
        // text has non-ASCII bytes. The "{{messageId}}" placeholder is left literal here.
        return "#JSON,{{messageId}}," + String.format("%02x", checksum) + ",${jsonString}"
    }

    companion object {

        /**
         * Lets Java callers call it on the class; diffType is stored as its toString text and a
         * missing client preference becomes an empty string.
         */
        @JvmStatic
        fun buildActivityMessage(
            context: Context,
            diffType: DiffType,
            timestamp: DateTime,
            code: Int,
            dossier: String?,
            extras: JsonObject? = null
        ): JsonDataMessage {
            // The timestamp set here is overwritten below with the caller's value.
            val base = buildBase(
                context,
                JsonMessageType.ACTIVITY,
                diffType.toString(),
                PreferencesUtil.getString(context, "PREF_CLIENT_NAME") ?: ""
            )

            // For code 5, no dossier and no extras this yields {"code":5,"dossier":""}, and the
            // "extras" key appears only when extras is non-null.
            val activityData = JsonObject().let { a ->
                a.addProperty("code", code)
                a.addProperty("dossier", dossier ?: "")
                if (extras != null) { a.add("extras", extras) }
                return@let a
            }

            // All other fields stay as buildBase set them.
            return base.copy(
                timestamp = timestamp,
                data = activityData
            )
        }

        /**
         * Version is always 1 and data is null; driver and coDriver stay null when their
         * preference lookups return null.
         */
        private fun buildBase(context: Context, type: JsonMessageType, diffType: String, client: String): JsonDataMessage {
            val timestamp = DateTime().withZone(DateTimeZone.getDefault())
            val deviceInfo = JsonMessageDeviceInfo.getDeviceInfo(context)
            val appInfo = JsonMessageAppInfo.getAppInfo(context)
            val driver = PreferencesUtil.getString(context, "PREF_DRIVER_NR")
            val coDriver = PreferencesUtil.getString(context, "PREF_SECONDARY_DRIVER_NR")
            val location = JsonMessageLocationInfo.ofCurrentLocation()
            val mileage = JsonMessageMileageInfo.fromPreferences(context)
            return JsonDataMessage(
                type = type,
                version = 1,
                diffType = diffType,
                client = client,
                timestamp = timestamp,
                device = deviceInfo,
                app = appInfo,
                driver = driver,
                coDriver = coDriver,
                location = location,
                mileage = mileage,
                data = null
            )
        }
    }
}
