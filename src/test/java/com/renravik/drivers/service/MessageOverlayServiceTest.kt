/*
 * Drives one chat message end to end through the app's real pieces: two unread rows are stored,
 * the chat repository is told of the newer one, and the service start it requests is captured and
 * run by hand. The overlay is built off the main thread, so the test alternates idling the main
 * looper with short sleeps until overlayView is set. Speech is checked only after the shadow
 * engine's init callback is fired by hand. The last step clicks the view button and expects both
 * an inbox start of MainActivity and the service stopping itself.
 */
package com.renravik.drivers.service

import android.speech.tts.TextToSpeech
import android.widget.TextView
import app.storage.ChatMessageEntity
import com.renravik.drivers.activity.MainActivity
import com.renravik.drivers.room.AppDatabase
import com.renravik.drivers.util.AppSettings
import com.renravik.drivers.util.PreferencesUtil
import nl.filogic.drivers.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowTextToSpeech

/**
 * Chat messages pop up over other apps (OverlayMessageServiceKt), are read aloud when the
 * driver asked for it, and the view button opens the inbox.
 */
@RunWith(RobolectricTestRunner::class)
class MessageOverlayServiceTest {

    @Test
    fun theMessagePopsUpIsReadAloudAndOpensTheInbox() {
        val app = RuntimeEnvironment.getApplication()
        // Without the overlay permission granted here, the service has nothing it may draw, so the
        // overlay checks below could not pass.
        ShadowSettings.setCanDrawOverlays(true)
        PreferencesUtil.putBoolean(app, "pref_tts_messages", true)
        // The shadow engine reports only languages added here as available; nl-NL is registered so
        // that speaking in that locale can succeed.
        ShadowTextToSpeech.addLanguageAvailability(java.util.Locale("nl", "NL"))
        PreferencesUtil.putString(app, "PREF_DRIVER_NR", "1001")
        val dao = AppDatabase.getInstance(app).chatMessageDao()
        // Database work runs on this single worker and each submit is awaited with get(), so both
        // rows exist before the repository is told of the newer one.
        val io = java.util.concurrent.Executors.newSingleThreadExecutor()
        // The older unread message; it must also appear in the overlay text, which shows that the
        // popup gathers every unread message and not only the new one.
        io.submit<Long> { dao.insert(ChatMessageEntity(0L, null, "76", "1001", "Bel even terug", "Planner", System.currentTimeMillis(), 1, 3)) }.get()
        val id = io.submit<Long> {
            dao.insert(ChatMessageEntity(0L, null, "77", "1001", "Dock 4 is vrij", "Planner", System.currentTimeMillis(), 1, 3))
        }.get()

        // A second unread message comes in while the app is not in front: the chat pops both up.
        io.submit { AppSettings.getChatRepository(app).onNewMessage(app, dao.findById(id).toChatMessage()) }.get()
        // Drains the recorded service starts until the overlay service's; nextStartedService gives
        // null when none are left, which ends the sequence, so first() throws and fails the test
        // if the start never happened.
        val start = generateSequence { shadowOf(app).nextStartedService }.first { it.component!!.className == OverlayMessageServiceKt::class.java.name }
        // The start intent carries the row id of the newer message; the -1 default makes a missing
        // extra fail the comparison.
        assertEquals(id, start.getLongExtra("nl.filogic.drivers.EXTRA_MSG_ID", -1L))
        // Passing the captured intent makes onStartCommand see exactly what the repository sent.
        val service = Robolectric.buildService(OverlayMessageServiceKt::class.java, start).create().startCommand(0, 1).get()
        // Polls for up to 100 rounds of 50 ms, about five seconds, because the overlay view is
        // created only after off-thread work posts back to the main looper.
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            if (service.overlayView != null) break
            Thread.sleep(50)
        }
        val overlay = service.overlayView
        assertNotNull("the overlay is shown", overlay)
        val text = overlay!!.rootLayout.findViewById<TextView>(R.id.txt_message)!!.text.toString()
        assertTrue(text, text.contains("Dock 4 is vrij") && text.contains("Bel even terug") && text.contains("Planner"))
        assertEquals("New messages", overlay.rootLayout.findViewById<TextView>(R.id.txt_title)!!.text.toString())

        // The text-to-speech engine reads the message once it is ready.
        val tts = ShadowTextToSpeech.getLastTextToSpeechInstance()
        // The shadow engine never initialises by itself; firing SUCCESS is what lets the service
        // speak its queued text.
        shadowOf(tts).onInitListener.onInit(TextToSpeech.SUCCESS)
        assertTrue(shadowOf(tts).lastSpokenText.contains("Dock 4 is vrij"))

        // The click is expected to do two things: start the inbox screen and stop the service.
        overlay.rootLayout.findViewById<android.view.View>(R.id.btn_view)!!.performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, opened.component!!.className)
        assertEquals("nl.filogic.drivers.ACTION_OPEN_INBOX", opened.action)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
