/*
 * Models a defect with a category, creation time and JSON answers, and converts it to and from a
 * flat string map and a database cursor row. fromResult builds the JSON from a result map, parsing
 * the "photos" entry as a JSON array and storing every other value as a string. createResultMap
 * reverses this, writing arrays as JSON text. fromCursor reads the id, category, added_at and data
 * columns, parsing the date with DefectDao's format and the JSON with the shared Gson instance.
 */
package com.renravik.drivers.model

import android.database.Cursor

import com.renravik.drivers.dao.DefectDao

import com.renravik.drivers.util.AppSettings

import org.joda.time.format.DateTimeFormat

import com.google.gson.JsonArray
import com.google.gson.JsonObject

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

data class Defect(
    val id: Int = 0,
    val category: Int,
    val addedAt: DateTime,
    val data: JsonObject
) {
    val time: String
        get() {
            return FORMATTER.print(addedAt)
        }

    fun createResultMap(): Map<String, String> {
        val data = mutableMapOf<String, String>()
        // These are written before the JSON keys, so a category or id key stored in data
        // overwrites them, as happens after fromResult.
        data[KEY_ID] = id.toString()
        data["category"] = category.toString()
        for (key in this.data.keySet()) {
            val answer = this.data.get(key)
            if (answer is JsonArray) {
                data[key] = answer.asJsonArray.toString()
            }
            else {
                data[key] = answer.asString
            }
        }
        return data.toMap()
    }

    fun updateWithResult(result: Map<String, String>): Defect {
        // Keeps this defect's addedAt and id, while the category and answers come from the result.
        return fromResult(result, addedAt, id)
    }

    fun getComment(): String {
        return data.get("comment").asString
    }

    companion object {
        const val KEY_ID = "id"

        val FORMATTER = DateTimeFormat.forPattern("dd-MM-yyyy HH:mm")

        @JvmStatic
        fun fromCursor(cursor: Cursor): Defect {
            val id = cursor.getInt(cursor.getColumnIndex("id"))
            val category = cursor.getInt(cursor.getColumnIndex("category"))
            val addedAtString = cursor.getString(cursor.getColumnIndex("added_at"))
            val addedAt = DefectDao.dateFormat.parseDateTime(addedAtString)
            val dataString = cursor.getString(cursor.getColumnIndex("data"))
            val data = AppSettings.gson.fromJson(dataString, JsonObject::class.java)
            return Defect(id, category, addedAt, data!!)
        }

        @JvmStatic
        fun fromResult(result: Map<String, String>, addedAt: DateTime, id: Int = 0): Defect {
            // Throws if "category" is missing or not an integer.
            val category = Integer.parseInt(result.getValue("category"))

            val data = JsonObject()
            for ((key, value) in result) {
                // Photos are stored as a JSON array, every other answer as a plain string
                if (key == "photos") {
                    data.add(key, AppSettings.gson.fromJson(value, JsonArray::class.java))
                }
                else {
                    data.addProperty(key, value)
                }
            }

            return Defect(id, category, addedAt, data)
        }

        @JvmStatic
        fun fromResult(result: Map<String, String>): Defect {
            // A defect created this way gets id 0 and the current time in UTC.
            return fromResult(result, DateTime().withZone(DateTimeZone.UTC))
        }
    }
}
