/*
 * Shows one chat message as an overlay for each start request. onStartCommand reads the message id
 * and checks that drawing over other apps is allowed. It then loads the message on the IO
 * dispatcher, closes any overlay still open, and launches the show-message coroutine in the
 * service's lifecycle scope. overlayView is the shared handle to what is on screen, and it is
 * closed again when the service is destroyed.
 */
package com.renravik.drivers.service

import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import app.callback.ShowMessageCoroutine
import app.chat.ChatMessageRepository
import app.overlay.MessageOverlayView
import com.renravik.drivers.util.AppLog
import com.renravik.drivers.util.AppSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Pops a new chat message up over other apps (the chat's message overlay): started by the chat
 * repository with the message's id (EXTRA_MSG_ID) when the app is not in front or the driver
 * asked for pop-ups. One message is shown at a time; a new start replaces the old overlay, and
 * the overlay's "view" button opens the inbox (ACTION_OPEN_INBOX), which stops this service.
 */
class OverlayMessageServiceKt : LifecycleService() {

    lateinit var chatRepository: ChatMessageRepository
    @JvmField var overlayView: MessageOverlayView? = null

    override fun onCreate() {
        super.onCreate()
        chatRepository = AppSettings.getChatRepository(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // A missing intent or extra gives -1, which the check below treats as no message.
        val messageId = intent?.getLongExtra("nl.filogic.drivers.EXTRA_MSG_ID", -1L) ?: -1L
        // Drawing over other apps needs the driver's permission from API 23 on.
        if (messageId >= 0 && (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(this))) {
            lifecycleScope.launch {
                // Looked up by id off the main thread; an unknown id shows an empty overlay.
                val entity = withContext(Dispatchers.IO) { chatRepository.chatMessageDao.findById(messageId) }
                // The close comes after the lookup, so the old overlay stays on screen until the
                // new message has been loaded.
                overlayView?.close()
                // The view is made on the main thread by the app's show-message coroutine.
                @Suppress("UNCHECKED_CAST")
                launch(block = ShowMessageCoroutine(this@OverlayMessageServiceKt, entity?.toChatMessage(), VIEW_TARGET, null) as suspend CoroutineScope.() -> Unit)
            }
        } else {
            AppLog.debug("OverlayMessageService", "no message overlay for message $messageId")
        }
        // With START_NOT_STICKY the system does not restart a killed service, so no overlay comes
        // back without a new start request.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // Closing and clearing the handle here keeps an overlay from outliving the service.
        overlayView?.close()
        overlayView = null
        super.onDestroy()
    }

    companion object {
        /** The action the overlay's view button opens the app with: the inbox. */
        const val VIEW_TARGET = "nl.filogic.drivers.ACTION_OPEN_INBOX"
    }
}
