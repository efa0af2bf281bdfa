/*
 * A process-wide singleton around TalbeRiaRalbeVanRepository that getInstance builds once, using
 * double-checked locking on the companion. sendEvent turns a trip id and status into a post-event
 * request, adds the description to that request's data and enqueues it.
 */
package app.talberia.util

import android.content.Context
import app.ralbevan.RequestBodyBuilder
import app.ralbevan.buildJson
import com.renravik.drivers.tms.filogic.talberia.api.TalbeRiaRalbeVanRepository

/**
 * Reports what the driver does with a TalbeRia trip (received, started, ended) to the back end,
 * through the TalbeRia API queue, so a report made offline is sent later.
 */
class TripEventSender private constructor(private val queue: TalbeRiaRalbeVanRepository) {

    /** Queues the new [status] of trip [tripId]; [description] names the step in the log. */
    fun sendEvent(context: Context, tripId: String, description: String, status: String) {
        val request = queue.createRequest(
            TalbeRiaRalbeVanRepository.TYPE_POST_EVENT,
            buildJson(RequestBodyBuilder(tripId, status, 2))
        )
        // The description is added after createRequest so that it sits in the same data object
        // that goes into the queue.
        request.data.addProperty("description", description)
        queue.enqueue(context, request)
    }

    companion object {
        @Volatile
        private var instance: TripEventSender? = null

        @JvmStatic
        fun getInstance(context: Context): TripEventSender =
            instance ?: synchronized(this) {
                instance ?: TripEventSender(TalbeRiaRalbeVanRepository.getInstance(context)).also { instance = it }
            }
    }
}
