package com.renravik.drivers.ralbevan.domain

import com.renravik.drivers.ralbevan.model.QueuedApiRequest
import com.renravik.drivers.ralbevan.model.ResponseData

/**
 * handle failed request: save error logs and delete the parent request with its children
 */
internal suspend fun FailedRequestHandler(
    manager: BaseRalbeVanService,
    parent: QueuedApiRequest,
    request: QueuedApiRequest,
    data: ResponseData
) {
    // Error logs are saved before deletion, while the parent and request still exist.
    manager.saveErrorLogs(parent, request, data)
    // The whole tree under the parent is removed, so one failed child discards its siblings too.
    manager.deleteWithChildren(parent, notify = false)
}
