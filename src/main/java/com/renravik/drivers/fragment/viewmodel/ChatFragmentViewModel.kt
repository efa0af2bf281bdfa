/*
 * Keeps the chat screen's state for a fragment as flows. A collector started at construction turns
 * each message list from the repository into adapter rows grouped by date. A selection list of
 * messages, changed by clicks, feeds the flags that show or hide the selection actions. Copy and
 * info events go out as one-shot shared flows. Sending, deleting and marking read go through the
 * repository on the IO dispatcher, and a send flag stops overlapping sends.
 */
package com.renravik.drivers.fragment.viewmodel

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.renravik.drivers.model.ChatAdapterItem
import com.renravik.drivers.model.ChatMessage
import com.renravik.drivers.model.ReadReceipt
import com.renravik.drivers.util.AppSettings
import com.renravik.drivers.util.D2TApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import app.chat.ChatMessageRepository

class ChatFragmentViewModel(private val app: Application) :
    AndroidViewModel(app) {

    /**
     * Set to true when a send coroutine starts and cleared by that job's completion handler, so
     * sendMessage ignores calls while a send is still running.
     */
    private var sendBlock: Boolean = false

    init {
        val dataDatabase = (app as D2TApplication)
    }

    /**
     * Every read and write of messages goes through this repository, and so does the live message
     * stream collected below.
     */
    var chatRepository: ChatMessageRepository = AppSettings.getChatRepository(app)
    /**
     * The same list instance is changed in place by onChatMessageClicked and resetMessages, then
     * passed back through setSelectedItems.
     */
    private val _selectedItemsIds = MutableStateFlow(mutableListOf<ChatMessage>())
    private val _sizeOfSelection = MutableStateFlow(0)
    private val _selectionActive: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val _showMessageInput = MutableStateFlow(true)
    private val _showInfoButton = MutableStateFlow(false)
    private val _showScrollDownToBottomButton = MutableStateFlow(false)
    private val _input = MutableStateFlow("")
    /**
     * These shared flows have no replay, so an event emitted while nothing is collecting is
     * dropped and never redelivered.
     */
    private val _activeMessageForCopy = MutableSharedFlow<ChatMessage?>()
    private val _activeMessageForInfo = MutableSharedFlow<Pair<ChatMessage, List<ReadReceipt>>?>()
    /**
     * Three places replace this whole list: the repository collector, onChatMessageClicked and
     * resetMessages.
     */
    val _chatAdapterItems = MutableStateFlow<List<ChatAdapterItem>>(emptyList())
    private val maxLength = 99999999

    init {
        // keep the adapter items in sync with the stored messages of the driver
        viewModelScope.launch(Dispatchers.IO) {
            // collectLatest cancels a transform that is still running when a newer message list
            // arrives, so only the newest list is emitted.
            chatRepository.observeMessages(app).collectLatest {
                _chatAdapterItems.emit(transformChatsToAdapterItems(it))
            }
        }
    }

    private val selectedItemsIds: StateFlow<MutableList<ChatMessage>>
        get() = _selectedItemsIds

    val activeMessageForCopy: SharedFlow<ChatMessage?>
        get() = _activeMessageForCopy
    val activeMessageForInfo: SharedFlow<Pair<ChatMessage, List<ReadReceipt>>?>
        get() = _activeMessageForInfo

    val chatAdapterItems: StateFlow<List<ChatAdapterItem>>
        get() = _chatAdapterItems

    val selectionActive: StateFlow<Boolean>
        get() = _selectionActive

    val showInfoButton: StateFlow<Boolean>
        get() = _showInfoButton

    val sizeOfSelection: StateFlow<Int>
        get() = _sizeOfSelection

    val input: StateFlow<String>
        get() = _input

    val showMessageInput: StateFlow<Boolean>
        get() = _showMessageInput
    val showScrollDownToBottomButton: StateFlow<Boolean>
        get() = _showScrollDownToBottomButton

    private fun removeSelection() {
        setSelectedItems(mutableListOf())
    }

    /**
     * All the selection flags come from one list. One selected message gives selection active,
     * info button shown and size 1. Two give the info button hidden and size 2. None gives both
     * flags false and size 0.
     */
    private fun setSelectedItems(selectedItems: List<ChatMessage>) {
        viewModelScope.launch {
            _selectionActive.emit(selectedItems.isNotEmpty())
            _showInfoButton.emit(selectedItems.size == 1)
            _selectedItemsIds.emit(selectedItems as MutableList<ChatMessage>)
            _sizeOfSelection.emit(selectedItems.size)
        }
    }

    /**
     * Each row's selected flag is read from the current selection, so a rebuild keeps the
     * highlighted rows. Example: messages at 09:00 and 14:00 on one day and 08:00 on the next give
     * five items: two messages, a header, one message, a header.
     */
    fun transformChatsToAdapterItems(chatMessages: List<ChatMessage>): List<ChatAdapterItem> {
        val dateToItemsMap =
            chatMessages.sortedBy { it.timeSent }.groupBy {
                // groupBy keeps keys in the order it first meets them, so the sorted input gives
                // dates in ascending order.
                it.timeSent.toLocalDate()
            }
        // messages are sorted by timeSent from low to high; each date header follows the messages of its date
        return dateToItemsMap.map { (date, messagesForDate: List<ChatMessage>) ->
            (messagesForDate.map {
                ChatAdapterItem(
                    if (it.type == 0) 2 else 3,
                    chatMessage = it,
                    selected = selectedItemsIds.value.contains(it)
                )
            } + ChatAdapterItem(
                1,
                date = date
            )).toList()
        }.flatten()
    }

    fun copyToClipBoard() {
        viewModelScope.launch {
            // first() throws NoSuchElementException when the selection is empty, so call this only
            // while a message is selected.
            _activeMessageForCopy.emit(_selectedItemsIds.value.first())
        }
    }

    fun deleteSelectedMessages(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            chatRepository.deleteMessages(context, selectedItemsIds.value)
            // The selection is cleared only after the repository delete returns.
            removeSelection()
        }
    }

    fun displayInfoOfSelectedMessage() {
        viewModelScope.launch(Dispatchers.IO) {
            // This also needs a non-empty selection; only the first selected message is used.
            val selectedChatMessage = selectedItemsIds.value.first()
            val chatMessageWithReadReceipts = chatRepository.getMessageWithReadReceipts(
                selectedChatMessage.id
            )

            // Turns each stored receipt's timestamp into a Joda DateTime for the info event.
            val chatMessagesReadReceipts =
                chatMessageWithReadReceipts.readReceipts.map {
                    ReadReceipt(
                        it.id,
                        it.plannerName,
                        it.parentId,
                        DateTime(it.timestamp)
                    )
                }
            _activeMessageForInfo.emit(
                Pair(
                    chatMessageWithReadReceipts.chatMessage.toChatMessage(), chatMessagesReadReceipts
                )
            )
            // After the info event is published, this clears the selection and rebuilds the rows
            // from the stored messages.
            resetMessages()
        }
    }

    fun markMessageAsRead(context: Context, chatMessage: ChatMessage) {
        viewModelScope.launch(Dispatchers.IO) {
            // Only status 3 messages are marked and broadcast; a message with any other status
            // changes nothing.
            if (chatMessage.status == 3) {
                chatRepository.markAsRead(context, chatMessage)

                LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(Intent("nl.filogic.drivers.ACTION_UPDATE_MESSAGES"))
            }

        }
    }

    /**
     * If the message has no adapter row, the coroutine returns early and the selection stays as it
     * was. Otherwise the row is swapped for a copy with the opposite flag at the same index, so
     * its position does not change.
     */
    fun onChatMessageClicked(chatMessage: ChatMessage) {
        viewModelScope.launch(Dispatchers.IO) {
            val copy = chatAdapterItems.value.toMutableList()
            val chatAdapterItem = _chatAdapterItems.value.find {
                it.chatMessage?.id == chatMessage.id
            } ?: return@launch
            val indexOf = _chatAdapterItems.value.indexOf(chatAdapterItem)
            val newItem = chatAdapterItem.copy(selected = !chatAdapterItem.selected)
            copy.remove(chatAdapterItem)
            copy.add(indexOf, newItem)
            _chatAdapterItems.emit(copy)

            // contains and remove depend on ChatMessage equality, not on id, unlike the row lookup
            // above.
            if (selectedItemsIds.value.contains(chatMessage)) {
                selectedItemsIds.value.remove(chatMessage)
            } else {
                selectedItemsIds.value.add(chatMessage)
            }
            setSelectedItems(selectedItemsIds.value)
        }
    }

    fun onInputChanged(input: CharSequence) {
        viewModelScope.launch {
            _input.emit(input.toString())
        }

    }

    fun resetMessages() {
        viewModelScope.launch(Dispatchers.IO) {
            // Emptying the list before the rebuild makes every rebuilt row unselected.
            selectedItemsIds.value.clear()
            setSelectedItems(selectedItemsIds.value)

            val list = transformChatsToAdapterItems(
                chatRepository.getStoredMessages(app)
            )

            _chatAdapterItems.emit(list)
        }
    }

    fun sendMessage(context: Context) {
        val inputMessage: String = _input.value
        // Blank or whitespace-only input is ignored, and so is a call while a send is running. The
        // untrimmed text is what gets sent.
        if (inputMessage.trim().isEmpty() || sendBlock) {
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            sendBlock = true
            chatRepository.sendMessage(context, inputMessage)

            // empty input
            _input.emit("")
        }.invokeOnCompletion {
            // invokeOnCompletion runs after success, failure or cancellation, so the send flag is
            // always released.
            setSendBlock(false)
        }
    }

    fun setScrollDownToBottomButtonVisible(visible: Boolean) {
        viewModelScope.launch {
            _showScrollDownToBottomButton.emit(visible)
        }
    }


    fun toggleShowMessageInput(showInput: Boolean) {
        viewModelScope.launch {
            _showMessageInput.emit(showInput)
        }
    }

    fun getMaxLength(): Int {
        return maxLength
    }

    /**
     * Gives the fragment read access to whether a send is in progress.
     */
    fun getSendBlock(): Boolean {
        return sendBlock
    }

    fun setSendBlock(sendBlock: Boolean) {
        this.sendBlock = sendBlock
    }
}
