/*
 * Hands a URI together with its input event to the owner's client for handling.
 */
package app.deeplink

import android.net.Uri
import android.view.InputEvent

class UriEventHandler(
    private val owner: CrashReporter,
    private val uri: Uri,
    private val event: InputEvent,
) {
    suspend fun run(): Unit = owner.client.handleUriEvent(uri, event)
}
