/*
 * Puts into resultHolder the first message from the shared message flow that passes two nested
 * SelectorFlow wrappers. ForwardContinuation runs with the key as collection starts, and first()
 * then stops collecting.
 */
package app.remotedownload

import app.flow.SelectorFlow
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onStart

class FetchStatusCoroutine2(
    private val resultHolder: Ref.ObjectRef<Any?>,
    private val service: DorretroServiceBase,
    private val key: String
) {
    suspend fun invokeSuspend() {
        resultHolder.element = SelectorFlow(SelectorFlow(DorretroServiceBase.messageFlow, 21), 22)
            .onStart(ForwardContinuation(service, key, null))
            .first()
    }
}
