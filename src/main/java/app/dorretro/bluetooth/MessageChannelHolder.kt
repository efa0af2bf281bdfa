/*
 * Both lateinit fields must be set before use; flow returns events itself, typed so that observers
 * cannot emit.
 */
package app.dorretro.bluetooth

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** The lines a DorretroDongle receives, as a hot flow for its observers. */
class MessageChannelHolder {

    lateinit var dongle: DorretroDongle

    lateinit var events: MutableSharedFlow<String>

    val flow: SharedFlow<String>
        get() = events
}
