package com.renravik.drivers.net.model

import com.google.gson.JsonObject

/**
 * Response of an app state upload.
 * @property record The record describing the uploaded file
 * @property data The driver state data
 */
data class AppStateResponse(
    val record: Record,
    val data: JsonObject
) {
    /**
     * The record that describes an uploaded file.
     */
    data class Record(
        val partitionKey: String,
        val rowKey: String,
        val customerId: String,
        val driverId: String,
        val uploadedAt: String,
        val fileName: String,
        val status: Int
    )
}
