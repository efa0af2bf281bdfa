/*
 * Hands a single URI to the owner's client, with no event attached.
 */
package app.deeplink

import android.net.Uri

class UriHandler(
    private val owner: CrashReporter,
    private val uri: Uri,
) {
    suspend fun run(): Unit = owner.client.handleUri(uri)
}
