/*
 * Puts the app-state API and two local app-state jobs behind one shared repository, so each
 * returns an outcome value instead of throwing. getAppState and uploadAppState call the API and
 * map status codes and exceptions onto the GetAppState and UploadAppState result types. They log
 * IOException with the last AppLog flag false and other exceptions with it true. sendAppState and
 * fetchAppState run their work on Dispatchers.IO and catch any throw in a Result.
 */
package app.chat

import android.content.Context
import app.network.api.AppStateApi
import com.renravik.drivers.activity.UploadAppStateActivity
import com.renravik.drivers.net.ApiService
import com.renravik.drivers.model.AppState
import com.renravik.drivers.model.Employee
import com.renravik.drivers.net.model.UploadAppStatePayload
import com.renravik.drivers.util.AppLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException

class AppStateRepository(private val api: AppStateApi) {
    /**
     * Restores the given state through AppStateRestorer and does not call the API; any exception
     * becomes Result.failure.
     */
    suspend fun sendAppState(context: Context, state: AppState, employee: Employee): Result<Boolean> =
        withContext(Dispatchers.IO) {
            runCatching {
                AppStateRestorer(context, state, employee).restore()
            }
        }

    suspend fun getAppState(employee: Employee): GetAppState {
        try {
            val response = api.getAppState(employee.id)
            if (!response.isSuccessful) {

                // A 404 means the server holds no state, so it maps to NoAppState; any other
                // failing code, e.g. 500, becomes ErrorResult.
                return if (response.code() == 404) NoAppState
                else ErrorResult(RuntimeException("response code: ${response.code()}"))
            }


            // A successful response with a null body is also treated as NoAppState.
            return response.body()?.let { body ->
                AppStateResult(
                    AppState(
                        body.record.driverId,
                        body.record.uploadedAt,
                        body.data
                    )
                )
            } ?: NoAppState

        } catch (e: IOException) {
            AppLog.exception("AppStateRepository", "failed getting app state for ${employee.id}", e, false)
            // Connection failures give EmptyResult, while other exceptions give ErrorResult.
            return EmptyResult()
        } catch (e: Exception) {
            AppLog.exception("AppStateRepository", "failed getting app state for ${employee.id}", e, true)
            return ErrorResult(e)
        }
    }

    suspend fun uploadAppState(state: AppState): UploadAppState {
        return try {
            val response = api.uploadAppState(
                UploadAppStatePayload(
                    state.driverId,
                    state.timestamp,
                    state.data
                )
            )
            // A non-success status maps to NoDocumentsResult, while an IOException maps to
            // QueuedResult, so callers can tell a rejected request from a failed connection.
            if (response.isSuccessful) IdleResult.instance
            else {
                RuntimeException("request finished with status code ${response.code()}")
                NoDocumentsResult()
            }
        } catch (e: IOException) {
            AppLog.exception("AppStateRepository", "failed uploading app state", e, false)
            QueuedResult
        } catch (e: Exception) {
            AppLog.exception("AppStateRepository", "failed uploading app state", e, true)
            NoDocumentsResult()
        }
    }

    /**
     * Collection is done by the given activity on the IO dispatcher; any throw becomes
     * Result.failure.
     */
    suspend fun fetchAppState(activity: UploadAppStateActivity, employee: Employee): Result<AppState> =
        withContext(Dispatchers.IO) {
            runCatching {
                activity.collectAppState(employee)
            }
        }

    companion object {
        @Volatile
        private var instance: AppStateRepository? = null

        /**
         * The one repository of the app, on the app-state endpoints of the client service.
         */
        @JvmStatic
        fun getInstance(): AppStateRepository =
            instance ?: synchronized(this) {
                // Built once on ApiService.getAppStateApi() and shared after that.
                instance ?: AppStateRepository(ApiService.getAppStateApi()).also { instance = it }
            }
    }
}
