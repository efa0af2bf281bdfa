/*
 * Runs a suspending block and swallows any Exception except CancellationException, which is
 * rethrown so coroutine cancellation still propagates.
 */
package app.dorretro.bluetooth

import java.util.concurrent.CancellationException

internal class CancellationSafeRunner(private val block: suspend () -> Unit) {

    suspend fun run() {
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            // other failures are ignored
        }
    }

}
