/*
 * Sends a command through SendCommandCoroutine2 when collection starts, then suspends until a
 * BaseMessage appears on the shared message flow and stores it in the result holder.
 */
package app.remotedownload

import app.cardauth.BaseMessage
import app.collections.ResultHolder
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

/** Sends [command] and stores the first matching message in [resultHolder]. */
internal suspend fun sendSession(
    resultHolder: ResultHolder,
    service: DorretroServiceBase,
    command: String
) {
    // No tag is checked, so the first BaseMessage of any kind ends the wait.
    resultHolder.value =
        DorretroServiceBase.messageFlow.filter { it is BaseMessage }
            .map { it as BaseMessage }
            .onStart { SendCommandCoroutine2(service, command).invokeSuspend() }
            .first()
}
