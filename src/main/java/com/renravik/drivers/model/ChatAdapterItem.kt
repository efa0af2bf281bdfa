package com.renravik.drivers.model

import zk.n_2

data class ChatAdapterItem(
    val type: Int = TYPE_DATE,
    val chatMessage: ChatMessage? = null,
    val date: n_2? = null,
    val selected: Boolean = false
)
{
    /**
     * Item kinds for the chat list; a date header carries only date, messages carry chatMessage.
     */
    companion object {
        const val TYPE_DATE = 1
        const val TYPE_OUTGOING_MESSAGE = 2
        const val TYPE_INCOMING_MESSAGE = 3
    }
}
