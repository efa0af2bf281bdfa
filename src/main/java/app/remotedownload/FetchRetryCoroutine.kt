package app.remotedownload

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onStart

class FetchRetryCoroutine(
    private val resultHolder: Ref.ObjectRef<Any?>,
    private val service: DorretroServiceBase,
    private val key: String,
    private val limit: Int
) {
    suspend fun invokeSuspend() {
        // The first message that passes the filter and the limit is stored in resultHolder.
        // SessionSyncer runs first.
        resultHolder.element = LimitedMessageFlow(MessageFilterFlow(DorretroServiceBase.messageFlow, 7), limit)
            .onStart(SessionSyncer(service, key, null))
            .first()
    }
}
