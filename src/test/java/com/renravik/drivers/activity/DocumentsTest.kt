/*
 * Tests the documents screens against StandInBackend. Each test registers a MobileDocuments
 * answer, signs in, and awaits the connected state before building DocumentsActivity. It then
 * takes that screen's general-documents page and lets listOf run the looper until the page's
 * refreshSignal leaves 1. The first test follows a folder tap to ListDocumentsActivity and a
 * document tap to a viewer intent. The second has the server fail and expects the page to list the
 * file already under filesDir.
 */
package com.renravik.drivers.activity

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.connectivity.ConnectivityRepository
import app.ui.DocumentCategoryFragment
import app.ui.recycler.DocHolder
import app.ui.recycler.FileItemHolder
import backend.StandInBackend
import com.google.firebase.auth.FirebaseAuth
import com.renravik.drivers.enums.DocumentType
import com.renravik.drivers.net.ApiService
import com.renravik.drivers.util.PreferencesUtil
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The documents screen lists the folders of the server's general documents and downloads
 * them; a folder opens its own documents, and one opens in a viewer.
 */
@RunWith(RobolectricTestRunner::class)
class DocumentsTest {

    /** Runs the main looper until [page] has its list, and lays the list out. */
    private fun listOf(page: DocumentCategoryFragment): RecyclerView {
        // Fifteen-second deadline, polled every 50 ms. The loop does not fail on timeout, and the
        // callers' assertions catch it.
        val end = System.currentTimeMillis() + 15_000
        while (page.refreshSignal.value == 1 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // One more idle applies list updates posted just as the signal changed.
        shadowOf(Looper.getMainLooper()).idle()
        val list = page.binding.recyclerView as RecyclerView
        // Measuring and laying out at 480 by 800 binds the visible rows. Without this,
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0)
        list.layout(0, 0, 480, 800)
        return list
    }

    @Test
    fun aFolderOpensItsOwnDocumentsAndOneOpensInAViewer() {
        // use closes the backend at the end, even when an assertion fails.
        StandInBackend.start().use { backend ->
            val app = RuntimeEnvironment.getApplication()
            // Two general files with different Ids. Each Id becomes a folder, and the other
            // categories are empty.
            backend.answerJson("/main-api/api/MobileDocuments", 200, "{\"GeneralFiles\":[" +
                "{\"Id\":\"manuals\",\"FileName\":\"manual.pdf\",\"DownloadLink\":\"${backend.rootUrl()}files/manual.pdf\",\"LastModified\":\"2026-12-14T10:00:00Z\"}," +
                "{\"Id\":\"safety\",\"FileName\":\"rules.pdf\",\"DownloadLink\":\"${backend.rootUrl()}files/rules.pdf\",\"LastModified\":\"2026-12-14T10:00:00Z\"}]," +
                "\"VehicleFiles\":[],\"EmployeeFiles\":[],\"TrailerFiles\":[],\"ValidResponse\":true}")
            backend.answer("/files/manual.pdf", 200, "application/pdf", "PDF".toByteArray())
            backend.answer("/files/rules.pdf", 200, "application/pdf", "RULES".toByteArray())
            // the driver is signed in (the main API takes the user's token) and online
            FirebaseAuth.getInstance().signInWithCustomToken("driver-token")
            val connectivity = ConnectivityRepository.getInstance(app)
            // the write is awaited before anything reads: DataStore 1.1 can hold a read that overlaps a write on the old value
            runBlocking { connectivity.updateConnected(true) }

            val activity = Robolectric.buildActivity(DocumentsActivity::class.java).setup().get()
            val page = activity.supportFragmentManager.fragments.filterIsInstance<DocumentCategoryFragment>().first { it.category == DocumentType.GENERAL }
            val folders = listOf(page)
            // Reading the list also downloaded the first file into documents/general.
            assertEquals("PDF", File(app.filesDir, "documents/general/manual.pdf").readText())
            // Two rows, one for each Id.
            assertEquals(2, folders.adapter!!.itemCount)
            (folders.findViewHolderForAdapterPosition(0) as FileItemHolder).binding.linearLayout.performClick()
            val folderIntent = shadowOf(app).nextStartedActivity
            assertEquals(ListDocumentsActivity::class.java.name, folderIntent.component!!.className)

            // Built from the captured intent, so the screen gets the folder that was tapped.
            val folder = Robolectric.buildActivity(ListDocumentsActivity::class.java, folderIntent).setup().get()
            val documents = listOf(folder.supportFragmentManager.fragments.filterIsInstance<DocumentCategoryFragment>().single())
            FirebaseAuth.getInstance().signOut()
            // The folder screen is titled with the folder's Id.
            assertEquals("manuals", folder.title)
            assertEquals(1, documents.adapter!!.itemCount)
            (documents.findViewHolderForAdapterPosition(0) as DocHolder).binding.cardRoot.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val viewer = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, viewer.action)
            assertEquals("application/pdf", viewer.type)
            // The URI is printed on failure and must end with the downloaded file's name.
            assertTrue(viewer.data.toString(), viewer.data.toString().endsWith("manual.pdf"))
        }
    }

    @Test
    fun aRefusedDocumentListShowsTheStoredDocuments() {
        StandInBackend.start().use { backend ->
            val app = RuntimeEnvironment.getApplication()
            // the server answers an error (no body): the page lists the documents already on the device
            backend.answerJson("/main-api/api/MobileDocuments", 500, "{}")
            // The main API's client was built for an earlier back end.
            ApiService.mainApi = null
            PreferencesUtil.putString(app, "PREF_DRIVER_ID", "manuals")
            File(app.filesDir, "documents/general").mkdirs()
            // A document already on the device, which the page falls back to when the server
            // fails.
            File(app.filesDir, "documents/general/manual.pdf").writeText("PDF")
            FirebaseAuth.getInstance().signInWithCustomToken("driver-token")
            runBlocking { ConnectivityRepository.getInstance(app).updateConnected(true) }

            val activity = Robolectric.buildActivity(DocumentsActivity::class.java).setup().get()
            val page = activity.supportFragmentManager.fragments.filterIsInstance<DocumentCategoryFragment>().first { it.category == DocumentType.GENERAL }
            val folders = listOf(page)
            FirebaseAuth.getInstance().signOut()
            // After the refused request the page's signal settles on 2, not 1.
            assertEquals(2, page.refreshSignal.value)
            // The one row comes from the stored file.
            assertEquals(1, folders.adapter!!.itemCount)
        }
    }
}
