/*
 * Checks the export path from end to end. A log entry is written, and exporting today's range
 * uploads a gzipped JSON file into a folder under the temp directory. That file is then unpacked
 * and searched for the entry. The log write and the upload both finish off the test thread, so the
 * test polls for each one.
 */
package com.renravik.drivers.logging

import com.google.gson.JsonParser
import com.renravik.drivers.util.AppLog
import com.renravik.drivers.util.AppLogger
import com.renravik.drivers.util.AppSettings
import org.joda.time.DateTime
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.zip.GZIPInputStream

/**
 * The log upload: exporting a day of the app log runs UploadLogWorker, which writes the
 * day's entries as a JSON array, gzips it and puts it in cloud storage (the stand-in's folder).
 */
@RunWith(RobolectricTestRunner::class)
class UploadLogWorkerTest {

    /**
     * Polls up to 200 times with 50 ms pauses, about 10 seconds in all, and idles the main looper
     * before each check so that posted work can run. If the check never passes, it fails with the
     * name of what it was waiting for.
     */
    private fun waitFor(what: String, check: () -> Boolean) {
        for (i in 0 until 200) {
            ShadowLooper.idleMainLooper()
            if (check()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what")
    }

    @Test
    fun theDaysLogIsUploadedAsGzippedJson() {
        val app = RuntimeEnvironment.getApplication()
        val bucket = File(System.getProperty("java.io.tmpdir"), "firebase-storage/logs")
        // The folder is emptied first so that the single-file lookup below sees only this run's
        // upload.
        bucket.deleteRecursively()
        AppLog.info("UploadLogWorkerTest", "entry for the upload")
        waitFor("the log entry") {
            AppSettings.logDao.database.rawQuery("SELECT COUNT(*) FROM logs WHERE tag = ?", arrayOf("UploadLogWorkerTest")).use { it.moveToFirst(); it.getInt(0) > 0 }
        }

        val day = DateTime().withTimeAtStartOfDay()
        AppLogger.exportLogs(0, app, null, day, day.plusDays(1))

        waitFor("the uploaded file") { bucket.listFiles()?.any { it.name.startsWith("logfile_") && it.length() > 0 } == true }
        val uploaded = bucket.listFiles()!!.single { it.name.startsWith("logfile_") }
        assertTrue(uploaded.name, uploaded.name.contains(day.toString("yyyy-MM-dd")))
        val entries = JsonParser.parseString(GZIPInputStream(uploaded.inputStream()).reader().readText()).asJsonArray
        assertTrue(entries.any { it.asJsonObject.get("message")?.asString == "entry for the upload" })
    }
}
