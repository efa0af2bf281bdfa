/*
 * Holds an immutable snapshot of one remote download session: its progress state, the data
 * requests to transfer, and bookkeeping such as the pending response message and error count.
 * Requests are ordered by their trtp value. firstTransferDataRequest builds the opening request
 * from the lowest one, and getNextRequest steps to the next higher one.
 */
package com.renravik.drivers.dorretro.download.model

import app.valrotix.apdu.ActivitiesTransferRequest
import app.valrotix.apdu.BaseTransferDataRequest
import app.valrotix.apdu.CardTransferRequest
import app.valrotix.apdu.RegularTransferRequest
import app.valrotix.apdu.ResponseMessage
import org.joda.time.DateTime

data class RemoteDownloadSession(
    val id: String,
    val receivedAt: DateTime,
    val type: RemoteDownloadType,
    val state: State,
    val currentActivitiesDate: DateTime?,
    val requestList: List<RemoteDownloadDataRequest>,
    val nextMessage: ResponseMessage? = null,
    val filePath: String? = null,
    val dddIdentifier: String? = null,
    val errorCount: Int = 0,
    val flexboxSerialNumber: String? = null,
    val vehicleId: Long? = null,
    val employeeId: Long? = null
) {

    /**
     * Computed once at construction from the first Activities request; null when the list has
     * none.
     */
    val activitiesEndDate: DateTime? =
        requestList.filterIsInstance<RemoteDownloadDataRequest.Activities>().firstOrNull()?.end

    fun getNextRequest(current: DataTransferRequestType): RemoteDownloadDataRequest? {
        // Returns the request with the smallest trtp strictly above current's, skipping any with
        // an equal trtp; null when current is the last.
        return requestList.sortedBy { it.type.trtp }.find { it.type.trtp > current.trtp }
    }

    val firstTransferDataRequest: BaseTransferDataRequest
        get() {
            // Throws on an empty requestList because of the non-null assertion.
            val currentRequest = requestList.minByOrNull { it.type.trtp }!!
            return when (currentRequest) {
                is RemoteDownloadDataRequest.Activities -> ActivitiesTransferRequest(
                    0x01,
                    0x00,
                    TimeReal.fromDateTime(currentRequest.start)
                )

                is RemoteDownloadDataRequest.Card -> CardTransferRequest(
                    0x01,
                    0x00,
                    currentRequest.slot
                )

                else -> RegularTransferRequest(
                    0x01,
                    0x00,
                    currentRequest.type
                )
            }
        }

    val nextTransferDataRequest: BaseTransferDataRequest?
        get() = nextMessage as? BaseTransferDataRequest

    fun hasFinished(): Boolean = state == State.FINISHED || state == State.FAILED

    enum class State(val value: Int) {
        ENQUEUED(0),
        WAITING_FOR_COMPANY_CARD(1),
        AUTHENTICATING(10),
        DOWNLOADING(20),
        CONSTRUCTING_FILE(30),
        UPLOADING(50),
        FINISHED(200),
        FAILED(500);

        companion object {
            /**
             * Unknown integers map to FAILED rather than throwing, so parse(7) returns FAILED.
             */
            fun parse(value: Int) = entries.firstOrNull { it.value == value } ?: FAILED
        }
    }
}
