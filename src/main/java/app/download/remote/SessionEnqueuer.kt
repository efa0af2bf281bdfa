/*
 * Builds and stores a new remote download session row for a request. It first checks whether any
 * session already sits in state 1, then encodes the request list and a fixed activity payload as
 * hex strings. The inserted row starts as AUTHENTICATING when no such session exists, otherwise as
 * ENQUEUED.
 */
package app.download.remote

import app.cardauth.BaseMessage
import app.valrotix.apdu.ConstantMessageBase
import app.storage.RemoteDownloadSessionEntity
import com.renravik.drivers.dorretro.download.model.RemoteDownloadRequest
import com.renravik.drivers.dorretro.download.model.RemoteDownloadSession
import com.renravik.drivers.util.AppLogger
import java.util.UUID
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import java.io.ByteArrayOutputStream

internal class SessionEnqueuer(
    private val request: RemoteDownloadRequest,
    private val repository: RemoteDownloadRepository
) {
    suspend fun invokeSuspend() {
        AppLogger.debug("RemoteDownloadRepository", "enqueueing remote download session $request")

        val dao = repository.database.remoteDownloadSessionDao()
        // Only whether such a row exists matters here; its contents are not used.
        val hasQueuedSessions = dao.getFirstInState(1) != null

        // Activity payload: 0x31, 0x01, the constant message, 0x09
        val payloadWriter = ByteArrayOutputStream(27)
        payloadWriter.write(byteArrayOf(49))
        payloadWriter.write(byteArrayOf(1))
        // 27 is only the starting capacity, so the stream still grows if the constant payload is
        // longer.
        payloadWriter.write(ConstantMessageBase.payload)
        payloadWriter.write(byteArrayOf(9))

        // Each row gets a random UUID as its id and a UTC creation time in milliseconds; any
        // request other than Mass stores 0 as its activities start.
        val entity = RemoteDownloadSessionEntity(
            UUID.randomUUID().toString(),
            DateTime().withZone(DateTimeZone.UTC).millis,
            if (request is RemoteDownloadRequest.Mass) request.activitiesStart.millis else 0L,
            request.type.value,
            BaseMessage.toHexString(request.toDownloadRequestListByteArray()),
            (if (!hasQueuedSessions) RemoteDownloadSession.State.AUTHENTICATING else RemoteDownloadSession.State.ENQUEUED).value,
            BaseMessage.toHexString(ByteArray(0) + payloadWriter.toByteArray()),
            null,
            null,
            0,
            null,
            null,
            null
        )

        repository.database.remoteDownloadSessionDao().insert(entity)
    }
}
