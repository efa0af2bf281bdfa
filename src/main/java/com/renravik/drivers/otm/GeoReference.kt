/*
 * Gson-mapped location shapes; each subclass fixes the shared "type" discriminator through the
 * superclass constructor. Point is a bare coordinate pair used inside LatLongArray, not a
 * GeoReference itself.
 */
package com.renravik.drivers.otm

import com.google.gson.annotations.SerializedName

sealed class GeoReference(@SerializedName("type") val type: GeoReferenceType) {

    data class LatLongArray(@SerializedName("points") val points: List<Point>) : GeoReference(GeoReferenceType.LAT_LON_ARRAY)

    data class Point(
        @SerializedName("lat") val latitude: Double,
        @SerializedName("lon") val longitude: Double,
    )

    /**
     * Same lat/lon keys as Point, but tagged LAT_LON_POINT so it stands alone.
     */
    data class LatLongPoint(
        @SerializedName("lat") val latitude: Double,
        @SerializedName("lon") val longitude: Double,
    ) : GeoReference(GeoReferenceType.LAT_LON_POINT)

    /**
     * Only houseNumberAddition has a default, so Kotlin callers may omit it.
     */
    data class Address(
        @SerializedName("name") val name: String?,
        @SerializedName("street") val street: String?,
        @SerializedName("houseNumber") val houseNumber: String?,
        @SerializedName("houseNumberAddition") val houseNumberAddition: String? = null,
        @SerializedName("postalCode") val postalCode: String?,
        @SerializedName("city") val city: String?,
        @SerializedName("country") val country: String?,
    ) : GeoReference(GeoReferenceType.ADDRESS)
}
