/*
 * Handles one queued (command, text) pair per emit. It first counts the item and reports progress
 * to the server at the three configured positions. It then runs FetchRetryCoroutine under a 2000
 * ms timeout, over and over, until a response sits in a holder created for that call. The index
 * only advances correctly if emits run one after another.
 */
package app.remotedownload

import com.renravik.drivers.server.ServerQueueService
import com.renravik.drivers.dorretro.exception.NoResponseFromFlexboxException
import com.renravik.drivers.util.TaggedLogger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withTimeout

class QueueProgressEmitter(
    val progress25: Int,
    val service: RemoteDownloadService,
    val totalItems: Int,
    val progress50: Int,
    val progress75: Int
) : FlowCollector<Pair<Int, String>> {

    /**
     * Zero-based position of the item being handled; each emit reads it and then increments it.
     */
    var index = 0

    override suspend fun emit(value: Pair<Int, String>) {
        val current = index++
        if (current < 0) {
            throw ArithmeticException("Index overflow has happened")
        }
        val command = value.first
        val message = value.second
        // When two thresholds are equal, only the first matching branch reports. For example, with
        // totalItems 100 and progress25 25, the 26th item reports 25% with remaining 100 - 25 =
        // 75.
        when (current) {
            progress25 -> {
                val remaining = totalItems - current
                ServerQueueService.sendCommandoMessage(service, "SQ UPDATE 25%. REMAINING QUEUE SIZE $remaining")
                service.logger.traceWithData("dorretro update progress is 25%, remaining queue size: $remaining", null)
            }
            progress50 -> {
                val remaining = totalItems - current
                ServerQueueService.sendCommandoMessage(service, "SQ UPDATE 50%. REMAINING QUEUE SIZE $remaining")
                service.logger.traceWithData("dorretro update progress is 50%, remaining queue size: $remaining", null)
            }
            progress75 -> {
                val remaining = totalItems - current
                ServerQueueService.sendCommandoMessage(service, "SQ UPDATE 75%. REMAINING QUEUE SIZE $remaining")
                service.logger.traceWithData("dorretro update progress is 75%, remaining queue size: $remaining", null)
            }
        }

        // Repeat the timed request until a response has been stored in the holder
        val holder = Ref.ObjectRef<Any?>()
        val timeout = 2000L
        val maxRetries = -1
        var attempts = 0
        val text = message
        while (true) {
            if (holder.element != null) return
            attempts++
            try {
                withTimeout(timeout) { FetchRetryCoroutine(holder, service, text, command).invokeSuspend() }
            } catch (e: TimeoutCancellationException) {
                // maxRetries is -1, so this test is always false. Timeouts are only logged, and
                // the loop repeats until the holder is non-null.
                if (maxRetries >= 0 && attempts >= maxRetries) {
                    throw NoResponseFromFlexboxException(text, attempts)
                }
                TaggedLogger.warn(service.logger, "app didn't receive a response within $timeout ms, retry (attempt: $attempts)")
            }
        }
    }
}
