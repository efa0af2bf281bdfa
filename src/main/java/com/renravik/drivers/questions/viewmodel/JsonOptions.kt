/*
 * Gson helpers for the question options. With @file:JvmName, Java calls them as static JsonOptions
 * methods, and the receiver of an extension becomes the first argument.
 */
@file:JvmName("JsonOptions")

package com.renravik.drivers.questions.viewmodel

import com.google.gson.JsonObject

// The question options (Gson objects) are read with these: a missing or JSON-null member gives the
// default. jsonObject builds an object with the adds made in its block.

fun JsonObject.optBoolean(key: String, default: Boolean): Boolean {
    val element = get(key)
    // Gson parses a string member, so "true" gives true and any other text gives false.
    return if (element == null || element.isJsonNull) default else element.asBoolean
}

fun JsonObject.optInt(key: String, default: Int): Int {
    val element = get(key)
    return if (element == null || element.isJsonNull) default else element.asInt
}

fun optString(key: String, json: JsonObject): String? {
    val element = json.get(key)
    return if (element == null || element.isJsonNull) null else element.asString
}

/**
 * A null value is stored as JSON null, which optString reads back as null.
 */
fun JsonObject.addString(key: String, value: String?) = addProperty(key, value)

fun jsonObject(block: JsonObject.() -> Unit): JsonObject = JsonObject().apply(block)

fun optDouble(key: String, json: JsonObject): Double? {
    val element = json.get(key)
    return if (element == null || element.isJsonNull) null else element.asDouble
}
