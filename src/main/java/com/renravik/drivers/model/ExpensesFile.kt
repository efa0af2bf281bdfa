/*
 * Holds one file's name, Base64 content and MIME type, filled through a chained Builder and turned
 * into a Gson JsonObject by buildJson with keys matching the field names.
 */
package com.renravik.drivers.model

import com.google.gson.JsonObject

data class ExpensesFile(
    val name: String,
    val base64: String,
    val mimeType: String
) {
    data class Builder(
        var name: String? = null,
        var base64: String? = null,
        var mimeType: String? = null
    ) {
        fun name(name: String): Builder {
            this.name = name

            return this
        }

        fun base64(base64: String): Builder {
            this.base64 = base64

            return this
        }

        fun mimeType(mimeType: String): Builder {
            this.mimeType = mimeType

            return this
        }

        fun build(): ExpensesFile {
            // Throws NullPointerException if name, base64 or mimeType was never set, so all three
            // setters must run before build.
            return ExpensesFile(name!!, base64!!, mimeType!!)
        }
    }

    fun buildJson(): JsonObject {
        return JsonObject().apply {
            addProperty("name", name)
            addProperty("base64", base64)
            addProperty("mimeType", mimeType)
        }
    }
}
