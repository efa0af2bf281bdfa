/*
 * Deletes stored remote download sessions through the repository's session DAO.
 */
package app.download.remote

import com.renravik.drivers.dorretro.download.model.RemoteDownloadType

internal class DownloadTypeLookup(
    private val downloadType: RemoteDownloadType?,
    private val repository: RemoteDownloadRepository
) {
    suspend fun invokeSuspend() {
        val dao = repository.database.remoteDownloadSessionDao()
        // A null type means no filter, so every session row is deleted rather than none.
        if (downloadType != null) {
            dao.deleteByType(downloadType.value)
        } else {
            dao.deleteAll()
        }
    }
}
