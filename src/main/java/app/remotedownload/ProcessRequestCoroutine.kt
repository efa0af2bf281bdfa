/*
 * Runs the service's update check with the given ExtendedVersionMessage and BtVersionMessage and
 * returns its result unchanged.
 */
package app.remotedownload

import app.message.BtVersionMessage
import app.message.ExtendedVersionMessage

class ProcessRequestCoroutine(
    private val service: DorretroServiceBase,
    private val request: ExtendedVersionMessage,
    private val settings: BtVersionMessage
) {
    suspend fun invokeSuspend(): Any? {
        return DorretroServiceBase.checkForUpdates(service, request, settings)
    }
}
