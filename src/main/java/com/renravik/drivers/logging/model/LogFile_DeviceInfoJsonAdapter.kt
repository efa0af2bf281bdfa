/*
 * Converts LogFile.DeviceInfo to and from a JSON object keyed "man", "brand", "model", "emu" and
 * "version", passing each field to a Moshi adapter for its type. fromJson gathers the fields into
 * locals and records in a bit mask whether version appeared. It then builds the object either with
 * the plain constructor or through a constructor looked up by reflection, which fills in the
 * default for a missing version. toJson writes the five keys in a fixed order.
 */
package com.renravik.drivers.logging.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LogFile_DeviceInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LogFile.DeviceInfo>() {
  /**
   * The position of each name is the index selectName returns, so cases 0 to 4 in fromJson depend
   * on this order; a name not in the list yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("man", "brand",
      "model", "emu", "version")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java)

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaObjectType)

  private val versionInfoAdapter: JsonAdapter<LogFile.DeviceInfo.VersionInfo> =
      moshi.adapter(LogFile.DeviceInfo.VersionInfo::class.java)

  @Volatile
  private var constructorRef: Constructor<LogFile.DeviceInfo>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("LogFile.DeviceInfo").append(')')
  }

  override fun fromJson(reader: JsonReader): LogFile.DeviceInfo {
    // Mask for parameters that have defaults, starting with every bit set; a set bit tells the
    // defaults constructor to use the default. Only bit 4 (0x10, the fifth parameter, version) is
    // ever cleared.
    var i = -1
    var manufacturer: String? = null
    var brand: String? = null
    var model: String? = null
    var isEmulator: Boolean? = null
    var version: LogFile.DeviceInfo.VersionInfo? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null for a field throws at once, while an absent key is only detected
        // after endObject.
        0 -> manufacturer = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("manufacturer", "manufacturer",
            reader)
        1 -> brand = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("brand", "brand",
            reader)
        2 -> model = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("model", "model",
            reader)
        3 -> isEmulator = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isEmulator",
            "isEmulator", reader)
        // Reading version clears bit 4, turning -1 into 0xffffffef; a repeated version key
        // overwrites the value and leaves the mask unchanged.
        4 -> {
          version = versionInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
              "version", reader)
          // $mask is an inverted set of bits.
          i = i and 0x10.inv()
        }
      }
    }
    reader.endObject()
    // The mask equals 0xffffffef only when version was read, so the plain constructor can be used;
    // if version never appeared the mask stays -1 and the reflective branch runs.
    if (i == 0xffffffef.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return LogFile.DeviceInfo(
          manufacturer = manufacturer ?: throw Util.missingProperty("manufacturer", "manufacturer",
              reader),
          brand = brand ?: throw Util.missingProperty("brand", "brand", reader),
          model = model ?: throw Util.missingProperty("model", "model", reader),
          isEmulator = isEmulator ?: throw Util.missingProperty("isEmulator", "isEmulator",
              reader),
          version = version ?: throw NullPointerException("null cannot be cast to non-null type com.renravik.drivers.logging.model.LogFile.DeviceInfo.VersionInfo")
      )
    } else {
       // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: LogFile.DeviceInfo::class.java.getDeclaredConstructor(
          String::class.java,
          String::class.java,
          String::class.java,
          Boolean::class.javaPrimitiveType,
          LogFile.DeviceInfo.VersionInfo::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The last two arguments are the mask and a null marker; version may be null here, and set
      // bit 4 makes the constructor use its default instead. Missing required fields still throw.
      return localConstructor.newInstance(
          manufacturer ?: throw Util.missingProperty("manufacturer", "manufacturer", reader),
          brand ?: throw Util.missingProperty("brand", "brand", reader),
          model ?: throw Util.missingProperty("model", "model", reader),
          isEmulator ?: throw Util.missingProperty("isEmulator", "isEmulator", reader),
          version,
          i,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: LogFile.DeviceInfo?) {
    // A null value is rejected rather than written as JSON null, so callers that need null output
    // must wrap this adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys use the same spelling as options, so output read back by fromJson maps to cases 0 to 4.
    writer.beginObject()
    writer.name("man")
    stringAdapter.toJson(writer, value_.manufacturer)
    writer.name("brand")
    stringAdapter.toJson(writer, value_.brand)
    writer.name("model")
    stringAdapter.toJson(writer, value_.model)
    writer.name("emu")
    booleanAdapter.toJson(writer, value_.isEmulator)
    writer.name("version")
    versionInfoAdapter.toJson(writer, value_.version)
    writer.endObject()
  }
}
