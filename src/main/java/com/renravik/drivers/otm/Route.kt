package com.renravik.drivers.otm

import ze.b_2

/**
 * Only id and geoReferences are required; actors defaults to an empty list.
 */
data class Route(
    @b_2("id") val id: String,
    @b_2("name") val name: String? = null,
    @b_2("creationDate") val creationDate: String? = null,
    @b_2("geoReferences") val geoReferences: GeoReference,
    @b_2("actors") val actors: List<Actor> = emptyList(),
)
