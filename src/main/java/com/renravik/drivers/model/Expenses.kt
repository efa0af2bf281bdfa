package com.renravik.drivers.model

import android.content.Context
import android.webkit.MimeTypeMap
import com.renravik.drivers.util.AppLogger
import com.renravik.drivers.util.AppPreferences
import com.renravik.drivers.util.GlobalHelper
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.renravik.drivers.enums.ExpenseType
import org.joda.time.DateTime
import org.joda.time.format.ISODateTimeFormat

/**
 * Domain model representing a submittable expense record, usually created through [Builder].
 *
 * Supported optional fields include categorization type, additional structured metadata
 * ([JsonObject]), and zero or more file attachments.
 *
 * Provides methods to serialize itself into JSON structures via
 * [buildJsonMessage] and to export attachment metadata via [buildFileJsonMessages].
 *
 */
data class Expenses(
    val amount: Double,
    val currency: String,
    val description: String,
    val dateTime: DateTime,
    val type: ExpenseType?,
    val files: List<ExpensesFile>,
    val additionalData: JsonObject?
) {
    /**
     * Every field starts null or empty; build() fails on any required field that is still null.
     */
    data class Builder(
        var amount: Double? = null,
        var currency: String? = null,
        var description: String? = null,
        var dateTime: DateTime? = null,
        var type: ExpenseType? = null,
        var files: MutableList<ExpensesFile> = mutableListOf(),
        var additionalData: JsonObject? = null
    ) {

        /**
         * Sets the total monetary value of the expense.
         *
         * @param amount Expense total.
         */
        fun amount(amount: Double) = apply { this.amount = amount }

        /**
         * Sets the currency of the amount.
         *
         * @param currency Currency of the amount.
         */
        fun currency(currency: String) = apply { this.currency = currency }

        /**
         * Sets the textual description of what was purchased/incurred.
         *
         * @param description Human-readable summary.
         */
        fun description(description: String) = apply { this.description = description }

        /**
         * Sets the timestamp when the expense occurred.
         *
         * @param dateTime Occurrence date/time.
         */
        fun dateTime(dateTime: DateTime) = apply { this.dateTime = dateTime }

        /**
         * Assigns an optional expense type/category.
         *
         * @param type A [ExpenseType]
         */
        fun type(type: ExpenseType) = apply { this.type = type }

        /**
         * Adds an attachment file to the expense submission.
         *
         * The method:
         * 1. Derives the file extension from [fileReference]
         * 2. Maps it to a MIME type
         * 3. Converts the image referenced into a sampled Base64 string
         * 4. Constructs a synthetic unique name:
         *    `expenses_{mobileIdNumber}_{timestamp}.{ext}`
         * 5. Creates and appends an [com.renravik.drivers.model.ExpensesFile]
         *
         * @param context Android context (preferences).
         * @param fileReference Source reference for image retrieval.
         * @return Builder for chaining.
         */
        fun addFile(context: Context, fileReference: String) = apply {
            // The extension is taken from the reference text itself, so a reference with no
            // recognisable extension yields an empty string.
            val extension = MimeTypeMap.getFileExtensionFromUrl(fileReference)
            // Null for an unknown extension, which becomes "unknown" below.
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            // The image is reduced with a sample factor of 2 before encoding.
            val base64Data = GlobalHelper.loadSampledImageBase64(2, fileReference)
            // The name is unique per device and millisecond, e.g. expenses_42_1700000000000.jpg;
            // two files added in the same millisecond share a name.
            val fileName = ("expenses_" + AppPreferences.getMobileIdNumber(context) + "_"
                    + DateTime().millis + "."
                    + extension)

            // The !! throws when the image could not be encoded, so no file is added.
            this.files.add(
                ExpensesFile.Builder()
                    .name(fileName)
                    .base64(base64Data!!)
                    .mimeType(mimeType ?: "unknown")
                    .build()
            )
        }

        /**
         * Batch-add multiple file references from a serialized "photos" question answer.
         *
         * The input [photosAnswer] is expected to be JSON parsable into a [JsonArray]
         * whose items are objects containing at least the field `absolutePath`. Each path is then
         * passed to [addFile].
         *
         * On failure, the exception is logged and processing stops.
         *
         * @param context Android context used for downstream file processing.
         * @param photosAnswer Stringified structured answer object listing photo entries.
         * @return Builder for chaining.
         */
        fun addFiles(context: Context, photosAnswer: String) = apply {
            // Any failure, including a bad entry or an addFile error, stops the loop, but files
            // added before it stay in the builder.
            try {
                // A null or empty answer also ends up in the catch block.
                val paths = Gson().fromJson(photosAnswer, JsonArray::class.java)
                for (path in paths) {
                    // Each entry must be an object with a string absolutePath.
                    val filePath = path.asJsonObject.get("absolutePath").asString
                    addFile(context, filePath!!)
                }
            } catch (e: Exception) {
                AppLogger.errorWithException(
                    Expenses::class.simpleName,
                    "failed to add files based of given photos question answer",
                    e,
                    true
                )
            }
        }

        /**
         * Attaches optional additional structured metadata.
         *
         * @param additionalData Extra data object.
         * @return Builder for chaining.
         */
        fun additionalData(additionalData: JsonObject) =
            apply { this.additionalData = additionalData }

        /**
         * Finalizes construction of the [Expenses].
         *
         * Required:
         * - [amount]
         * - [currency]
         * - [description]
         * - [dateTime]
         *
         * Optional:
         * - [type]
         * - [files]
         * - [additionalData]
         *
         * @return An [Expenses] instance.
         * @throws NullPointerException if a required field is missing.
         */
        fun build():Expenses {
            // Throws NullPointerException at the first required field still unset; the mutable
            // files list is passed on, not copied here.
            return Expenses(
                amount = amount!!,
                currency = currency!!,
                description = description!!,
                dateTime = dateTime!!,
                type = type,
                files = files,
                additionalData = additionalData
            )
        }
    }

    /**
     * Builds a JSON representation of the expense, including core scalar fields,
     * optional categorization, file names, and any additional structured data.
     *
     * @return JsonObject containing serialized expense data.
     */
    fun buildJsonMessage(): JsonObject {
        val json = JsonObject()
        // The amount goes out as a JSON number.
        json.addProperty("amount", amount)
        json.addProperty("currency", currency)
        json.addProperty("description", description)
        // The date is written as ISO 8601 with milliseconds and offset, e.g.
        // 2024-01-05T10:15:30.000+01:00.
        json.addProperty("dateTime", ISODateTimeFormat.dateTime().print(dateTime))
        if (type != null) {
            // Whenever a type is set, the value sent is always "Toll", whatever its value.
            json.addProperty("type", "Toll")
        }

        // files
        if (files.isNotEmpty()) {
            // Only the names go here; the file contents are sent through buildFileJsonMessages.
            val arrayOfFileNames = JsonArray()
            for (file in files) {
                arrayOfFileNames.add(file.name)
            }

            // With no files the key is left out, not sent as an empty array.
            json.add("files", arrayOfFileNames)
        }

        // The additional data is added as is, not copied.
        if (additionalData != null) {
            json.add("additionalData", this.additionalData)
        }

        return json
    }

    /**
     * Generates file metadata JSON objects (one per attached file) using each file's own
     * [ExpensesFile.buildJson] serialization logic.
     *
     * @return A list of JsonObjects each describing a single file entry.
     */
    fun buildFileJsonMessages(): List<JsonObject> {
        // One entry per attached file, in the order the files were added; empty when there are
        // none.
        val result: MutableList<JsonObject> = ArrayList()
        if (files.isNotEmpty()) {
            for (file in files) {
                result.add(file.buildJson())
            }
        }

        return result
    }
}
