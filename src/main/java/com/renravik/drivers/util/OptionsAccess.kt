package com.renravik.drivers.util

import com.google.gson.JsonObject

// OptionsReader's accessors in the form that the Kotlin screens call them (e.g. LoginFragment's
// driver-number input options).

/** The member [key] as a boolean, or [fallback] when it is missing or null. */
fun JsonObject.getBoolean(key: String, fallback: Boolean): Boolean = OptionsReader.getBoolean(this, key, fallback)

/** The member [key] as an int, or [fallback] when it is missing or null. */
fun JsonObject.getInt(key: String, fallback: Int): Int = OptionsReader.getInt(this, key, fallback)

/** The member [key] of [options] as a string, or null. */
fun getString(key: String, options: JsonObject?): String? = OptionsReader.getValue(key, options)
