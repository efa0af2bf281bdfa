/*
 * Passes a millisecond start and end to the remote client's range fetch and returns its result
 * untyped.
 */
package app.download.remote

internal class RemoteRangeFetch(
    private val repository: RemoteDownloadRepository,
    private val startMillis: Long,
    private val endMillis: Long
) {
    suspend fun invokeSuspend(): Any? {
        return repository.remoteClient.fetchRange(startMillis, endMillis)
    }
}
