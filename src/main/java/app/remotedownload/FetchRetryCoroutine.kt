package app.remotedownload

import app.message.AckMessage
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onStart

class FetchRetryCoroutine(
    private val resultHolder: Ref.ObjectRef<Any?>,
    private val service: RemoteDownloadService,
    private val key: String,
    private val limit: Int
) {
    suspend fun invokeSuspend() {
        // The first message that passes the filter and the limit (the dongle's $ACK of that
        // number) is stored in resultHolder. The message is sent when the collection starts.
        resultHolder.element = RemoteDownloadService.messageFlow.filterIsInstance<AckMessage>().filter { it.count == limit }
            .onStart(ServiceSendAction(service, key))
            .first()
    }
}
