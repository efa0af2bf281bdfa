/*
 * Fetches the worker's foreground info and stores it in the holder's deferred result.
 */
package app.bootstrap

import androidx.work.CoroutineWorker

class ResultSettingJob(
    private val completer: DeferredHolder,
    private val worker: CoroutineWorker,
) {
    suspend fun run() {
        completer.deferred.set(worker.getForegroundInfo())
    }
}
