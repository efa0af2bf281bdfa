package app.ralbevan

import com.renravik.drivers.util.AppLog

/**
 * Empties all queued messages through queueDao, then logs the deletion.
 */
suspend fun LocalStore.clearQueueMessages() {
    queueDao.deleteAll()
    AppLog.info("QUEUE_REPOSITORY", "deleted all messages from every queue")
}
