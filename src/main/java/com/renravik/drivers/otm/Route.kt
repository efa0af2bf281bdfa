/*
 * Gson-mapped route holding one GeoReference and its actors; Kotlin callers may omit name,
 * creationDate and actors.
 */
package com.renravik.drivers.otm

import com.google.gson.annotations.SerializedName

data class Route(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String? = null,
    @SerializedName("creationDate") val creationDate: String? = null,
    @SerializedName("geoReferences") val geoReferences: GeoReference,
    @SerializedName("actors") val actors: List<Actor> = emptyList(),
)
