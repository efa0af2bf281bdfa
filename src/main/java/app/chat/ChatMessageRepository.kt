/*
 * Stores driver chat messages in a Room database through two DAOs taken from one AppDatabase
 * instance in the constructor. It turns incoming messages into a notification, a launcher badge
 * count, an in-app broadcast and an overlay popup. Subclasses supply how messages arrive, are sent
 * and are marked read. The shared methods build ChatMessage values, write them as
 * ChatMessageEntity rows and return a copy carrying the row id that insert reports. Reads are
 * scoped by the driver number kept in preferences, and onNewMessage changes counters held on the
 * application object; this class only ever raises the unread count.
 */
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
import android.app.NotificationChannel
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import me.leolin.shortcutbadger.ShortcutBadger
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import app.core3.NotificationHelper
import java.util.LinkedList
import kotlinx.coroutines.launch
import nl.filogic.drivers.R
import app.db.sessions.ChatMessageDao
import app.db.sessions.ReadReceiptDao
import app.storage.ChatMessageEntity
import app.storage.PlannerEntity

/**
 * Subclasses must implement onMessageReceived, markAsRead and sendMessage; the DAO fields are
 * assigned in this class's init block, which runs before any subclass initializer, so subclasses
 * can use them at construction.
 */
abstract class ChatMessageRepository(context: Context) {
    val chatMessageDao: ChatMessageDao
    val readReceiptDao: ReadReceiptDao
    /**
     * Returns the same DAO instance as chatMessageDao, not a separate connection.
     */
    val chatDao: ChatMessageDao get() = chatMessageDao

    abstract fun onMessageReceived(context: Service, message: Any)

    abstract fun markAsRead(context: Context, message: ChatMessage)

    companion object {
        // Joda formatters are immutable and thread-safe, so this one companion instance can be
        // shared by all callers.
        val timestampFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")
    }

    init {
        val db = AppDatabase.getInstance(context)
        chatMessageDao = db.chatMessageDao()
        readReceiptDao = db.readReceiptDao()
    }

    /**
     * Builds an incoming message with type 1 and status 3; a missing driver number preference is
     * stored as an empty string rather than null.
     */
    fun createMessage(context: Context, externalId: String, content: String, sender: String, timeSent: DateTime): ChatMessage {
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
        // The entity constructor is positional and takes driverNumber before content, unlike the
        // named ChatMessage call above; both are Strings, so swapping them would still compile.
        // timeSent is stored as epoch milliseconds.
        msg = msg.copy(id = chatMessageDao.insert(ChatMessageEntity(
            msg.id, msg.queuedMessageId, msg.externalId, msg.driverNumber,
            msg.content, msg.sender, msg.timeSent.millis, msg.type, msg.status
        )))
        return msg
    }

    /**
     * Builds an outgoing message stamped with the current time, type 0, status 0 and an empty
     * external id; the sender is the stored driver name or, when none is stored, the localized
     * "me" string.
     */
    fun saveOutgoingMessage(context: Context, queuedMessageId: Long?, message: String): ChatMessage {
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
            timeSent = DateTime(),
            type = 0,
            status = 0
        )
        msg = msg.copy(id = chatMessageDao.insert(ChatMessageEntity(
            msg.id, msg.queuedMessageId, msg.externalId, msg.driverNumber,
            msg.content, msg.sender, msg.timeSent.millis, msg.type, msg.status
        )))
        return msg
    }

    /**
     * Records that a sent message was read: a receipt row is inserted and the message matching
     * this external id, passed to the DAO as a String, gets status 2.
     */
    fun updateSentMessage(externalId: Long, sender: String, timeSent: DateTime) {
        val receipt = ReadReceipt(0L, sender, externalId, timeSent)
        val plannerEntity = PlannerEntity(receipt.id, receipt.messageId, receipt.timeRead.millis, receipt.plannerName)
        chatMessageDao.updateStatus(2, externalId.toString())
        readReceiptDao.insert(plannerEntity)
    }

    /**
     * Does not remove the row; it sets status 1 on the message with this id.
     */
    fun deleteMessageById(id: Long) {
        chatMessageDao.updateStatus(1, id)
    }

    /**
     * Removes all given messages in one DAO call keyed by their ids; open so subclasses can add
     * work around it.
     */
    open suspend fun deleteMessages(context: Context, messages: List<ChatMessage>) {
        chatMessageDao.deleteMessages(messages.map { it.id })
    }

    /**
     * Blocks the calling thread until the DAO flow yields its first list, so the result is a
     * snapshot, not a live view.
     */
    fun getStoredMessages(context: ContextWrapper): ArrayList<ChatMessage> {
        val driverNumber = PreferencesUtil.getString(context, "PREF_DRIVER_NR")
        // The table's current rows: the first value of the DAO's flow.
        val entities = runBlocking { chatMessageDao.getMessages(driverNumber).first() }
        return entities.mapTo(ArrayList(entities.size)) { it.toChatMessage() }
    }

    /**
     * Each element from NotificationHelper is cast to ChatMessageEntity, so any other element type
     * throws ClassCastException here.
     */
    fun getMessagesForDriver(context: Context): ArrayList<ChatMessage> {
        val entities = NotificationHelper.getMessageEntities(chatMessageDao, PreferencesUtil.getString(context, "PREF_DRIVER_NR"))
        return entities.mapTo(ArrayList(entities.size)) { (it as ChatMessageEntity).toChatMessage() }
    }

    /**
     * The driver's stored messages, emitted again whenever the chat_message table changes.
     */
    fun observeMessages(context: Context): Flow<List<ChatMessage>> =
        chatMessageDao.observeMessages(PreferencesUtil.getString(context, "PREF_DRIVER_NR")).map { entities -> entities.map { it.toChatMessage() } }

    fun getMessageWithReadReceipts(id: Long) = chatMessageDao.getMessageWithReadReceipts(id)

    abstract fun sendMessage(context: Context, message: String)

    /**
     * Pops the message up over other apps: the overlay service is stopped first so that the new
     * start delivers this message id.
     */
    fun showMessageOverlay(context: Context, chatMessage: ChatMessage) {
        context.stopService(Intent(context, OverlayMessageServiceKt::class.java))
        val overlayIntent = Intent(context, OverlayMessageServiceKt::class.java)
        overlayIntent.putExtra("nl.filogic.drivers.EXTRA_MSG_ID", chatMessage.id)
        overlayIntent.putExtra("nl.filogic.drivers.EXTRA_DRIVER_NUMBER", PreferencesUtil.getString(context, "PREF_DRIVER_NR"))
        context.startService(overlayIntent)
    }

    /**
     * Returns at once; sendMessage runs later on the application's coroutine scope, and the
     * application context must be a D2TApplication or the cast throws.
     */
    fun notifyMessageAsync(context: Context, message: String) {
        (context.applicationContext as D2TApplication).scope.launch {
            sendMessage(context, message)
        }
    }

    /**
     * Refreshes the badge, notification, in-app dialog and optional overlay for one newly arrived
     * message.
     */
    fun onNewMessage(context: Context, chatMessage: ChatMessage) {
        D2TBaseApplication.unreadCount++
        D2TBaseApplication.pendingNotifications.clear()
        getMessagesForDriver(context)
            .map {
                Pair(it.id, it)
            }
            .forEach { D2TBaseApplication.pendingNotifications.add(it) }

        // Channels exist only from API 26; creating a channel that already exists does not change
        // its importance, so repeating this on every message is harmless.
        if (Build.VERSION.SDK_INT >= 26) {
            val channel = NotificationChannel("data2track", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH)
            channel.enableLights(true)
            channel.enableVibration(true)
            // Android reads this pattern as 2000 ms wait, then 2000 ms vibration.
            channel.setVibrationPattern(longArrayOf(2000L, 2000L))
            (context.getSystemService("notification") as NotificationManager?)?.createNotificationChannel(channel)
        }

        val title = context.getString(R.string.notification_chat_new_message_title)
        val builder = NotificationCompat.Builder(context, "data2track")
        builder.setSmallIcon(R.drawable.ic_stat_msg)
        val tickerText = "$title: ${chatMessage.content}"
        builder.setTicker(tickerText)
        builder.setContentText(chatMessage.content)
        builder.setNumber(D2TBaseApplication.unreadCount)
        builder.setContentTitle(title)
        builder.setColor(ContextCompat.getColor(context, R.color.primary))
        val alarmUri = Uri.parse("android.resource://" + context.packageName + "/2131820548")
        builder.setSound(alarmUri)
        builder.setVibrate(longArrayOf(2000L, 2000L))
        builder.setPriority(2)
        builder.setCategory("msg")
        ShortcutBadger.applyCount(context, D2TBaseApplication.unreadCount)
        // With more than one stored message, the single-message title and text are replaced by the
        // app name and a count summary; for example, an unread count of 3 is formatted into the
        // summary string.
        if (D2TBaseApplication.pendingNotifications.size > 1) {
            val summary = NotificationCompat.InboxStyle()
            val st = context.getString(R.string.notification_chat_new_message_message)
            val format2 = String.format(st, D2TBaseApplication.unreadCount)
            summary.setBigContentTitle(context.getString(R.string.app_name))
            summary.setSummaryText(format2)
            builder.setStyle(summary)
            builder.setContentTitle(context.getString(R.string.app_name))
            builder.setContentText(format2)
        }
        val i = Intent(context.applicationContext as D2TBaseApplication, MainActivity::class.java)
        i.action = "nl.filogic.drivers.ACTION_OPEN_INBOX"
        i.flags = 536870912
        var pendingFlags = 134217728
        if (Build.VERSION.SDK_INT >= 23) {
            pendingFlags = 201326592
        }
        // Request code 1 here and notification id 1 below mean each new message replaces the
        // previous notification instead of adding another.
        builder.setContentIntent(PendingIntent.getActivity(context, 1, i, pendingFlags))
        val nm = context.getSystemService("notification") as NotificationManager
        nm.notify(1, builder.build())
        // The local broadcast reaches only receivers in this process; it carries the message id,
        // not the message.
        val dialogIntent = Intent("nl.filogic.drivers.ACTION_SHOW_MESSAGE_DIALOG")
        dialogIntent.putExtra("nl.filogic.drivers.EXTRA_CHAT_MESSAGE", chatMessage.id)
        LocalBroadcastManager.getInstance(context).sendBroadcast(dialogIntent)
        // Uses the same stop-then-start sequence as showMessageOverlay, but only when the popup
        // preference is on or the app is not in the foreground.
        if (PreferencesUtil.getBoolean(context, "pref_message_popup", false) || !D2TBaseApplication.isAppInForeground) {
            context.stopService(Intent(context, OverlayMessageServiceKt::class.java))
            val overlayIntent = Intent(context, OverlayMessageServiceKt::class.java)
            overlayIntent.putExtra("nl.filogic.drivers.EXTRA_MSG_ID", chatMessage.id)
            overlayIntent.putExtra("nl.filogic.drivers.EXTRA_DRIVER_NUMBER", PreferencesUtil.getString(context, "PREF_DRIVER_NR"))
            context.startService(overlayIntent)
        }
    }
}
