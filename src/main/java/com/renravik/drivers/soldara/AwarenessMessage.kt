/*
 * Builds one JSON object for the awareness metrics and hands it to EventHubQueueService. The
 * object holds top-level day, vehicle and driver fields, then a metrics array in the order of the
 * items list. The driver number is also set on the EventHubMessage itself.
 */
package com.renravik.drivers.soldara

import android.content.Context
import app.feed.DataFeedType
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.renravik.drivers.eventhub.EventHubQueueService
import com.renravik.drivers.eventhub.model.EventHubMessage
import com.renravik.drivers.soldara.model.SoldaRaDataItem

/**
 * Queues the #DAM (driver awareness) message for the Event Hub: the day, vehicle and driver the
 * calculations ran for, and one entry per calculated metric with its id, name, value and unit.
 */
fun sendAwarenessMessage(context: Context, items: List<SoldaRaDataItem>, day: String?, vehicleId: String, driverNumber: String?) {
    val data = JsonObject()
    // Gson writes a null day or driver number as a JSON null instead of leaving the field out.
    data.addProperty("day", day)
    data.addProperty("vehicleId", vehicleId)
    data.addProperty("driverNumber", driverNumber)
    // An empty items list still queues a message, with an empty metrics array.
    val metrics = JsonArray()
    for (item in items) {
        val metric = JsonObject()
        metric.addProperty("id", item.type.id)
        metric.addProperty("name", item.type.name)
        metric.addProperty("value", item.value)
        metric.addProperty("unit", item.type.unit)
        metrics.add(metric)
    }
    data.add("metrics", metrics)
    val message = EventHubMessage(context, DataFeedType.DRIVER_AWARENESS_MESSAGE, data)
    message.setDriverNumber(driverNumber)
    EventHubQueueService.enqueue(context, message)
}
