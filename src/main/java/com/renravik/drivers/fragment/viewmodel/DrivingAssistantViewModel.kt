/*
 * Turns one message flow and the remote-download repository state into LiveData for the UI, split
 * by message type, with each FMS1 message also giving a formatted last-update time.
 */
package com.renravik.drivers.fragment.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.lifecycle.asLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.download.remote.DorretroRepository
import app.message.DapLedsMessage
import app.message.Fms1Message
import app.remotedownload.RemoteDownloadService
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import kotlinx.coroutines.flow.filterIsInstance

class DrivingAssistantViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Built once and reused for every update, giving day-month-year with a 24-hour clock.
     */
    private val dateTimeFormatter = DateTimeFormat.forPattern("dd-MM-yyyy HH:mm:ss")
    private val broadcastManager = LocalBroadcastManager.getInstance(application)
    private val messages = RemoteDownloadService.messageFlow

    /**
     * Collection starts with the first active observer and stops shortly after the last one
     * leaves.
     */
    val dapLeds = messages
        .filterIsInstance<DapLedsMessage>()
        .asLiveData()

    val fms1 = messages
        .filterIsInstance<Fms1Message>()
        .asLiveData()

    val dorretroStatus = DorretroRepository.getRepository(getApplication())
        .createStateFlow()
        .asLiveData()

    // Timestamp of the latest FMS1 message, shown in the system default zone
    val lastUpdate: LiveData<String> = fms1.map {
        // Read for each message, so a change of the device zone shows from the next FMS1 update
        // on.
        val zone = DateTimeZone.getDefault()
        it.timestamp.withZone(zone).toString(dateTimeFormatter)
    }
}
