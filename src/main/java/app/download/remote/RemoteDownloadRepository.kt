/*
 * Keeps remote download sessions in the Room database through the session DAO, converting each row
 * to and from the RemoteDownloadSession model, and reports each session's outcome through
 * FleetControlRalbeVanRepository. Work that must outlive the caller is launched on the
 * application's coroutine scope. fetchAuthenticationServer and getNecessaryRequests read the
 * vehicle and employee ids from preferences and call the vehicle data API through safeApiCall; any
 * missing input or failed response yields null or an empty list. saveSession merges optional
 * overrides into an existing session and writes the result back. The companion object holds a
 * single shared instance.
 */
package app.download.remote

import android.content.Context
import app.ralbevan.FleetControlRalbeVanRepository
import app.auth.RemoteDownloadAuthenticationServer
import app.cardauth.BaseMessage
import app.network.api.VehicleDataApi
import app.network.safeApiCall
import app.remotedownload.RemoteDownloadService
import app.storage.RemoteDownloadSessionEntity
import app.valrotix.apdu.ResponseMessage as ValrotixMessage
import app.webservice.RealizationSyncService
import org.joda.time.DateTimeZone as ClockMode
import org.joda.time.DateTime as Timestamp
import com.renravik.drivers.room.AppDatabase
import com.renravik.drivers.dorretro.download.model.RemoteDownloadRequest
import com.renravik.drivers.dorretro.download.model.RemoteDownloadSession
import com.renravik.drivers.dorretro.download.model.RemoteDownloadType
import com.renravik.drivers.net.model.NecessaryDownloadsResponse
import com.renravik.drivers.util.AppLogger
import com.renravik.drivers.util.AppPreferences
import com.renravik.drivers.util.D2TBaseApplication
import com.renravik.drivers.util.PreferencesUtil
import kotlin.jvm.Volatile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import java.io.File
import java.net.HttpURLConnection

/**
 * dispatcher is the vehicle data API client used by the two network methods, and database is
 * public so other code can reach the same DAOs.
 */
class RemoteDownloadRepository(
    val database: AppDatabase,
    private val dispatcher: VehicleDataApi,
    environment: Context,
) {

    /**
     * Deletes the stored sessions of this type (all of them for null). Runs on the application
     * scope, so the work outlives the caller's screen. The context must belong to a
     * D2TBaseApplication, or the cast throws.
     */
    fun enqueueDownloads(context: Context, type: RemoteDownloadType?) {
        val appContext = context.applicationContext as D2TBaseApplication
        appContext.scope.launch {
            // The type is passed on unchanged, null included, and enqueueDownloads returns before
            // the lookup runs.
            DownloadTypeLookup(
                type,
                repository = this@RemoteDownloadRepository
            ).invokeSuspend()
        }
    }

    /**
     * Loads every row of this type's value just to test whether the list is empty, so the result
     * is true when at least one session of the type is stored.
     */
    suspend fun hasSessions(type: RemoteDownloadType): Boolean =
        database.remoteDownloadSessionDao()
            .getAllBySessionType(type.value).isNotEmpty()

    /**
     * Returns every stored session in the order the DAO gives it, each converted to the model.
     */
    suspend fun getAllSessions(): List<RemoteDownloadSession> =
        database.remoteDownloadSessionDao().getAll().map { it.toRemoteDownloadSession() }

    suspend fun deleteSessionFile(sessionId: String) {
        // An unknown id returns silently, without a log entry.
        val session = findSession(sessionId) ?: return
        // delete session from database
        database.remoteDownloadSessionDao().deleteSession(sessionId)
        // delete file from file system
        val filePath = session.filePath
        // The database row is already removed at this point, so a failed file delete only logs a
        // warning and leaves an orphan file. A null or empty path, or a file that no longer
        // exists, is skipped without any log.
        if (!filePath.isNullOrEmpty()) {
            val file = File(filePath)
            if (file.exists()) {
                if (file.delete()) {
                    AppLogger.debug("RemoteDownloadRepository", "successfully deleted file ${file.path}")
                } else {
                    AppLogger.warn("RemoteDownloadRepository", "failed deleting file at path ${file.path}")
                }
            }
        }
    }

    /**
     * Posts an "unsupported" result with no file or hash. A missing serial number is sent as an
     * empty string, and missing employee or vehicle ids are sent as 0.
     */
    suspend fun reportUnsupportedFailure(context: Context, sessionId: String) {
        val session = database.remoteDownloadSessionDao()
            .getSessionById(sessionId)

        if (session == null) {
            AppLogger.warn(
                "RemoteDownloadRepository",
                "can't enqueue post remote download failure (unsupported), because session $sessionId doesn't exist"
            )
            return
        }
        // The timestamp is the current time in the device's default zone, taken when the report is
        // posted rather than when the session ended.
        FleetControlRalbeVanRepository.getInstance(context)
            .postDownloadResult(
                context = context,
                sessionId = session.id,
                timestamp = Timestamp().withZone(ClockMode.getDefault()),
                sessionType = session.type,
                downloadResult = "unsupported",
                flexboxSerialNumber = session.flexboxSerialNumber.orEmpty(),
                employeeIdentifier = session.employeeId ?: 0,
                vehicleIdentifier = session.vehicleId ?: 0,
                filePath = null,
                fleetSignedHash = null,
            )
    }

    /**
     * Same as reportUnsupportedFailure, but the posted result is "error".
     */
    suspend fun reportErrorFailure(context: Context, sessionId: String) {
        val session = database.remoteDownloadSessionDao()
            .getSessionById(sessionId)

        if (session == null) {
            AppLogger.warn(
                "RemoteDownloadRepository",
                "can't enqueue post remote download failure, because session $sessionId doesn't exist"
            )
            return
        }
        FleetControlRalbeVanRepository.getInstance(context)
            .postDownloadResult(
                context = context,
                sessionId = session.id,
                timestamp = Timestamp().withZone(ClockMode.getDefault()),
                sessionType = session.type,
                downloadResult = "error",
                flexboxSerialNumber = session.flexboxSerialNumber.orEmpty(),
                employeeIdentifier = session.employeeId ?: 0,
                vehicleIdentifier = session.vehicleId ?: 0,
                filePath = null,
                fleetSignedHash = null,
            )
    }

    /**
     * Unlike the two failure reports, this one attaches the session's file path and sends
     * dddIdentifier as the fleet-signed hash. Either may still be null if the session never got
     * one.
     */
    suspend fun reportSuccess(context: Context, sessionId: String) {
        val session = database.remoteDownloadSessionDao()
            .getSessionById(sessionId)

        if (session == null) {
            AppLogger.warn(
                "RemoteDownloadRepository",
                "can't update DDD file, because session $sessionId doesn't exist"
            )
            return
        }

        FleetControlRalbeVanRepository.getInstance(context)
            .postDownloadResult(
                context = context,
                sessionId = session.id,
                timestamp = Timestamp().withZone(ClockMode.getDefault()),
                sessionType = session.type,
                downloadResult = "success",
                flexboxSerialNumber = session.flexboxSerialNumber.orEmpty(),
                employeeIdentifier = session.employeeId ?: 0,
                vehicleIdentifier = session.vehicleId ?: 0,
                filePath = session.filePath,
                fleetSignedHash = session.dddIdentifier,
            )
    }

    /**
     * Fire and forget, like enqueueDownloads: the cast throws if the application is not a
     * D2TBaseApplication, and the request is handled later on the application scope.
     */
    fun enqueueRequest(context: Context, remoteDownloadRequest: RemoteDownloadRequest) {
        (context.applicationContext as D2TBaseApplication)
            .scope.launch {
                SessionEnqueuer(
                    remoteDownloadRequest,
                    repository = this@RemoteDownloadRepository
                ).invokeSuspend()
            }
    }

    /**
     * Null when no row has this id.
     */
    suspend fun findSession(sessionId: String): RemoteDownloadSession? =
        database.remoteDownloadSessionDao()
            .getSessionById(sessionId)?.toRemoteDownloadSession()

    /**
     * Returns null at the first missing piece: the server address preference, the vehicle id
     * preference, a numeric vehicle id, a successful API call, or the identifier in the response
     * body.
     */
    suspend fun fetchAuthenticationServer(service: RemoteDownloadService): RemoteDownloadAuthenticationServer? {
        val formatter = AppPreferences.dateTimeFormat
        val rawAuthenticationServerAddress =
            PreferencesUtil.getString2(service, "pref_remote_download_authentication_server_address")
        if (rawAuthenticationServerAddress.isNullOrEmpty()) {
            AppLogger.warn("RemoteDownloadRepository", "no authentication server assigned, pref is empty")
            return null
        }
        // prepare card chip identifier
        val rawVehicleId = PreferencesUtil.getString2(service, "PREF_VEHICLE_ID")
        if (rawVehicleId == null) {
            AppLogger.warn("RemoteDownloadRepository", "can't fetch card chip identifier, because vehicleId is null")
            return null
        }
        // A stored but non-numeric id such as "abc" ends here and logs the same message as a
        // missing one.
        val vehicleId = rawVehicleId.toLongOrNull()
        if (vehicleId == null) {
            AppLogger.warn("RemoteDownloadRepository", "can't fetch card chip identifier, because vehicleId is null")
            return null
        }
        // safeApiCall wraps the call in a response object, so a failed call is seen here through
        // isSuccessful and statusCode.
        val response = safeApiCall { dispatcher.getCardChipIdentifier(vehicleId) }
        if (!response.isSuccessful) {
            AppLogger.warn(
                "RemoteDownloadRepository",
                "failed getting card chip identifier, statusCode: ${response.statusCode}"
            )
            return null
        }
        // The response body is read as the card chip identifier string; a null body ends the
        // lookup.
        val cardChipRequest = response.data as String?
        if (cardChipRequest == null) {
            AppLogger.warn("RemoteDownloadRepository", "failed creating RemoteDownloadAuthenticationServer, because card chip identifier is missing")
            return null
        }
        // Pairs the address from preferences with the identifier fetched for this vehicle.
        return RemoteDownloadAuthenticationServer(rawAuthenticationServerAddress, cardChipIdentifier = cardChipRequest)
    }

    /**
     * Blocks are sorted by SID, then TREP, then wrap-around and block sequence counter, so the order
     * matches the block key and not the order in which rows were inserted.
     */
    suspend fun getDataBlocks(session: RemoteDownloadSession) =
        database.remoteDownloadDataBlockDao()
            .getBySessionId(session.id)
            .sortedWith(compareBy({ it.sid }, { it.trep }, { it.wrapAroundCounter }, { it.blockSequenceCounter }))

    suspend fun getNecessaryRequests(context: Context): List<RemoteDownloadRequest> {
        val formatter = AppPreferences.dateTimeFormat
        val rawVehicleId = PreferencesUtil.getString2(context, "PREF_VEHICLE_ID")
        // A missing or non-numeric id becomes 0, and either id being 0 returns the empty list
        // before any network call is made.
        val vehicleId = rawVehicleId?.toLongOrNull() ?: 0L
        val rawEmployeeId = PreferencesUtil.getString2(context, "PREF_EMPLOYEE_ID")
        val employeeId = rawEmployeeId?.toLongOrNull() ?: 0L
        val necessaryScanRequests = mutableListOf<RemoteDownloadRequest>()
        if (vehicleId == 0L || employeeId == 0L)
            return necessaryScanRequests
        val response = safeApiCall {
            dispatcher.getNecessaryDownloads(
                vehicleId,
                employeeId,
            )
        }
        // Only HTTP 200 with a body produces requests; any other status returns the empty list.
        // The list holds at most two entries: the mass request first, then the card request.
        if (
            response.statusCode == HttpURLConnection.HTTP_OK
            && response.data != null
        ) {
            (response.data as NecessaryDownloadsResponse?)?.mass?.let {
                if (it > 0) {
                    // mass is treated as seconds since the epoch. For example, 86400 becomes
                    // 86,400,000 ms, which is 2 January 1970 at 00:00 UTC; normalized then moves
                    // it to the start of that day in the default zone.
                    val millis = Timestamp(it * 1000L, ClockMode.getDefault())
                        .normalized()
                    // A zero or negative mass is ignored above, and a start later than now is
                    // logged and dropped rather than queued.
                    if (millis.isAfterNow()) {
                        AppLogger.errorMessage(
                            "RemoteDownloadRepository",
                            "can't enqueue mass download, because start ($millis) is after now"
                        )
                    } else {
                        necessaryScanRequests.add(
                            RemoteDownloadRequest.createMassRequest(
                                activitiesStart = millis,
                            )
                        )
                    }
                }
            }
            // The card flag must be exactly true; false or null adds nothing.
            if ((response.data as NecessaryDownloadsResponse?)?.card == true) {
                necessaryScanRequests.add(
                    RemoteDownloadRequest.createCardRequest()
                )
            }
        }
        return necessaryScanRequests
    }

    /**
     * Moves every stored session currently in the from state into the to state in one DAO call,
     * regardless of type.
     */
    suspend fun updateStates(from: RemoteDownloadSession.State, to: RemoteDownloadSession.State) =
        database.remoteDownloadSessionDao()
            .updateState(from.value, to.value)

    /**
     * Each null argument keeps the session's current value, so this method cannot clear a field
     * back to null.
     */
    suspend fun saveSession(
        session: RemoteDownloadSession,
        state: RemoteDownloadSession.State? = null,
        activitiesDate: Timestamp? = null,
        nextMessage: ValrotixMessage? = null,
        filePath: String? = null,
        dddIdentifier: String? = null,
        errorCount: Int? = null,
        flexboxSerialNumber: String? = null,
        employeeId: Long? = null,
        vehicleId: Long? = null,
    ): RemoteDownloadSession {
        // The activities date falls back from the argument to the session's current date, and then
        // to 0 when neither exists. Request messages are hex-encoded and joined with no separator.
        val entity = RemoteDownloadSessionEntity(
            session.id,
            session.receivedAt.millis,
            activitiesDate
                ?.millis
                ?: session.currentActivitiesDate
                ?.millis
                ?: 0,
            session.type.value,
            session.requestList.joinToString(
                separator = "",
                transform = { BaseMessage.toHexString(it.toByteArray()) }
            ),
            (state ?: session.state).value,
                (nextMessage ?: session.nextMessage)
                    ?.toBytes()
                    ?.let { BaseMessage.toHexString(it) },
            filePath ?: session.filePath,
            dddIdentifier ?: session.dddIdentifier,
            errorCount ?: session.errorCount,
            flexboxSerialNumber ?: session.flexboxSerialNumber,
            employeeId ?: session.employeeId,
            vehicleId ?: session.vehicleId,
        )
        // Writes the entity under the session's existing id.
        database.remoteDownloadSessionDao()
            .save(entity)
        // Callers should use the returned session, since it reflects the merged values that were
        // written, not the session they passed in.
        return entity.toRemoteDownloadSession()
    }

    /**
     * The count comes as a Flow from the DAO, keyed by the type's stored value.
     */
    fun countSessions(type: RemoteDownloadType): Flow<Int> =
        database.remoteDownloadSessionDao().countSessions(type.value)

    companion object {
        // Volatile makes an instance written inside the lock visible to another thread's unlocked
        // first read.
        @Volatile
        private var instance: RemoteDownloadRepository? = null

        /** The one repository, over the app's database and the vehicle data API. */
        @JvmStatic
        fun getInstance(context: Context): RemoteDownloadRepository =
            instance ?: synchronized(this) {
                // The second check inside the lock stops two racing threads from each building a
                // repository. The application context is passed, so no activity is held by the
                // singleton.
                instance ?: RemoteDownloadRepository(
                    AppDatabase.getInstance(context),
                    RealizationSyncService.getInstance().recordApi,
                    context.applicationContext
                ).also { instance = it }
            }
    }
}

/** A mass download's start moves to the start of its day, as createMassRequest's dates do. */
private fun Timestamp.normalized(): Timestamp = withTimeAtStartOfDay()
