/*
 * Gives the debug screen three streams: the repository's connection state with consecutive repeats
 * removed, the service's message flow unchanged, and a shared flow of screen events. refresh emits
 * an event without suspending. Only collectors that are already subscribed when it is emitted
 * receive it.
 */
package com.renravik.drivers.activity.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.connection.ConnectionState2
import app.download.remote.DorretroRepository
import app.message.BusMessage
import app.remotedownload.RemoteDownloadService
import com.renravik.drivers.model.DorretroMessageDetailCategory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * State of the Dorretro (Flexbox) debug screen: the dongle's connection state as the repository
 * stores it, every message the dongle sends, and the screen's own events (a refresh of a category).
 */
class DorretroDebugViewModel(application: Application) : AndroidViewModel(application) {

    // A plain flow, not stateIn(viewModelScope): the lifecycle-viewmodel-ktx on the class path
    // calls a ViewModel.getTag that the lifecycle-viewmodel beside it lacks (NoSuchMethodError).
    val dorretroState: Flow<ConnectionState2> = DorretroRepository.getInstance(application)
        .createStateFlow()
        .distinctUntilChanged()

    /** The parsed lines of the dongle, as RemoteDownloadService publishes them. */
    val messages: Flow<BusMessage> = RemoteDownloadService.messageFlow

    /**
     * No replay and eight extra buffer slots. With no subscriber, tryEmit drops the event. With
     * subscribers, tryEmit returns false once the buffer is full, and that result is not checked.
     */
    private val eventFlow = MutableSharedFlow<Event>(extraBufferCapacity = 8)
    val events: SharedFlow<Event> = eventFlow

    /** Asks the page of [category] to request its message again. */
    fun refresh(category: DorretroMessageDetailCategory) {
        eventFlow.tryEmit(Event.Refresh(category))
    }

    sealed class Event {
        data class Refresh(val category: DorretroMessageDetailCategory) : Event()
    }
}
