/*
 * Wraps the shared messageFlow twice in ConnectivityFlow, sends the command once collection
 * starts, and puts the collected result into the caller's holder.
 */
package app.remotedownload

import app.datastore.ConnectivityFlow
import app.flows.collectResult
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.onStart

class QueryResultAction(
    val holder: Ref.ObjectRef<Any?>,
    val service: DorretroServiceBase,
    val command: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val mainFlow = ConnectivityFlow(DorretroServiceBase.messageFlow, 17)
        val acknowledgedFlow = ConnectivityFlow(mainFlow, 18)

        // The command is sent as soon as collection of the reply flow starts
        val result = acknowledgedFlow.onStart(ServiceSendAction(service, command)).collectResult()
        // The block returns Unit, so holder.element is the only output and callers must read it
        // after invoke completes.
        holder.element = result
    }
}
