/*
 * Round-trips a full LogFile through the Moshi adapter: it serialises the file, looks for field
 * names in the raw text and parses the text back.
 */
package com.renravik.drivers.logging.model

import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The log file's JSON: Moshi finds the generated adapters, which write the names the model declares and read them back. */
class LogFileJsonTest {

    @Test
    fun aLogFileIsWrittenWithItsDeclaredNamesAndReadBack() {
        val adapter = Moshi.Builder().build().adapter(LogFile::class.java)
        val device = LogFile.DeviceInfo("Acme", "acme", "T1", false, LogFile.DeviceInfo.VersionInfo(35, "15"))
        val app = LogFile.AppInfo(7, "1.7", 1L, 2L, "nl.filogic.drivers", listOf("android.permission.INTERNET"))
        // The tags map has Int keys, but JSON object keys are strings. The equality check below
        // passes only if the keys come back as Int.
        val json = adapter.toJson(LogFile(1000L, app, device, mapOf(1 to "GPS"), listOf(listOf("a", "b"))))

        for (name in listOf("\"startTime\"", "\"man\"", "\"emu\"", "\"sdk\"", "\"release\"", "\"packageName\"")) {
            assertTrue(json, json.contains(name))
        }
        val back = adapter.fromJson(json)!!
        assertEquals(device, back.device)
        assertEquals(app, back.appInfo)
        assertEquals(mapOf(1 to "GPS"), back.tags)
    }
}
