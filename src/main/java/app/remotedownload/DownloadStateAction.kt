/*
 * Runs before a job starts. If the captured state is DOWNLOADING, it first emits CONNECTED on the
 * service's connectionState, then starts the job.
 */
package app.remotedownload

import app.connection.ConnectionState2
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector

class DownloadStateAction(
    val state: ConnectionState2,
    val service: RemoteDownloadService,
    val job: Job
) : suspend (FlowCollector<*>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<*>) {
        if (state == ConnectionState2.DOWNLOADING) {
            service.connectionState.emit(ConnectionState2.CONNECTED)
        }
        job.start()
    }
}
