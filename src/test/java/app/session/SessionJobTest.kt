/*
 * Drives SessionJobLauncher directly with a Ref holding the current Job, a scope on
 * Dispatchers.Default and a Mutex. It also gets the connection state as a MutableStateFlow and the
 * dongle's messages as a MutableSharedFlow. Two callbacks complete the set: one receives a session
 * when it is handed on to run, and the other is called when a session ends. Calling the launcher
 * with a session starts a job for it, and calling it with null stops the current one. The last two
 * tests check RemoteDownloadSession's states and request order, and how RemoteDownloadRequest
 * parses the server's download commands.
 */
package app.session

import app.connection.ConnectionState2
import app.message.ExtendedVersionMessage
import com.renravik.drivers.dorretro.download.model.CardSlot
import com.renravik.drivers.dorretro.download.model.DataTransferRequestType
import com.renravik.drivers.dorretro.download.model.RemoteDownloadDataRequest
import com.renravik.drivers.dorretro.download.model.RemoteDownloadRequest
import com.renravik.drivers.dorretro.download.model.RemoteDownloadSession
import com.renravik.drivers.dorretro.download.model.RemoteDownloadType
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withTimeout
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SessionJobTest {

    private fun session(id: String, requests: List<RemoteDownloadDataRequest>) = RemoteDownloadSession(
        id, DateTime.now(), RemoteDownloadType.MASS, RemoteDownloadSession.State.ENQUEUED, null, requests
    )

    /**
     * Only the last argument varies between uses: "TDT" leaves the dongle without the RTD profile,
     * and "TDT_RTD" gives it that profile.
     */
    private fun version(suffix: String) =
        ExtendedVersionMessage("\$ExtendedVersion", DateTime.now(), null, "SQ", 1, "dcf", null, null, null, null, null, suffix)

    @Test
    fun aSessionWaitsForTheConnectionAndTheRtdProfile() = runBlocking {
        val state = MutableStateFlow(ConnectionState2.CONNECTING)
        // replay = 1 keeps the latest message for a collector that subscribes after it was
        // emitted, so the job sees the current version whenever it starts listening.
        val messages = MutableSharedFlow<Any?>(replay = 1)
        val handed = CompletableDeferred<RemoteDownloadSession>()
        val finished = CompletableDeferred<RemoteDownloadSession>()
        // The launcher keeps its current Job in this holder, which the tests read through element.
        val jobHolder = Ref.ObjectRef<Job?>()
        val launcher = SessionJobLauncher(
            jobHolder, CoroutineScope(Dispatchers.Default), Mutex(), state, messages,
            { _, session -> handed.complete(session) }, { finished.complete(it) }
        )
        val download = session("s1", listOf(RemoteDownloadDataRequest.Overview))

        launcher(download)
        state.value = ConnectionState2.CONNECTED
        messages.emit(version("TDT"))
        delay(200)
        // Connected, but the dongle has no RTD profile: the session is held back.
        assertFalse(handed.isCompleted)

        messages.emit(version("TDT_RTD"))
        // The same session reaches the run callback and then the end callback, each within 15
        // seconds.
        assertEquals(download, withTimeout(15_000) { handed.await() })
        assertEquals(download, withTimeout(15_000) { finished.await() })
    }

    @Test
    fun aNewSessionReplacesTheWaitingOne() = runBlocking {
        // DISCONNECTED keeps the first session waiting, so it is still live when the second one
        // arrives.
        val state = MutableStateFlow(ConnectionState2.DISCONNECTED)
        val ended = mutableListOf<String>()
        val jobHolder = Ref.ObjectRef<Job?>()
        val launcher = SessionJobLauncher(
            jobHolder, CoroutineScope(Dispatchers.Default), Mutex(), state, MutableSharedFlow(),
            { _, _ -> }, { synchronized(ended) { ended.add(it.id) } }
        )

        launcher(session("first", listOf(RemoteDownloadDataRequest.Overview)))
        launcher(session("second", listOf(RemoteDownloadDataRequest.Overview)))

        // The first job was cancelled and joined before the second one was launched.
        assertEquals(listOf("first"), synchronized(ended) { ended.toList() })
        assertTrue(jobHolder.element!!.isActive)
        // Calling the launcher with null stops the running job and clears the holder.
        launcher(null)
        assertEquals(null, jobHolder.element)
    }

    @Test
    fun sessionStatesAndRequestOrder() {
        // A stored state the app doesn't know counts as FAILED, which is final.
        assertEquals(RemoteDownloadSession.State.FAILED, RemoteDownloadSession.State.parse(42))
        val s = session("s", listOf(RemoteDownloadDataRequest.TechnicalData, RemoteDownloadDataRequest.Overview,
            RemoteDownloadDataRequest.Activities(DateTime.now().minusDays(28), DateTime.now())))
        // FAILED counts as finished, and DOWNLOADING does not.
        assertTrue(s.copy(state = RemoteDownloadSession.State.FAILED).hasFinished())
        assertFalse(s.copy(state = RemoteDownloadSession.State.DOWNLOADING).hasFinished())
        // The requests run in TRTP order, whatever order they were given in.
        assertEquals(DataTransferRequestType.ACTIVITIES, s.getNextRequest(DataTransferRequestType.OVERVIEW)!!.type)
        assertEquals(null, s.getNextRequest(DataTransferRequestType.TECHNICAL_DATA))
    }

    @Test
    fun downloadCommandsFromTheServer() {
        // "C2" names the co-driver slot.
        assertEquals(RemoteDownloadRequest.Card(CardSlot.CO_DRIVER), RemoteDownloadRequest.fromDownloadCommand("C2"))
        assertEquals("end is before start", assertThrows(IllegalArgumentException::class.java) {
            // An M command carries a start and an end date separated by a hyphen, and an end
            // before the start is rejected with this message.
            RemoteDownloadRequest.fromDownloadCommand("M20240131-20240101")
        }.message)
        assertEquals("one of the dates is in the future", assertThrows(IllegalArgumentException::class.java) {
            // A date after today is rejected even when the range is in order.
            RemoteDownloadRequest.fromDownloadCommand("M20240101-29991231")
        }.message)
        // Slot 3 is refused.
        assertThrows(IllegalArgumentException::class.java) { RemoteDownloadRequest.fromDownloadCommand("C3") }
    }
}
