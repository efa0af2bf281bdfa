package app.chat

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Pair
import com.renravik.drivers.activity.MainActivity
import com.renravik.drivers.model.ChatMessage
import com.renravik.drivers.model.ReadReceipt
import com.renravik.drivers.room.AppDatabase
import com.renravik.drivers.service.OverlayMessageServiceKt
import com.renravik.drivers.util.D2TApplication
import com.renravik.drivers.util.D2TBaseApplication
import com.renravik.drivers.util.PreferencesUtil
import e0.ApiErrorLogInsertCallable
import gl.o0_2
import app.core3.NotificationHelper
import java.util.LinkedList
import kotlinx.coroutines.launch
import nl.filogic.drivers.R
import ok.g_2
import app.db.sessions.ChatMessageDao
import app.db.sessions.ComponentHolder
import app.storage.ChatMessageEntity
import app.storage.PlannerEntity
import c1.f0_2
import c1.h0_2
import c1.j0_2

abstract class ChatMessageRepository(context: Context) {
    val chatMessageDao: ChatMessageDao
    val readReceiptDao: ComponentHolder

    abstract fun bindService(context: Service, overlayMessageService: Any)

    abstract fun showMessageOverlay(context: Context, message: ChatMessage)

    companion object {
        val DATE_FORMAT = el.c_2.b("yyyy-MM-dd HH:mm:ss")
    }

    init {
        val db = AppDatabase.getInstance(context)
        chatMessageDao = db.remoteDownloadSessionDao()
        readReceiptDao = db.cloudCommandDao()
    }

    /**
     * Stores an incoming message as type 1, status 3 and returns it carrying the row id from the
     * insert; a missing driver number is stored as an empty string.
     */
    fun createOutgoingMessage(context: Context, externalId: String, content: String?, sender: String, timeSent: zk.b_2): ChatMessage {
        val driverNumber = PreferencesUtil.getString(context, "PREF_DRIVER_NR") ?: ""
        var msg = ChatMessage(
            id = 0L,
            queuedMessageId = null,
            externalId = externalId,
            content = content,
            driverNumber = driverNumber,
            sender = sender,
            timeSent = timeSent,
            type = 1,
            status = 3
        )
        msg = msg.copy(id = chatMessageDao.insert(ChatMessageEntity(
            msg.id, msg.queuedMessageId, msg.externalId, msg.driverNumber,
            msg.content, msg.sender, msg.timeSent.a, msg.type, msg.status
        )))
        return msg
    }

    /**
     * Stores a message written on this device as type 0, status 0 with an empty external id; the
     * sender falls back to the R.string.me text when no driver name is saved.
     */
    fun createLocalMessage(context: Context, queuedMessageId: Long?, message: String): ChatMessage {
        val driverNumber = PreferencesUtil.getString(context, "PREF_DRIVER_NR") ?: ""
        var driverName = PreferencesUtil.getString(context, "PREF_DRIVER_NAME")
        if (driverName == null) {
            driverName = context.getString(R.string.me)
        }
        var msg = ChatMessage(
            id = 0L,
            queuedMessageId = queuedMessageId,
            externalId = "",
            driverNumber = driverNumber,
            content = message,
            sender = driverName,
            timeSent = zk.b_2(),
            type = 0,
            status = 0
        )
        msg = msg.copy(id = chatMessageDao.insert(ChatMessageEntity(
            msg.id, msg.queuedMessageId, msg.externalId, msg.driverNumber,
            msg.content, msg.sender, msg.timeSent.a, msg.type, msg.status
        )))
        return msg
    }

    /**
     * Sets the message with this external id to status 2 before the receipt row is written; the
     * receipt starts with id 0.
     */
    suspend fun insertReadReceipt(externalId: Long, sender: String, timeSent: zk.b_2) {
        val receipt = ReadReceipt(0L, sender, externalId, timeSent)
        val plannerEntity = PlannerEntity(receipt.id, receipt.messageId, receipt.timeRead.a, receipt.plannerName)
        chatMessageDao.updateStatus(2, externalId)
        com.bumptech.glide.d_2.k(readReceiptDao.primary, ApiErrorLogInsertCallable(5, readReceiptDao, plannerEntity))
    }

    /**
     * Binds 1 and the id to the pooled statement, runs it inside a transaction that is always
     * ended, and always hands the statement back to the pool, even when execution throws.
     */
    fun deleteMessageById(id: Long) {
        val dao = chatMessageDao
        dao.database.b()
        val acquire = dao.statementPool.c()
        acquire.i0(1, 1L)
        acquire.i0(2, id)
        try {
            dao.database.c()
            try {
                acquire.D()
                dao.database.p()
            } finally {
                dao.database.f()
            }
        } finally {
            dao.statementPool.j(acquire)
        }
    }

    open suspend fun deleteMessages(context: Context, messages: List<ChatMessage>) {
        chatMessageDao.deleteMessages(messages.map { it.id })
    }

    /**
     * Both lookups filter on the saved driver number, which may be null; the result list is sized
     * to the entity count.
     */
    fun getStoredMessages(context: ContextWrapper): ArrayList<ChatMessage> {
        val driverNumber = PreferencesUtil.getString(context, "PREF_DRIVER_NR")
        val entities = chatMessageDao.getMessages(driverNumber)
        return entities.mapTo(ArrayList(entities.size)) { it.toChatMessage() }
    }

    fun getMessagesForDriver(context: Context): ArrayList<ChatMessage> {
        val entities = NotificationHelper.getMessageEntities(chatMessageDao, PreferencesUtil.getString(context, "PREF_DRIVER_NR"))
        return entities.mapTo(ArrayList(entities.size)) { it.toChatMessage() }
    }

    abstract fun handleIncomingMessage(context: Context, message: String)

    /**
     * Returns at once; handleIncomingMessage runs later in the application scope, so the caller
     * never sees its result or failure.
     */
    fun notifyMessageAsync(context: Context, message: String) {
        (context.applicationContext as D2TApplication).scope.launch {
            handleIncomingMessage(context, message)
        }
    }

    /**
     * Raises the unread count, rebuilds the pending list from the driver's stored messages, posts
     * notification 1, and starts the overlay when popups are enabled or the app is in the
     * background.
     */
    fun showNewMessageNotification(context: Context, chatMessage: ChatMessage) {
        D2TBaseApplication.unreadCount++
        D2TBaseApplication.pendingNotifications = LinkedList()
        getMessagesForDriver(context)
            .map {
                Pair(it.id, it)
            }
            .forEach { D2TBaseApplication.pendingNotifications.add(it) }

        // Notification channels exist only from API 26, so older devices skip channel setup.
        if (Build.VERSION.SDK_INT >= 26) {
            o0_2.q()
            val channel = g_2.y()
            g_2.C(channel)
            g_2.D(channel)
            channel.setVibrationPattern(longArrayOf(2000L, 2000L))
            (context.getSystemService("notification") as NotificationManager?)?.createNotificationChannel(channel)
        }

        // The builder is created for the "data2track" channel; the vibration pattern is set here
        // as well as on the channel for devices below API 26.
        val title = context.getString(R.string.notification_chat_new_message_title)
        val builder = h0_2(context, "data2track")
        builder.u.icon = R.drawable.ic_stat_msg
        val tickerText = "$title: ${chatMessage.content}"
        builder.u.tickerText = h0_2.b(tickerText)
        builder.f = h0_2.b(chatMessage.content)
        builder.i = D2TBaseApplication.unreadCount
        builder.e = h0_2.b(title)
        builder.q = d1.l_2.getColor(context, R.color.primary)
        val alarmUri = Uri.parse("android.resource://" + context.packageName + "/2131820548")
        builder.f(alarmUri)
        builder.u.vibrate = longArrayOf(2000L, 2000L)
        builder.j = 2
        builder.o = "msg"
        com.bumptech.glide.d_2.w(context, D2TBaseApplication.unreadCount)
        // With more than one pending message, title and text are replaced by the app name and a
        // count summary, so one notification stands for all of them.
        if (D2TBaseApplication.pendingNotifications.size > 1) {
            val summary: j0_2 = f0_2(1)
            val st = context.getString(R.string.notification_chat_new_message_message)
            val format2 = String.format(st, D2TBaseApplication.unreadCount)
            summary.b = h0_2.b(context.getString(R.string.app_name))
            summary.c = h0_2.b(format2)
            summary.d = true
            builder.g(summary)
            builder.e = h0_2.b(context.getString(R.string.app_name))
            builder.f = h0_2.b(format2)
        }
        val i = Intent(context.applicationContext as D2TBaseApplication, MainActivity::class.java)
        i.action = "nl.filogic.drivers.ACTION_OPEN_INBOX"
        i.flags = 536870912
        var pendingFlags = 134217728
        // From API 23 the pending intent flags add the immutable flag to update-current.
        if (Build.VERSION.SDK_INT >= 23) {
            pendingFlags = 201326592
        }
        builder.g = PendingIntent.getActivity(context, 1, i, pendingFlags)
        val nm = context.getSystemService("notification") as NotificationManager
        nm.notify(1, builder.a())
        val dialogIntent = Intent("nl.filogic.drivers.ACTION_SHOW_MESSAGE_DIALOG")
        dialogIntent.putExtra("nl.filogic.drivers.EXTRA_CHAT_MESSAGE", chatMessage.id)
        r2.b_2.a(context).c(dialogIntent)
        // The running overlay service is stopped first so that the new start delivers this message
        // id.
        if (PreferencesUtil.getBoolean(context, "pref_message_popup", false) || !D2TBaseApplication.isAppInForeground) {
            context.stopService(Intent(context, OverlayMessageServiceKt::class.java))
            val overlayIntent = Intent(context, OverlayMessageServiceKt::class.java)
            overlayIntent.putExtra("nl.filogic.drivers.EXTRA_MSG_ID", chatMessage.id)
            overlayIntent.putExtra("nl.filogic.drivers.EXTRA_DRIVER_NUMBER", PreferencesUtil.getString(context, "PREF_DRIVER_NR"))
            context.startService(overlayIntent)
        }
    }
}
