/*
 * Both functions build the stop's event JSON through EventPayloadBuilder and queue it as trip-data
 * realization data on the repository's queue. sendPhoto starts from buildMessage's payload and
 * changes only its Event object, so each photo leaves as its own queued message.
 */
package app.stop

import android.content.Context
import app.ralbevan.FleetControlRalbeVanRepository
import app.sync.message.EventPayloadBuilder
import com.google.gson.JsonObject
import com.renravik.drivers.model.Entity
import com.renravik.drivers.net.model.RealizationDataType
import com.renravik.drivers.util.JsonObjectBuilder

/**
 * The trip-data messages of a Metacom stop (the Metacom stop detail builds and queues them): an
 * "Event" for the stop's work order, sent to FleetControl as realization data.
 */
object MetacomMessages {

    /** {"Event": {MessageType 101, WorkOrderId, WorkOrderCode, AddressSequenceNumber, position, ChauffeurID}} of the stop. */
    @JvmStatic
    fun buildMessage(context: Context, entity: Entity?): JsonObject =
        JsonObjectBuilder().also { EventPayloadBuilder(entity, context, 1).invoke(it) }.json

    /**
     * Queues one photo answer of the finished stop: its trip-data event (type 103) with the
     * question key, the photo and its number out of all photos of that answer.
     */
    @JvmStatic
    fun sendPhoto(context: Context, entity: Entity, key: String, photoBase64: String, index: Int, total: Int) {
        val message = buildMessage(context, entity)
        // getAsJsonObject returns the Event object held inside message, so the properties added
        // below end up in the message that is queued.
        val event = message.getAsJsonObject("Event")
        // addProperty replaces the existing MessageType, so the type set by buildMessage is
        // overwritten, not duplicated.
        event.addProperty("MessageType", "103")
        event.addProperty("QuestionKey", key)
        event.addProperty("Photo", photoBase64)
        event.addProperty("PhotoIndex", index)
        event.addProperty("PhotoCount", total)
        FleetControlRalbeVanRepository.getInstance(context)
            .enqueue(context, RealizationDataType.TRIP_DATA, message, null, null)
    }
}
