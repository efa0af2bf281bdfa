package app.remotedownload

import com.renravik.drivers.dorretro.service.DorretroService

/**
 * Clears the connection of [DorretroService] and closes the previous one, if any.
 */
internal suspend fun releaseSession(service: DorretroService) {
    // The field is cleared before closing, so other code never sees a connection that is being
    // closed.
    service.connection.let {
        service.connection = null
        it?.closeAndReset()
    }
}
