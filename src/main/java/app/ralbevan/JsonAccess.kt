package app.ralbevan

import com.google.gson.JsonObject
import com.renravik.drivers.util.OptionsReader

// The app's JSON accessors as Kotlin extensions (in the shrunk app they sat in a merged static
// holder); they read through OptionsReader, so a missing or JSON null member gives the fallback.

/** The member [key] as a string, or [fallback] when it is missing or null. */
fun JsonObject.getString(key: String, fallback: String): String =
    OptionsReader.getString(this, key, fallback) ?: fallback

/** Same as [getString]. */
fun JsonObject.string(key: String, fallback: String): String = getString(key, fallback)

/** The member [key] as an object, or an empty object when it is missing or no object. */
fun JsonObject.getJsonObject(key: String): JsonObject = OptionsReader.getOptions(this, key) ?: JsonObject()

/** Same as [getJsonObject]. */
fun JsonObject.getObject(key: String): JsonObject = getJsonObject(key)

/** True when the string holds more than white space. */
fun String?.hasText(): Boolean = !this.isNullOrBlank()

/** The member [key] of [json] as an array, or an empty array when it is missing or no array. */
fun getArray(key: String, json: JsonObject?): com.google.gson.JsonArray {
    val element = json?.get(key)
    return if (element != null && element.isJsonArray) element.asJsonArray else com.google.gson.JsonArray()
}

/** The member [key] of [json] as an object, or null. */
fun objectOrNull(key: String, json: JsonObject?): JsonObject? = OptionsReader.getOptions(json, key)

/** The member [key] of [json] as a string, or null. */
fun stringOrNull(key: String, json: JsonObject?): String? = OptionsReader.getValue(key, json)
