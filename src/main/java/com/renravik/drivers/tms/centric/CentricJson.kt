/*
 * Kotlin overloads give Gson's JsonObject one put name for text, numbers and elements. itemsOf
 * flattens a node that may be absent, a single value or an array into a plain list.
 */
package com.renravik.drivers.tms.centric

import com.google.gson.JsonElement
import com.google.gson.JsonObject

// The Centric task JSON is read and rewritten with Gson; these are the few helpers its screens use.

/** Sets member [key] to the text [value] (JSON null for null). */
fun JsonObject.put(key: String, value: String?) = addProperty(key, value)

/** Sets member [key] to the number [value]. */
fun JsonObject.put(key: String, value: Number?) = addProperty(key, value)

/** Sets member [key] to [value] (JSON null for null). */
fun JsonObject.put(key: String, value: JsonElement?) = add(key, value)

/**
 * The items of a Centric list node: the Centric XML-to-JSON form gives a single item as the
 * object itself and several as an array, so both become a list here (empty for null).
 */
fun itemsOf(node: JsonElement?): List<JsonElement> = when {
    node == null || node.isJsonNull -> emptyList()
    // Example: an array [a, b] gives two items, a lone object gives one, and JSON null gives none.
    node.isJsonArray -> node.asJsonArray.toList()
    else -> listOf(node)
}
