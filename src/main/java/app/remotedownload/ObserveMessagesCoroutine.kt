/*
 * Feeds every line of the dongle's store flow through one DorretroMessageCollector. Each call gets
 * a fresh failure counter. Collecting a SharedFlow never ends on its own, so this runs until it is
 * cancelled.
 */
package app.remotedownload

import app.dorretro.bluetooth.DorretroDongle
import kotlinx.coroutines.CompletableDeferred
import com.renravik.drivers.dorretro.service.DorretroService
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.onSubscription

class ObserveMessagesCoroutine(
    private val dongle: DorretroDongle,
    private val service: DorretroService
) {
    suspend fun invokeSuspend() {
        val errorCount = Ref.IntRef()
        // Completed once the subscription is in place.
        val cancellation = CompletableDeferred<Unit>()
        val collector = DorretroMessageCollector(errorCount, service)
        val messages = dongle.store.flow as SharedFlow<String>
        messages.onSubscription { cancellation.complete(Unit) }.collect(collector)
    }
}
