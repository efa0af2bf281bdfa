/*
 * Reports the outcome of processing a trip as a DataMessage. Success uses message type JRL with
 * the data2Track id as its code, and Failure uses NRL with the failure type's code. A null message
 * or id becomes an empty string. The trip planning type is passed on as its signature, or null
 * when it is absent. Java callers get static success and failure factories with optional trailing
 * arguments.
 */
package com.renravik.drivers.model

import com.renravik.drivers.enums.FailureType
import com.renravik.drivers.enums.TripPlanningType

sealed class ProcessTripResultMessage(
        messageType: MessageType, code: String?, message: String,
        tripPlanningType: TripPlanningType?
) : DataMessage(messageType, code, message, tripPlanningType?.signature) {
    class Success(message: String?,
                  tripPlanningType: TripPlanningType?,
                  data2TrackId: String?
    ) : ProcessTripResultMessage(MessageType.JRL, data2TrackId ?: "", message ?: "", tripPlanningType)

    class Failure(
            failureReason: FailureType,
            message: String?,
            tripPlanningType: TripPlanningType?
    ) : ProcessTripResultMessage(MessageType.NRL, failureReason.code, message ?: "", tripPlanningType)

    /**
     * Success is built with JRL and Failure with NRL, so this check tells them apart.
     */
    fun isSuccessful(): Boolean {
        return messageType == MessageType.JRL
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun success(tripPlanningType: TripPlanningType,
                    message: String? = "",
                    data2TrackId: String? = ""
        ) = Success(message, tripPlanningType, data2TrackId)

        @JvmStatic
        @JvmOverloads
        fun failure(
                failureReason: FailureType,
                tripPlanningType: TripPlanningType,
                message: String? = ""
        ) = Failure(failureReason, message, tripPlanningType)
    }
}
