/*
 * Shows when the driver card and the Dorretro unit were last downloaded, and lets the user queue
 * new remote downloads of either type. The card id and the serial number come from preference
 * LiveData. Each one is switchMapped into a lookup on the realization sync service, which yields
 * either a local-time string or the "never" label. The queue flags map session counts from the
 * download repository into booleans. The enqueue methods add a request in viewModelScope and then
 * show a toast.
 */
package com.renravik.drivers.fragment.viewmodel

import android.app.Application
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.renravik.drivers.dorretro.download.model.RemoteDownloadRequest
import com.renravik.drivers.dorretro.download.model.RemoteDownloadType
import com.renravik.drivers.util.AppSettings
import com.renravik.drivers.util.BooleanPreference
import app.download.remote.RemoteDownloadRepository
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.map
import nl.filogic.drivers.R
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import app.webservice.RealizationSyncService

/**
 * Exposes driver-card and mass download state for the valrotix screen, backed by shared
 * preferences, the realization sync service and the remote download queue.
 */
class TachoDownloadViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Single shared service instance that both last-download lookups query.
     */
    internal val fleetControlApiRepository = RealizationSyncService.getInstance()
    private val remoteDownloadRepository = RemoteDownloadRepository.getInstance(application)

    /**
     * Stored driver card id. Each change restarts the lastCardDownload lookup below.
     */
    val cardNumber: LiveData<String?> = preferenceFlow(
        application,
        "PREF_DRIVER_CARD1_ID"
    ).asLiveData()

    val dorretroId: LiveData<String?> = preferenceFlow(
        application,
        "PREF_DORRETRO_SERIAL_NUMBER"
    ).asLiveData()

    val isDebug: LiveData<Boolean> = BooleanPreference(
        context = application, key = "pref_debugscreen"
    ).asLiveData()

    /**
     * switchMap drops the previous inner liveData and starts a new one each time the card id
     * changes. A null or empty id emits "never" without calling the service.
     */
    val lastCardDownload: LiveData<String> = cardNumber.switchMap {
        if (it.isNullOrEmpty()) {
            liveData {
                emit(application.getString(R.string.never))
            }
        } else {
            liveData {
                // Runs inside the liveData coroutine builder. A null response and a response with
                // a null lastDownload both end in "never".
                val lastDownLoad = fleetControlApiRepository.requestData(it)?.lastDownload
                if (lastDownLoad == null)
                    emit(application.getString(R.string.never))
                else
                    emit(formatLastDownloadDateTime(lastDownLoad))
            }
        }
    }

    /**
     * Same as lastCardDownload, but keyed by the Dorretro serial number instead of the card id.
     */
    val lastMassDownload: LiveData<String> = dorretroId.switchMap {
        if (it.isNullOrEmpty()) {
            liveData {
                emit(application.getString(R.string.never))
            }
        } else {
            liveData {
                val lastDownLoad = fleetControlApiRepository.requestData(it)?.lastDownload
                if (lastDownLoad == null)
                    emit(application.getString(R.string.never))
                else
                    emit(formatLastDownloadDateTime(lastDownLoad))
            }
        }
    }

    // true while at least one session of the given type is queued
    val hasMassDownloadInQueue = remoteDownloadRepository
        .countSessions(RemoteDownloadType.MASS)
        .map {
            // A count of 0 gives false, and a count of 3 gives true.
            it > 0
        }
        .asLiveData(context = Dispatchers.Default)

    /**
     * asLiveData collects the count flow on Dispatchers.Default, and only while the LiveData has
     * active observers.
     */
    val hasCardDownloadInQueue = remoteDownloadRepository
        .countSessions(RemoteDownloadType.CARD)
        .map {
            it > 0
        }
        .asLiveData(context = Dispatchers.Default)

    /**
     * withZone keeps the same instant and only changes the zone it is shown in. For example, 10:00
     * UTC on a device in a UTC+2 zone is formatted as 12:00 by AppSettings.dateTimeFormatter.
     */
    internal fun formatLastDownloadDateTime(lastDownload: DateTime): String {
        return lastDownload.withZone(DateTimeZone.forID(TimeZone.getDefault().id))
            .toString(AppSettings.dateTimeFormatter)
    }

    fun cancelCardDownload() {
        remoteDownloadRepository.enqueueDownloads(getApplication(), RemoteDownloadType.CARD)
    }

    fun cancelMassDownload() {
        remoteDownloadRepository.enqueueDownloads(getApplication(), RemoteDownloadType.MASS)
    }

    fun enqueueCardDownload() {
        // The coroutine belongs to viewModelScope. If the view model is cleared before
        // enqueueRequest returns, the work is cancelled and no toast is shown.
        viewModelScope.launch {
            remoteDownloadRepository.enqueueRequest(
                getApplication(),
                RemoteDownloadRequest.createCardRequest()
            )
            // The toast is shown only after enqueueRequest has returned, and on the main thread,
            // as Toast requires.
            withContext(Dispatchers.Main) {
                Toast.makeText(
                    getApplication(),
                    "Download in queue gezet",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    fun enqueueMassDownload() {
        // Same flow as enqueueCardDownload, but with a mass request.
        viewModelScope.launch {
            remoteDownloadRepository.enqueueRequest(
                getApplication(),
                RemoteDownloadRequest.createMassRequest()
            )
            withContext(Dispatchers.Main) {
                Toast.makeText(
                    getApplication(),
                    "Download in queue gezet",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }
}
