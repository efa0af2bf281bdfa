/*
 * Gates one remote-download session on two conditions in order. First the connection flow must
 * report CONNECTED. Then the profile flow must deliver an ExtendedVersionMessage whose suffix
 * contains RTD, ignoring case. Only then is the sink called with the caller's scope. Each wait is
 * a suspending first call, so cancelling the enclosing job drops the session before it reaches the
 * sink.
 */
package app.session

import app.connection.ConnectionState2
import app.message.ExtendedVersionMessage
import com.renravik.drivers.dorretro.download.model.RemoteDownloadSession
import com.renravik.drivers.util.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first

/**
 * Waits for the flexbox to be connected and holds the [RemoteDownloadSession]
 * until the [ExtendedVersionMessage] reports the RTD profile, then forwards it to [sink].
 */
class WaitForRtdProfile(
    private val context: Flow<ConnectionState2>,
    private val session: RemoteDownloadSession,
    private val profileContext: Flow<Any?>,
    private val sink: suspend (CoroutineScope, RemoteDownloadSession) -> Unit,
) {

    suspend fun run(scope: CoroutineScope) {
        // Only the first emitted state is checked here. The second wait runs only when that state
        // is not CONNECTED, and first throws NoSuchElementException if the flow ends without a
        // match.
        val state = context.first()
        if (state != ConnectionState2.CONNECTED) {
            AppLog.warn(
                "RemoteDownloadService",
                "wait until connected to flexbox before handling remote download session " + session.id +
                    ", current state: " + state.name
            )

            context.first {
                // Wait until connected
                it == ConnectionState2.CONNECTED
            }
        }

        // Values of any other type in the profile flow are skipped until a version message
        // arrives.
        val version = profileContext.filterIsInstance<ExtendedVersionMessage>().first()

        if (!version.suffix.contains("RTD", true)) {
            AppLog.warn(
                "RemoteDownloadService",
                "flexbox doesn't have RTD profile, so can't perform remote download. Waiting for profile change"
            )

            // Collects the flow again and suspends until a version message with RTD in its suffix
            // arrives. The matching value itself is discarded.
            profileContext.first {
                // Wait until the profile includes RTD
                it is ExtendedVersionMessage && it.suffix.contains("RTD", true)
            }
        }

        sink(scope, session)
    }
}
