/*
 * Handles one incoming TMS message by logging it, parsing its data into trip fields and showing a
 * notification chosen by the message type. It then refreshes trips. A "notification" message also
 * opens an overlay dialog with the message text. A JSON syntax failure is only logged, so the trip
 * refresh at the end still runs for malformed data. The refresh fetches options for the current
 * user from the transport services cache and enqueues them.
 */
package app.tms.messages

import android.content.Context
import app.event.json.TransportServices
import app.talberia.util.TripEnqueuer
import app.util.CameraLogger
import com.renravik.drivers.model.TmsMessage
import com.renravik.drivers.service.OverlayMessageService
import com.renravik.drivers.tms.filogic.talberia.model.TalbeRiaCloudMessageData
import com.renravik.drivers.util.AppLog
import com.renravik.drivers.util.AppSettings
import com.google.gson.JsonSyntaxException
import nl.filogic.drivers.R

class TmsMessageHandlerJob(
    private val message: TmsMessage,
    private val handler: TmsMessageHandler,
    private val context: Context,
) {
    suspend fun run() {
        AppLog.infoWithData("TmsMessageHandler", "handling TMS message ${message.type}", message.data.toJson())
        try {
            // The data is turned back into JSON and parsed into the cloud message model. Only
            // JsonSyntaxException is caught below, so any other exception from parsing or from the
            // handler leaves run before the trip refresh.
            val data = AppSettings.gson.parse(TalbeRiaCloudMessageData::class.java, message.data.toJson())
            when(message.type) {
                "create" -> handler.showTripNotification(context, data.tripId, context.getString(R.string.notification_new_trip_received_title), context.getString(R.string.notification_new_trip_received_message, data.tripName))
                "update" -> handler.showTripNotification(context, data.tripId, context.getString(R.string.notification_trip_updated_title), context.getString(R.string.notification_trip_updated_message, data.tripName))
                "delete" -> handler.showTripNotification(context, data.tripId, context.getString(R.string.notification_trip_deleted_title), context.getString(R.string.notification_trip_deleted_message, data.tripName))
                "notification" -> {
                    // Uses the fixed id "notification" in place of a trip id, and data.message as
                    // the body for both the notification and the dialog.
                    handler.showTripNotification(context, "notification", context.getString(R.string.dialog_main_filogic_notification_received), data.message)
                    OverlayMessageService.startDialog(context, "notification", context.getString(R.string.dialog_main_filogic_notification_received), data.message, context.getString(R.string.ok), null, null)
                }
                else -> AppLog.errorMessage("TmsMessageHandler", "unknown message type: ${message.type}")
            }
        } catch (ex: JsonSyntaxException) {
            AppLog.errorWithException("TmsMessageHandler", "could not parse data field, refreshing trips anyway...", ex, true)
        }
        // Trips are refreshed regardless of the message outcome.
        val transportServicesMaybe = TransportServices.getInstance(context)
        val user = CameraLogger.getUser(context)
        val optionsMaybe = transportServicesMaybe.cache.fetch(user)
        // Enqueues only when the fetch succeeded and returned a non-null body; otherwise no
        // refresh happens and nothing is logged.
        if (optionsMaybe.isSuccessful) {
            val options = optionsMaybe.body()
            if(options != null)
                TripEnqueuer.lock.getInstance(context).enqueue(options)
        }
    }
}
