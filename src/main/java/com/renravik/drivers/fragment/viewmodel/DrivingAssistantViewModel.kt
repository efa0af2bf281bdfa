package com.renravik.drivers.fragment.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.asLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.download.remote.DorretroRepository
import app.message.DapLedsMessage
import app.message.Fms1Message
import app.remotedownload.DorretroServiceBase
import el.c_2
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import zk.h_2

class DrivingAssistantViewModel(application: Application) : AndroidViewModel(application) {

    private val dateTimeFormatter = c_2.b("dd-MM-yyyy HH:mm:ss")
    private val broadcastManager = LocalBroadcastManager.getInstance(application)
    private val messages = DorretroServiceBase.messageFlow

    /**
     * asLiveData collects the shared message flow only while these LiveData have active observers,
     * so messages arriving with no observer are not delivered here.
     */
    val dapLeds = messages
        .filterIsInstance<DapLedsMessage>()
        .asLiveData()

    val fms1 = messages
        .filterIsInstance<Fms1Message>()
        .filter { !it.isFiltered() }
        .asLiveData()

    val dorretroStatus = DorretroRepository.getInstance(getApplication())
        .createStateFlow()
        .asLiveData()

    // Timestamp of the latest FMS1 message, shown in the system default zone
    val lastUpdate: LiveData<String> = Transformations.map(fms1) {
        // The zone is fetched again for each message, so a zone change applies from the next
        // update onward.
        val zone = h_2.g()
        it.timestamp.P(zone).k(dateTimeFormatter)
    }
}
