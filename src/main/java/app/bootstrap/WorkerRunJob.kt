/*
 * Runs the worker's doWork and completes its future with the result, or with any thrown failure.
 */
package app.bootstrap

import androidx.work.CoroutineWorker

class WorkerRunJob(
    private val worker: CoroutineWorker,
) {
    suspend fun run() {
        try {
            worker.future.set(worker.doWork())
        } catch (t: Throwable) {
            worker.future.setException(t)
        }
    }
}
