/*
 * Supplies the app block of the JSON message: an id from the stored mobile id number minus a fixed
 * offset, plus a fixed version and name. getAppInfo builds it on first use and caches it in
 * INSTANCE, so later calls ignore their context and later changes to that number.
 */
package com.renravik.drivers.model.jsonmessage

import android.content.Context

import com.renravik.drivers.util.AppPreferences

/**
 * Represents the app info part of the JSON message.
 */
data class JsonMessageAppInfo(
    val id: Int,
    val version: Int,
    val name: String
) {
    companion object {
        @Volatile
        var INSTANCE: JsonMessageAppInfo? = null

        fun getAppInfo(context: Context): JsonMessageAppInfo {
            return INSTANCE ?: synchronized(this) {
                JsonMessageAppInfo(
                    id = AppPreferences.getMobileIdNumber(context) - 60000000,
                    version = 1505,
                    name = "24.3.22_FI"
                ).also { INSTANCE = it }
            }
        }
    }
}
