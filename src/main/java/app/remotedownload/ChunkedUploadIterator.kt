package app.remotedownload

import com.renravik.drivers.dorretro.service.DorretroService

class ChunkedUploadIterator(
    private val service: RemoteDownloadService
) {
	/**
	 * Runs until the incoming channel is closed; a non-Dorretro service or a null connection
	 * throws.
	 */
	suspend fun run() {
        val chunkIterator = service.incomingMessages.iterator()
        while (chunkIterator.hasNext()) {
            val nextData = chunkIterator.next()
            // Read on every chunk, so a replaced connection is picked up for later chunks.
            val connection = (service as DorretroService).connection!!
            connection.sendRawCommand(nextData, connection.notReadySent)
        }
    }
}
