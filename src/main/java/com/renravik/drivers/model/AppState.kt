/*
 * Holds a driver id, a timestamp string and a free-form JSON object payload.
 */
package com.renravik.drivers.model

import com.google.gson.JsonObject

data class AppState(val driverId: String, val timestamp: String, val data: JsonObject)
