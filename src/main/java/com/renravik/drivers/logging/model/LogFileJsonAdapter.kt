/*
 * Converts LogFile to and from JSON by hand, following the pattern of Moshi's generated adapters,
 * and hands each field to a typed adapter obtained from the supplied Moshi. fromJson collects
 * fields by their position in options and uses a bitmask to track whether the defaulted device
 * field was present. It then calls either the primary constructor or, when device was absent, the
 * Kotlin default-arguments constructor, which it finds by reflection and caches. toJson writes the
 * five fields in a fixed order.
 */
package com.renravik.drivers.logging.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LogFileJsonAdapter(moshi: Moshi) : JsonAdapter<LogFile>() {

    /**
     * The index order here is what selectName returns and what the when branches in fromJson
     * match, so reordering the names requires matching changes there.
     */
    private val options = JsonReader.Options.of(
        "startTime",
        "app",
        "device",
        "tags",
        "entries"
    )

    private val longAdapter = moshi.adapter<Long>(Long::class.java, emptySet(), "start")

    private val nullableAppInfoAdapter = moshi.adapter<LogFile.AppInfo?>(
        LogFile.AppInfo::class.java,
        emptySet(),
        "appInfo"
    )

    private val deviceInfoAdapter = moshi.adapter<LogFile.DeviceInfo>(
        LogFile.DeviceInfo::class.java,
        emptySet(),
        "device"
    )

    /**
     * Generic type arguments must be boxed classes, hence the Integer object type for the keys.
     */
    private val mapOfIntStringAdapter = moshi.adapter<Map<Int, String>>(
        Types.newParameterizedType(
            Map::class.java,
            Int::class.javaObjectType,
            String::class.java
        ),
        emptySet(),
        "tags"
    )

    /**
     * Inner elements are Any, so values decode into Moshi's generic forms such as strings,
     * booleans, doubles, lists and maps.
     */
    private val listOfListOfAnyAdapter = moshi.adapter<List<List<Any>>>(
        Types.newParameterizedType(
            List::class.java,
            Types.newParameterizedType(List::class.java, Any::class.java)
        ),
        emptySet(),
        "entries"
    )

    /**
     * Caches the reflective default-arguments constructor; concurrent first calls may each look it
     * up, which only repeats work.
     */
    @Volatile
    private var constructorRef: Constructor<LogFile>? = null

    override fun fromJson(reader: JsonReader): LogFile {
        // All bits set means every defaultable parameter takes its default; only device has a
        // default, and it sits at bit 2.
        var mask = -1
        var start: Long? = null

        var appInfo: LogFile.AppInfo? = null
        var device: LogFile.DeviceInfo? = null
        var tags: Map<Int, String>? = null
        var entries: List<List<Any>>? = null

        reader.beginObject()

        while (reader.hasNext()) {
            // A result of -1 means a name not in options; both the name and its value are skipped,
            // so unknown fields are ignored.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    start = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "start",
                        "startTime",
                        reader
                    )
                }

                // A JSON null or an absent app field both leave appInfo null.
                1 -> appInfo = nullableAppInfoAdapter.fromJson(reader)
                2 -> {
                    device = deviceInfoAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("device", "device", reader)
                    // Clear the default bit of the device parameter
                    mask = mask and (0x00000004).inv()
                }

                3 -> {
                    tags = mapOfIntStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "tags", "tags", reader
                    )
                }

                4 -> {
                    entries = listOfListOfAnyAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("entries", "entries", reader)
                }
            }
        }

        reader.endObject()

        // -1 and not 4 equals -5, so this branch runs only when device was read. A required field
        // that appeared as JSON null has already thrown unexpectedNull, while a missing one throws
        // missingProperty here.
        if (mask == -5) {
            return LogFile(
                start = start ?: throw Util.missingProperty("start", "startTime", reader),
                appInfo = appInfo,
                device = device as LogFile.DeviceInfo,
                tags = tags ?: throw Util.missingProperty("tags", "tags", reader),
                entries = entries ?: throw Util.missingProperty("entries", "entries", reader)
            )
        } else {
            // Device was absent. The synthetic constructor takes the five fields, the int mask and
            // a marker, and because bit 2 is still set it builds the device by calling
            // DeviceInfo.create().
            var constructor = constructorRef

            if (constructor == null) {
                constructor = LogFile::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType,
                    LogFile.AppInfo::class.java,
                    LogFile.DeviceInfo::class.java,
                    Map::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                )

                constructorRef = constructor
            }

            val arguments = arrayOfNulls<Any>(7)

            arguments[0] = start ?: throw Util.missingProperty("start", "startTime", reader)

            arguments[1] = appInfo
            arguments[2] = device

            arguments[3] = tags ?: throw Util.missingProperty("tags", "tags", reader)
            arguments[4] = entries ?: throw Util.missingProperty("entries", "entries", reader)

            // The mask is still -1 here, so the device default is applied; the trailing marker
            // slot stays null.
            arguments[5] = mask
            arguments[6] = null

            return constructor.newInstance(*arguments)
        }
    }

    override fun toJson(writer: JsonWriter, value_: LogFile?) {
        // Accepts non-null values only; callers with nullable values must wrap this adapter with
        // nullSafe().
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()

        writer.name("startTime")
        longAdapter.toJson(writer, value_.start)

        writer.name("app")
        nullableAppInfoAdapter.toJson(writer, value_.appInfo)

        writer.name("device")
        deviceInfoAdapter.toJson(writer, value_.device)

        writer.name("tags")
        mapOfIntStringAdapter.toJson(writer, value_.tags)

        writer.name("entries")
        listOfListOfAnyAdapter.toJson(writer, value_.entries)

        writer.endObject()
    }

    /**
     * A capacity of 29 is the exact length of GeneratedJsonAdapter(LogFile).
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(")
        append("LogFile")
        append(')')
    }
}
