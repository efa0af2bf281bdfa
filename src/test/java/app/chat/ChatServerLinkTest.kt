package app.chat

import android.app.NotificationManager
import android.app.job.JobInfo
import android.app.job.JobWorkItem
import android.content.Context
import android.preference.PreferenceManager
import android.widget.FrameLayout
import app.ui.ChatFragment
import app.ui.recycler.ChatAdapter
import app.ui.recycler.IncomingMessageHolder
import com.renravik.drivers.model.ChatAdapterItem
import com.renravik.drivers.model.ChatMessage
import com.renravik.drivers.activity.MainActivity
import com.renravik.drivers.connectivity.InternetService
import com.renravik.drivers.dao.QueueDao
import com.renravik.drivers.room.AppDatabase
import com.renravik.drivers.server.ServerService
import com.renravik.drivers.server.model.ConnectionState
import com.renravik.drivers.server.standin.StandInSocketServer
import com.renravik.drivers.service.MessageProcessService
import com.renravik.drivers.util.AppPreferences
import com.renravik.drivers.util.PreferencesUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowJobScheduler
import org.robolectric.shadows.ShadowLooper
import org.joda.time.DateTime

/**
 * A chat message from the planner comes in over the server link, is confirmed and
 * notified; the driver opens the inbox from the notification, which shows the message and sends
 * its read receipt; the driver's answer goes out through the server queue and reaches the server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ChatServerLinkTest.RunningJobScheduler::class])
class ChatServerLinkTest {

    /** Android hands what the server link enqueues for MessageProcessService (its acknowledgements) to the service. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    class RunningJobScheduler : ShadowJobScheduler.ShadowJobSchedulerImpl() {
        /**
         * Runs MessageProcessService.process synchronously on the work item's trimmed message
         * extra, then still records the job through the parent shadow; work without that extra is
         * only recorded.
         */
        @Implementation
        override fun enqueue(job: JobInfo, work: JobWorkItem): Int {
            work.intent.getStringExtra(MessageProcessService.EXTRA_MESSAGE)?.let { MessageProcessService.process(RuntimeEnvironment.getApplication(), it.trim()) }
            return super.enqueue(job, work)
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * tries defaults to 100, about 5 s at 50 ms per try; the looper is idled before each check so
     * that posted work can run.
     */
    private fun waitFor(what: String, tries: Int = 100, check: () -> Boolean) {
        for (i in 0 until tries) {
            ShadowLooper.idleMainLooper()
            if (check()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** Room refuses reads on the main thread. */
    private fun <T> off(read: () -> T): T = java.util.concurrent.Executors.newSingleThreadExecutor().submit(read).get()

    /**
     * Kept so that cleanUp can tear down what the test built; both stay null in the adapter test.
     */
    private var main: org.robolectric.android.controller.ActivityController<MainActivity>? = null
    private var link: org.robolectric.android.controller.ServiceController<ServerService>? = null

    /** The queue database and LocalBroadcastManager outlive the test's application: leave nothing behind. */
    @org.junit.After
    fun cleanUp() {
        link?.destroy()
        // The activity is paused and stopped before it is destroyed, following the lifecycle
        // order.
        main?.pause()?.stop()?.destroy()
        QueueDao.getInstance(app).clearQueue(app)
    }

    /**
     * The first 50 queued lines from offset 0, as plain message text.
     */
    private fun queued(): List<String> = QueueDao.getInstance(app).getMessages(50, 0).map { it.message }

    @Test
    fun anIncomingMessageRowShowsItsSenderAndItsText() {
        // An adapter with a no-op click handler, bound by hand without a RecyclerView;
        // onCreateViewHolder gets a bare FrameLayout as its parent.
        val adapter = ChatAdapter { }
        val message = ChatMessage(1, null, "41", "1001", "Laden bij dock 3", "Planner", DateTime(2026, 12, 14, 10, 0),
            ChatMessage.TYPE_INCOMING, ChatMessage.STATUS_INCOMING_RECEIVED)
        adapter.submitList(listOf(ChatAdapterItem(ChatAdapterItem.TYPE_INCOMING_MESSAGE, message)))
        val holder = adapter.onCreateViewHolder(FrameLayout(app), ChatAdapterItem.TYPE_INCOMING_MESSAGE)
        adapter.onBindViewHolder(holder, 0)

        // The incoming view type must create an IncomingMessageHolder, whose binding exposes the
        // sender and content views.
        val row = (holder as IncomingMessageHolder).binding
        assertEquals("Planner", row.senderView.text.toString())
        // the text is padded with spaces after it
        assertEquals("Laden bij dock 3", row.contentView.text.toString().trim())
    }

    @Test
    fun aPlannerMessageIsNotifiedShownReadAndAnswered() {
        // Driver 1001 is also the number the answer is looked up by in the chat table later on.
        PreferencesUtil.putString(app, "PREF_DRIVER_NR", "1001")
        PreferencesUtil.putString(app, "PREF_IMEI", "356938035643809")
        AppPreferences.setClientId(app, 7)
        val dao = AppDatabase.getInstance(app).chatMessageDao()

        // The server link hands the line to the message service.
        val service = Robolectric.buildService(MessageProcessService::class.java).create().get()
        // The line is a command prefix followed by the message JSON. msgId 41 is the number that
        // the chat row, both acknowledgements and the read receipt are matched on.
        MessageProcessService.process(service, "#DO MSG=%MSG%" +
            """{"msgId":41,"text":"Laden bij dock 3","username":"Planner","timestamp":"2026-12-14 10:00:00"}""")
        waitFor("the stored message") { off { dao.findByMessageNumber("41") } != null }
        val stored = off { dao.findByMessageNumber("41") }
        // The row's status is 3 here and becomes 4 after the read receipt; the two queued #ACK
        // lines for message 41 differ in their |1| and |2| fields.
        assertEquals(3, stored.status)
        assertTrue(queued().any { it.startsWith("#ACK") && it.contains("|1|") && it.contains(",41,") })

        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification id 1 carries the message text as its content.
        waitFor("the notification") { shadowOf(nm).getNotification(1) != null }
        val notification = shadowOf(nm).getNotification(1)
        assertEquals("Laden bij dock 3", shadowOf(notification).contentText)

        // Tapping it opens the inbox, which lists the message and marks it read.
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals("nl.filogic.drivers.ACTION_OPEN_INBOX", open.action)
        // The main screen is running; the single-top intent reaches it as a new intent.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        main = controller
        controller.newIntent(open)
        val activity = controller.get()
        // The screen swap is posted 250 ms later.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS)
        val chat = activity.supportFragmentManager.fragments.filterIsInstance<ChatFragment>().firstOrNull()
        assertNotNull("the inbox is shown", chat)
        val list = chat!!.binding.messageList
        waitFor("the message in the list") { (list.adapter?.itemCount ?: 0) > 0 }
        // The list is measured and laid out at 1080 by 1920 so that its rows exist on screen when
        // markVisibleMessagesAsRead looks for visible messages.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        chat.markVisibleMessagesAsRead()
        waitFor("the read receipt") { off { dao.findByMessageNumber("41") }.status == 4 }
        assertTrue(queued().any { it.startsWith("#ACK") && it.contains("|2|") && it.contains(",41,") })

        // The driver's answer is queued for the server and kept with its queue number.
        chat.viewModel.onInputChanged("Ik kom eraan")
        chat.viewModel.sendMessage(activity)
        waitFor("the stored answer") { off { dao.getByStatus(0, "1001") }.isNotEmpty() }
        // The queue line and the stored row are tied together by the row's queuedMessageId, which
        // appears in the line's text.
        val sent = queued().last { it.contains("Ik kom eraan") }
        val row = off { dao.getByStatus(0, "1001") }.single()
        assertEquals("Ik kom eraan", row.content)
        assertTrue(sent, sent.contains(row.queuedMessageId.toString()))

        // The server link sends the queue, each line once the server has acknowledged the one before.
        StandInSocketServer().use { server ->
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_ip", server.host())
                .putString("pref_port", server.port().toString()).putString("PREF_CURRENT_ACTIVATIONCODE", "TEST01").commit()
            // InternetService.connectionState is static and is set to CONNECTED before the service
            // starts.
            InternetService.connectionState = ConnectionState.CONNECTED
            // startCommand(0, 1) delivers a start with no flags and start id 1; the controller is
            // kept in link so that cleanUp destroys the service.
            link = Robolectric.buildService(ServerService::class.java).create().startCommand(0, 1)
            // 300 tries, about 15 s, leave room for the acknowledgement round trips of the lines
            // ahead of the answer in the queue.
            waitFor("the answer at the server", 300) { server.received.any { it.contains("Ik kom eraan") } }
        }
    }
}
