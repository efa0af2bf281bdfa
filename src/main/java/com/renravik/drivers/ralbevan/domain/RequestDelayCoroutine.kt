/*
 * Suspends for the delay the service computes for a request, then returns the same request so the
 * caller can carry on with it.
 */
package com.renravik.drivers.ralbevan.domain

import com.renravik.drivers.ralbevan.model.QueuedApiRequest
import com.renravik.drivers.util.TaggedLogger
import kotlinx.coroutines.delay

/**
 * wait the calculated execution delay before passing the request on
 */
internal suspend fun RequestDelayCoroutine(manager: BaseRalbeVanService, request: QueuedApiRequest): QueuedApiRequest {
    val sleepTime: Long = manager.calculateRequestExecutionDelay(request)
    // A zero or negative delay returns at once without logging.
    if (sleepTime > 0) {
        TaggedLogger.info(
            manager.logger, "waiting $sleepTime ms before executing request ${request.id} of type ${request.type}"
        )
        delay(sleepTime)
    }
    return request
}
