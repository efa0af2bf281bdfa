package app.ralbevan

import android.content.Context
import app.datastore.ActionLambda
import app.forms.AnswerOptions
import app.realization.RealizationType
import app.records.RecordToLine
import app.time.Timestamp
import com.renravik.drivers.activity.DashboardHost
import com.renravik.drivers.ralbevan.domain.ApiRequestQueue
import com.renravik.drivers.ralbevan.service.FleetControlRalbeVanService
import com.renravik.drivers.net.model.ConnectedToFlexboxPayload
import qj.b0_2

class FleetControlRalbeVanRepository(context: Context) :
    ApiRequestQueue(context, "fleet_control") {

    override val TAG = "FleetControlRalbeVanRepository"
    override val serviceClass = FleetControlRalbeVanService::class.java

    /**
     * Wraps the payload with a fixed selector value of 12 before serializing it.
     */
    fun connectToFlexbox(
        context: Context?,
        payload: ConnectedToFlexboxPayload
    ) {
        val entity =
            createRequest("ConnectToFlexbox",
                b0_2.E(ActionLambda(payload, 12))
            )
        enqueue(context, entity)
    }

    fun postDownloadResult(
        context: Context?,
        sessionId: String,
        downloadEnd: Timestamp?,
        downloadType: String,
        driverLicensePlateNumber: String?,
        driverName: String?,
        downloadPeriodFrom: Long,
        downloadPeriodTo: Long,
        fileName: String?,
        fileHash: String?
    ) {
        val entity =
            createRequest("PostDownloadResult",
                b0_2.E(
                    DownloadLogJsonBuilder(
                        downloadEnd,
                        sessionId,
                        driverName,
                        downloadType,
                        driverLicensePlateNumber,
                        downloadPeriodTo,
                        downloadPeriodFrom,
                        fileName,
                        fileHash
                    )
                )
            )
        enqueue(context, entity)
    }

    /**
     * The start and end times may be null and are passed through unchanged along with the
     * realization type.
     */
    fun sendRealizationData(
        context: Context,
        type: RealizationType,
        dataContent: AnswerOptions,
        startTime: String?,
        endTime: String?
    ) {
        val entity =
            createRequest("SendRealizationData",
                b0_2.E(
                    RecordToLine(
                        type,
                        startTime,
                        endTime,
                        dataContent,
                        1
                    )
                )
            )
        enqueue(context, entity)
    }

    /**
     * The Flexbox host is passed as the context for enqueueing, so it may be null like the other
     * Context? parameters.
     */
    fun sendEmployeeInfo(
        flexboxHost: DashboardHost?,
        attributions: AnswerOptions?,
        timestamp: Int
    ) {
        val entity =
                    createRequest(
                "SendEmployeeInfo",
                b0_2.E(EmployeeInfoJsonBuilder(timestamp, attributions))
            )
        enqueue(flexboxHost, entity)
    }

    companion object {

        @Volatile
        private var instance: FleetControlRalbeVanRepository? = null

        /**
         * Double-checked lazy singleton shared by all callers; later context arguments are ignored
         * once the instance exists.
         */
        fun getOrCreate(context: Context): FleetControlRalbeVanRepository =
            instance ?: synchronized(this) {
                instance ?: FleetControlRalbeVanRepository(context).also { instance = it }
            }

    }

}
