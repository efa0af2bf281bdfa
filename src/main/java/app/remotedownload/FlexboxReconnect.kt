/*
 * Logs a warning that a reconnect action arrived, then calls reconnect.
 */
package app.remotedownload

import com.renravik.drivers.util.TaggedLogger

internal suspend fun RemoteDownloadService.flexboxReconnect() {
  TaggedLogger.warn(logger, "received reconnect to flexbox action")
                reconnect()
}
