/*
 * Copies a chat message's content to the system clipboard as plain text, then shows a short toast
 * confirming the copy.
 */
package app.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import com.renravik.drivers.model.ChatMessage
import nl.filogic.drivers.R

class CopyMessageAction(
    private val fragment: ChatFragment,
) {
    fun run(item: ChatMessage) {
        val clipboard = fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip label joins the sender with the send time in the fragment's shared date-time
        // format, while only the message content becomes the copied text.
        val clipData =
            ClipData.newPlainText(
                "${item.sender} ${item.timeSent.toString(ChatFragment.dateTimeFormat)}",
                item.content,
            )
        clipboard.setPrimaryClip(clipData)

        Toast
            .makeText(
                fragment.requireContext(),
                fragment.getString(R.string.fragment_chat_copied),
                Toast.LENGTH_SHORT,
            ).show()
    }
}
