package com.renravik.drivers.model

import x6.MessageType
import x6.RouteContinuation
import x6.SignatureFlags

/**
 * The trip planning type's signature, when present, becomes the message signature; a null type
 * gives a null signature.
 */
sealed class ProcessTripResultMessage(
        messageType: MessageType, code: String?, message: String,
        tripPlanningType: SignatureFlags?
) : DataMessage(messageType, code, message, signature = tripPlanningType?.signature) {
    class Success(message: String?,
                  tripPlanningType: SignatureFlags?,
                  data2TrackId: String?
    ) : ProcessTripResultMessage(MessageType.JRL, data2TrackId ?: "", message ?: "", tripPlanningType)

    class Failure(
            failureReason: RouteContinuation,
            message: String?,
            tripPlanningType: SignatureFlags?
    ) : ProcessTripResultMessage(MessageType.NRL, failureReason.code, message ?: "", tripPlanningType)

    /**
     * Success is decided by message type alone: JRL means success, anything else does not.
     */
    fun isSuccessful(): Boolean {
        return messageType == MessageType.JRL
    }

    companion object {
        /**
         * JvmOverloads lets Java callers omit the trailing message and id, which then default to
         * "".
         */
        @JvmStatic
        @JvmOverloads
        fun success(tripPlanningType: SignatureFlags,
                    message: String? = "",
                    data2TrackId: String? = ""
        ) = Success(message, tripPlanningType, data2TrackId)

        @JvmStatic
        @JvmOverloads
        fun failure(
                failureReason: RouteContinuation,
                tripPlanningType: SignatureFlags,
                message: String? = ""
        ) = Failure(failureReason, message, tripPlanningType)
    }
}
