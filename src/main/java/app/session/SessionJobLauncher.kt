/*
 * Replaces the active remote-download job. Each call first cancels the job stored in the shared
 * jobHolder and waits for it. Then, for a non-null session, it launches a RemoteDownloadRunner on
 * Dispatchers.Default and stores the new job in jobHolder. The Mutex passed to every runner keeps
 * their work from overlapping.
 */
package app.session

import app.connection.ConnectionState2
import com.renravik.drivers.dorretro.download.model.RemoteDownloadSession
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/**
 * Cancels any running session job held by [jobHolder] and launches a fresh
 * [RemoteDownloadRunner] for the given [session]. When the job completes,
 * [listener] receives the session.
 */
class SessionJobLauncher(
    private val jobHolder: Ref.ObjectRef<Job?>,
    private val scope: CoroutineScope,
    private val lock: Mutex,
    private val context: Flow<ConnectionState2>,
    private val sessionContext: Flow<Any?>,
    private val sink: suspend (CoroutineScope, RemoteDownloadSession) -> Unit,
    private val listener: (RemoteDownloadSession) -> Unit,
) {

    suspend operator fun invoke(session: RemoteDownloadSession?) {
        // Joining before clearing the holder lets the old runner release the mutex and its
        // listener fire before a replacement starts. A null session stops here and leaves the
        // holder empty.
        jobHolder.element?.cancelAndJoin()
        jobHolder.element = null

        if (session != null) {
            val job = scope.launch(Dispatchers.Default) {
                // context supplies connection states, and sessionContext becomes the runner's
                // profile flow.
                RemoteDownloadRunner(
                    lock,
                    context,
                    session,
                    sessionContext,
                    sink
                ).run()
            }

            // The listener runs whenever the job ends, whether normally, by cancellation from a
            // later call or by an exception. It runs at once if the job has already finished.
            job.invokeOnCompletion { listener(session) }

            jobHolder.element = job
        }
    }

}
