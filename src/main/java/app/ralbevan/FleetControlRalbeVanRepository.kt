/*
 * Turns fleet-control events into named requests: Flexbox connections, download results,
 * realization data and employee info. Each method builds a JSON body, wraps it with createRequest
 * and hands it to the inherited enqueue(context, entity). The public five-argument enqueue is an
 * overload that ends in that same call. Requests go through the ApiRequestQueue base, which is
 * built with the "fleet_control" name, and one instance is shared behind a lock.
 */
package app.ralbevan

import android.content.Context
import com.google.gson.JsonObject
import com.renravik.drivers.net.model.RealizationDataType
import com.renravik.drivers.util.AppSettings
import org.joda.time.DateTime
import com.renravik.drivers.activity.DashboardHost
import com.renravik.drivers.ralbevan.domain.ApiRequestQueue
import com.renravik.drivers.ralbevan.service.FleetControlRalbeVanService
import com.renravik.drivers.net.model.ConnectedToFlexboxPayload

class FleetControlRalbeVanRepository(context: Context) :
    ApiRequestQueue(context, "fleet_control") {

    override val TAG = "FleetControlRalbeVanRepository"
    override val serviceClass = FleetControlRalbeVanService::class.java

    fun connectToFlexbox(
        context: Context,
        payload: ConnectedToFlexboxPayload
    ) {
        val entity =
            createRequest("ConnectToFlexbox",
                buildJson { it.json.addProperty("payload", AppSettings.gson.toJson(payload)) }
            )
        enqueue(context, entity)
    }

    fun postDownloadResult(
        context: Context,
        sessionId: String,
        timestamp: DateTime,
        sessionType: String,
        downloadResult: String,
        flexboxSerialNumber: String,
        employeeIdentifier: Long,
        vehicleIdentifier: Long,
        filePath: String?,
        fleetSignedHash: String?
    ) {
        val entity =
            createRequest("PostDownloadResult",
                buildJson(
                    DownloadLogJsonBuilder(
                        timestamp,
                        sessionId,
                        flexboxSerialNumber,
                        sessionType,
                        downloadResult,
                        vehicleIdentifier,
                        employeeIdentifier,
                        filePath,
                        fleetSignedHash
                    )
                )
            )
        enqueue(context, entity)
    }

    fun enqueue(
        context: Context,
        type: RealizationDataType,
        dataContent: JsonObject,
        contentType: String?,
        destination: String?
    ) {
        val entity =
            createRequest("SendRealizationData",
                buildJsonObject {
                    addProperty("type", type.type)
                    add("data", dataContent)
                    addProperty("content_type", contentType)
                    addProperty("destination", destination)
                }
            )
        enqueue(context, entity)
    }

    fun sendEmployeeInfo(
        flexboxHost: DashboardHost,
        attributions: JsonObject,
        timestamp: Int
    ) {
        val entity =
                    createRequest(
                "SendEmployeeInfo",
                buildJson(EmployeeInfoJsonBuilder(timestamp, attributions))
            )
        // flexboxHost serves as the context for the queue call.
        enqueue(flexboxHost, entity)
    }

    companion object {

        @Volatile
        private var instance: FleetControlRalbeVanRepository? = null

        /**
         * Double-checked locking as in the sibling repositories: the volatile read skips the lock
         * once built, and only the first context passed is used.
         */
        @JvmStatic
        fun getInstance(context: Context): FleetControlRalbeVanRepository =
            instance ?: synchronized(this) {
                instance ?: FleetControlRalbeVanRepository(context).also { instance = it }
            }

    }

}
