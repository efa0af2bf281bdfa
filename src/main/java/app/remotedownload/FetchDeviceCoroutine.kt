/*
 * Puts into resultHolder the first message from the shared message flow that passes two nested
 * MessageFilterFlow wrappers, running SpinnerItemSelectedListener with the key as collection
 * starts.
 */
package app.remotedownload

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onStart

class FetchDeviceCoroutine(
    private val resultHolder: Ref.ObjectRef<Any?>,
    private val service: DorretroServiceBase,
    private val key: String
) {
    suspend fun invokeSuspend() {
        resultHolder.element = MessageFilterFlow(MessageFilterFlow(DorretroServiceBase.messageFlow, 3), 4)
            .onStart(SpinnerItemSelectedListener(service, key, null))
            .first()
    }
}
