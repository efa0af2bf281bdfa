/*
 * Gson-mapped vehicle record: JSON "vehicleType" and "fuel" fill type and fuelType, while
 * externalAttributes stays a raw, untyped JsonObject.
 */
package com.renravik.drivers.otm

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class Vehicle(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("vehicleType") val type: String,
    @SerializedName("fuel") val fuelType: FuelType,
    @SerializedName("externalAttributes") val externalAttributes : JsonObject? = null,
)
