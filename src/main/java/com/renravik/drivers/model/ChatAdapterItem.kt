/*
 * Describes one chat list entry whose type says whether its date or its chatMessage is meant; with
 * no arguments it is a date entry.
 */
package com.renravik.drivers.model

import org.joda.time.LocalDate

data class ChatAdapterItem(
    val type: Int = TYPE_DATE,
    val chatMessage: ChatMessage? = null,
    val date: LocalDate? = null,
    val selected: Boolean = false
)
{
    companion object {
        const val TYPE_DATE = 1
        const val TYPE_OUTGOING_MESSAGE = 2
        const val TYPE_INCOMING_MESSAGE = 3
    }
}
