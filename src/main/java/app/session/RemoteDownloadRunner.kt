/*
 * Serializes remote-download handling: each run takes the shared Mutex, then runs
 * WaitForRtdProfile inside coroutineScope. The lock is therefore held until the wait, the sink
 * call and any coroutines the sink launches in that scope have all finished.
 */
package app.session

import app.connection.ConnectionState2
import com.renravik.drivers.dorretro.download.model.RemoteDownloadSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Runs [WaitForRtdProfile] under a [Mutex] so that only a single remote-download
 * session job is active at a time.
 */
class RemoteDownloadRunner(
    private val lock: Mutex,
    private val sessionContext: Flow<ConnectionState2>,
    private val jobSession: RemoteDownloadSession,
    private val jobDispatcher: Flow<Any?>,
    private val jobSink: suspend (CoroutineScope, RemoteDownloadSession) -> Unit,
) {

    suspend fun run() {
        lock.withLock {
            coroutineScope {
                // jobDispatcher becomes the profile flow that WaitForRtdProfile scans for version
                // messages.
                WaitForRtdProfile(
                    sessionContext,
                    jobSession,
                    jobDispatcher,
                    jobSink
                ).run(this)
            }
        }
    }
}
