package com.renravik.drivers.ralbevan.domain

import com.renravik.drivers.ralbevan.model.QueuedApiRequest
import com.renravik.drivers.ralbevan.model.ResponseData
import com.renravik.drivers.util.TaggedLogger
import status.RequestStatus

/**
 * mark request as successful and set the parent request to QUEUED once all its child requests are successful
 */
internal suspend fun ParentStatusUpdater(
    request: QueuedApiRequest,
    data: ResponseData?,
    manager: BaseRalbeVanService,
    requestId: Long
) {
    // The request itself is stored as SUCCESS before its children are checked.
    request.status = RequestStatus.SUCCESS
    request.response = data?.responseMessage
    manager.queueDao.update(request.toQueuedRequestEntity())

    // if all children are successful, set status to QUEUED
    manager.queueDao.getChildrenList(requestId).map { it.toQueuedApiRequest() }.any {
        it.status != RequestStatus.SUCCESS
    }.let {
        if (!it) {
            manager.queueDao.updateStatus(requestId, RequestStatus.QUEUED)
            TaggedLogger.info(
                manager.logger,
                "all child requests are successful for request $requestId, updating status to QUEUED"
            )
        }
    }
}
