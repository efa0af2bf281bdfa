/*
 * Adapts each value of one upstream flow for a downstream collector, with a fixed integer stage
 * choosing a single conversion for every value. The conversions unwrap store results, read
 * preference keys with defaults, map entities to models, group documents and filter messages by
 * type. An instance keeps no state besides its downstream collector and stage, so each incoming
 * value produces at most one emission, made inside the same emit call.
 */
package app.datastore

import androidx.datastore.preferences.core.Preferences
import app.message.BtBufferReplyMessage
import app.message.BtVersionMessage
import app.message.BufAmMessage
import app.message.ExtendedVersionMessage
import app.message.FmsConfigMessage
import app.message.FmsTriggersMessage
import app.message.PortDiagMessage
import app.message.SqTh1Message
import app.storage.ChatMessageEntity
import app.storage.QueuedApiRequestEntity
import app.storage.RemoteDownloadSessionEntity
import app.download.remote.DorretroRepository
import app.flags.FlagKeys
import app.dorretro.ConnectionState2
import com.renravik.drivers.ralbevan.domain.RalbeVanProcessor
import com.renravik.drivers.model.Document
import com.renravik.drivers.model.DocumentState
import kotlinx.coroutines.flow.FlowCollector

class TransformingCollector(private val downstream: FlowCollector<Any?>, private val stage: Int) : FlowCollector<Any?> {
    /**
     * Every branch casts to the type its stage expects, so a value of another type throws
     * ClassCastException and ends collection.
     */
    override suspend fun emit(value: Any?) {
        when (stage) {
            0 -> {
                // Both failure kinds rethrow their stored exception; a bug-state value throws
                // IllegalStateException through error.
                when (val r = value as StoreResult) {
                    is StoreCorruptionFailure -> throw r.finalException
                    is StoreFailure -> throw r.finalException
                    is CacheEmpty -> downstream.emit(r.data)
                    is StoreBugState -> error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                }
            }
        1 -> downstream.emit((value as QueuedApiRequestEntity).toQueuedApiRequest())
        // A missing key reads as false, so downstream gets false before anything is stored.
        2 -> downstream.emit((value as Preferences)[RalbeVanProcessor.IS_AUTHENTICATED_KEY] ?: false)
        3 -> downstream.emit((value as Preferences)[FlagKeys.CONNECTED_KEY] ?: false)
        4 -> downstream.emit((value as List<ChatMessageEntity>).map { it.toChatMessage() })
        // For example, three documents of two types become a map with two keys.
        5 -> downstream.emit(DocumentState((value as List<Document>).groupBy { it.documentType }))
        // A null entity stays null because of the safe call.
        6 -> downstream.emit((value as RemoteDownloadSessionEntity?)?.toRemoteDownloadSession())
        7 -> downstream.emit((value as RemoteDownloadSessionEntity?)?.toRemoteDownloadSession())
        // An absent status counts as code 1; if stateForCode gives null, error throws with that
        // code in the message.
        8 -> downstream.emit(ConnectionState2.stateForCode((value as Preferences)[DorretroRepository.statusKey] ?: 1) ?: error("unknown DorretroState ${(value as Preferences)[DorretroRepository.statusKey] ?: 1}"))
        9 -> downstream.emit((value as Preferences)[DorretroRepository.bufferCountKey] ?: 0)
        // Disconnected states are dropped without any emission.
        10 -> if ((value as ConnectionState2).connected) downstream.emit(value as ConnectionState2?)
        // From here, odd stages keep only one message type and drop the rest, while even stages
        // pass every value, null included.
        11 -> if (value is BtVersionMessage) downstream.emit(value as BtVersionMessage?)
        12 -> downstream.emit(value)
        13 -> if (value is SqTh1Message) downstream.emit(value as SqTh1Message?)
        14 -> downstream.emit(value)
        15 -> if (value is PortDiagMessage) downstream.emit(value as PortDiagMessage?)
        16 -> downstream.emit(value)
        17 -> if (value is BufAmMessage) downstream.emit(value as BufAmMessage?)
        18 -> downstream.emit(value)
        19 -> if (value is ExtendedVersionMessage) downstream.emit(value as ExtendedVersionMessage?)
        20 -> downstream.emit(value)
        21 -> if (value is PortDiagMessage) downstream.emit(value as PortDiagMessage?)
        22 -> downstream.emit(value)
        23 -> if (value is BufAmMessage) downstream.emit(value as BufAmMessage?)
        24 -> downstream.emit(value)
        25 -> if (value is FmsTriggersMessage) downstream.emit(value as FmsTriggersMessage?)
        26 -> downstream.emit(value)
        27 -> if (value is BtBufferReplyMessage) downstream.emit(value as BtBufferReplyMessage?)
        // Any stage above 28 or below 0 reaches the final branch, which keeps only
        // FmsConfigMessage values.
        28 -> downstream.emit(value)
            else -> if (value is FmsConfigMessage) downstream.emit(value as FmsConfigMessage?)
        }
    }
}
