/*
 * Drives AzureBlobService with a container-sync intent against a local backend. The backend
 * answers the container listing with XML and the blob request with bytes. The test then checks the
 * result code, the listing query, the downloaded file and the removal of an old file. The
 * service's intent handler is called directly, so all of its work is done when the call returns.
 */
package com.renravik.drivers.net

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.ResultReceiver
import backend.StandInBackend
import com.renravik.drivers.util.PreferencesUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * The documents' files from Azure Blob storage: the container sync downloads the client's blobs and
 * removes the local documents that the container no longer has.
 */
@RunWith(RobolectricTestRunner::class)
class AzureBlobSyncTest {

    @Test
    fun syncDownloadsTheClientsBlobsAndDropsStaleDocuments() {
        StandInBackend.start().use { backend ->
            val app = RuntimeEnvironment.getApplication()
            // The client name becomes the prefix of the listing request, as the query assertion
            // below shows.
            PreferencesUtil.putString(app, "PREF_CLIENT_NAME", "acme")
            backend.answer("/blob/documents", 200, "application/xml", ("<?xml version=\"1.0\" encoding=\"utf-8\"?><EnumerationResults ContainerName=\"documents\">" +
                "<Blobs><Blob><Name>acme/manual.pdf</Name><Properties><Last-Modified>Mon, 14 Dec 2026 10:00:00 GMT</Last-Modified>" +
                "<BlobType>BlockBlob</BlobType></Properties></Blob></Blobs><NextMarker /></EnumerationResults>").toByteArray())
            backend.answer("/blob/documents/acme/manual.pdf", 200, "application/pdf", "PDF".toByteArray())
            // This is a document in the downloads folder that the listing does not name, so the
            // sync has to delete it.
            val stale = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "old.pdf").apply { writeText("x") }
            var result = 0
            // A ResultReceiver with a null handler delivers on the calling thread, so result is
            // already set when the assertions run.
            val receiver = object : ResultReceiver(null) {
                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                    result = resultCode
                }
            }
            val intent = Intent(app, AzureBlobService::class.java).setAction("nl.filogic.drivers.action.GET_BLOB_CONTAINER")
                .putExtra("nl.filogic.drivers.extraAZURE_BLOB_CONTAINER_REFERENCE_NAME", "documents")
                .putExtra("nl.filogic.drivers.RECEIVER", receiver)

            Robolectric.buildService(AzureBlobService::class.java, intent).create().get().onHandleIntent(intent)

            assertEquals(200, result)
            assertEquals("restype=container&comp=list&prefix=acme", backend.received().first().query)
            // The client-name folder of the blob is dropped, and only the part after the slash
            // becomes the local file name.
            assertEquals("PDF", File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "manual.pdf").readText())
            assertFalse(stale.exists())
        }
    }
}
