/*
 * Serializable chat message record: type marks the direction and status tracks delivery or
 * reading, and both names and numbers are mutable. A new message defaults to outgoing and
 * inserted.
 */
package com.renravik.drivers.model

import java.io.Serializable

import org.joda.time.DateTime

data class ChatMessage(
    var id: Long = 0,

    var queuedMessageId: Long?,

    var externalId: String,

    var driverNumber: String,

    var content: String,

    var sender: String,

    var timeSent: DateTime,

    var type: Int = TYPE_OUTGOING,

    var status: Int = STATUS_OUTGOING_INSERTED

) : Serializable
{
    companion object {
        const val TYPE_OUTGOING = 0
        const val TYPE_INCOMING = 1

        /**
         * Statuses 0 to 2 apply to outgoing messages, and 3 and 4 to incoming ones.
         */
        const val STATUS_OUTGOING_INSERTED = 0 // Default
        const val STATUS_OUTGOING_SENT = 1
        const val STATUS_OUTGOING_RECIPIENT_READ = 2
        const val STATUS_INCOMING_RECEIVED = 3
        const val STATUS_INCOMING_READ = 4
    }
}
