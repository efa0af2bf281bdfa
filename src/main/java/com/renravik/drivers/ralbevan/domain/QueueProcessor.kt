/*
 * Counts the stored requests of this queue type and either starts processing them or stops the
 * service when none remain.
 */
package com.renravik.drivers.ralbevan.domain

import com.renravik.drivers.util.TaggedLogger

internal suspend fun QueueProcessor(manager: BaseRalbeVanService) {
    val tasksCount = manager.queueDao.getTasksCount(manager.queueType)
    if (tasksCount > 0) {
        TaggedLogger.info(
            manager.logger, "queue ${manager.queueType} contains $tasksCount requests, processing queue"
        )
        manager.processQueue()
    } else {
        // stop service if queue is empty
        manager.stopSelf()
    }
}
