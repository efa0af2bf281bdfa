/*
 * A numbered, titled filter that can be toggled and maps Entity lists.
 */
package com.renravik.drivers.model

data class CustomStopsFilter(
    var isActive: Boolean,
    val id: Int,
    val title: String,
    var filter: (List<Entity>) -> List<Entity>
)
