package com.renravik.drivers.otm

import ze.b_2

/**
 * The type field is fixed by each subclass, so a point is always tagged LAT_LON_POINT and an array
 * LAT_LON_ARRAY.
 */
sealed class GeoReference(@b_2("type") val type: GeoReferenceType) {

    data class LatLongArray(@b_2("points") val points: List<Point>) : GeoReference(GeoReferenceType.LAT_LON_ARRAY)

    data class Point(
        @b_2("lat") val latitude: Double,
        @b_2("lon") val longitude: Double,
    )

    data class LatLongPoint(
        @b_2("lat") val latitude: Double,
        @b_2("lon") val longitude: Double,
    ) : GeoReference(GeoReferenceType.LAT_LON_POINT)

    /**
     * All fields are nullable; only houseNumberAddition has a default and may be omitted in the
     * constructor.
     */
    data class Address(
        @b_2("name") val name: String?,
        @b_2("street") val street: String?,
        @b_2("houseNumber") val houseNumber: String?,
        @b_2("houseNumberAddition") val houseNumberAddition: String? = null,
        @b_2("postalCode") val postalCode: String?,
        @b_2("city") val city: String?,
        @b_2("country") val country: String?,
    ) : GeoReference(GeoReferenceType.ADDRESS)
}
