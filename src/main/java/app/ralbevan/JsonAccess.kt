/*
 * Extension and top-level helpers that give Gson objects a fallback wherever one is possible.
 * String, object and int reads go through OptionsReader, arrays and longs are read directly, and
 * two builders create new objects. string, getObject and getStringOrNull only forward to their
 * twins.
 */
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
    // json may be null; element is then null and the empty array is returned.
    val element = json?.get(key)
    // A member that exists but is not an array, such as {"a": 1}, also gives an empty array. That
    // array is new and not part of json, so adding to it changes nothing in json.
    return if (element != null && element.isJsonArray) element.asJsonArray else com.google.gson.JsonArray()
}

/** The member [key] of [json] as an object, or null. */
fun objectOrNull(key: String, json: JsonObject?): JsonObject? = OptionsReader.getOptions(json, key)

/** The member [key] of [json] as a string, or null. */
fun stringOrNull(key: String, json: JsonObject?): String? = OptionsReader.getValue(key, json)

/** The member [key] as an int, or [fallback] when it is missing or null. */
fun JsonObject.getInt(key: String, fallback: Int): Int = OptionsReader.getInt(this, key, fallback)

/** The member [key] as a long (0 when it is missing or null). */
fun JsonObject.getLong(key: String): Long {
    // get returns null for a missing member, and JsonNull for an explicit null.
    val element = get(key)
    // Both cases give 0, while a present member that is not a number makes asLong throw. So
    // getTimestamp turns a missing member into DateTime(0), the epoch instant, and {"t": 1000}
    // into one second after it.
    return if (element == null || element.isJsonNull) 0L else element.asLong
}

/** The member [key] as a time: the stored epoch milliseconds (see JsonObjectBuilder.addTimestamp). */
fun JsonObject.getTimestamp(key: String): org.joda.time.DateTime = org.joda.time.DateTime(getLong(key))

/** The member [key] of [json] as a string, or null. */
fun getStringOrNull(key: String, json: JsonObject?): String? = stringOrNull(key, json)

/** The element as an array: itself when it is one, else an empty array. */
fun com.google.gson.JsonElement?.toJsonArray(): com.google.gson.JsonArray =
    if (this != null && isJsonArray) asJsonArray else com.google.gson.JsonArray()

/** A new object filled by [block]. */
fun buildJsonObject(block: JsonObject.() -> Unit): JsonObject = JsonObject().apply(block)

/** A new object filled by [builder] through a [com.renravik.drivers.util.JsonObjectBuilder]. */
fun buildJson(builder: (com.renravik.drivers.util.JsonObjectBuilder) -> Any?): JsonObject =
    com.renravik.drivers.util.JsonObjectBuilder().also { builder(it) }.json
