/*
 * Runs the remote client's fetch with a millisecond timeout and returns its result untyped.
 */
package app.download.remote

internal class RemoteSessionFetch(
    private val repository: RemoteDownloadRepository,
    private val timeoutMillis: Long
) {
    suspend fun invokeSuspend(): Any? {
        return repository.remoteClient.fetch(timeoutMillis)
    }
}
