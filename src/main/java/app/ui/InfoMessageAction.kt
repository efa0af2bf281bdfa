/*
 * Builds the dialog text as one string with plain newlines, then turns every newline into <br> and
 * parses the result as HTML. Sender, send time, status and receipts therefore all pass through
 * Html.fromHtml.
 */
package app.ui

import android.text.Html
import android.text.SpannableStringBuilder
import androidx.appcompat.app.AlertDialog
import com.renravik.drivers.model.ChatMessage
import com.renravik.drivers.model.ReadReceipt
import java.util.regex.Pattern
import nl.filogic.drivers.R

/**
 * Shows the info dialog of one chat message: sender, send time, status and who read it when.
 */
class InfoMessageAction(
    private val fragment: ChatFragment,
) {
    fun run(info: Pair<ChatMessage, List<ReadReceipt>>) {
        val chatMessage = info.first
        val readReceipts = info.second
        // The dialog uses the fragment's context, and requireContext throws if the fragment is no
        // longer attached.
        val builder = AlertDialog.Builder(fragment.requireContext())
        // Only type 1 counts as incoming; every other type gets the outgoing title.
        if (chatMessage.type == 1) {
            builder.setTitle(fragment.getString(R.string.fragment_chat_incoming_message))
        } else {
            builder.setTitle(fragment.getString(R.string.fragment_chat_outgoing_message))
        }
        // The builder serves only as a text buffer, and its toString below drops any spans before
        // the HTML step.
        val text = SpannableStringBuilder()
        text.append(fragment.getString(R.string.fragment_chat_message_send_by) + "\n" + chatMessage.sender + "\n\n")
        // timeSent is printed with ChatFragment's shared full date formatter, the same one used
        // for the read times below.
        text.append(fragment.getString(R.string.fragment_chat_message_send_at) + "\n" + ChatFragment.fullDateFormat.print(chatMessage.timeSent) + "\n\n")
        // Status 0, 1 and 3 each have their own text; every other value shows the "read" text.
        val status = when (chatMessage.status) {
            0 -> fragment.getString(R.string.fragment_chat_message_will_be_send)
            1 -> fragment.getString(R.string.fragment_chat_message_has_been_send_not_read)
            3 -> fragment.getString(R.string.fragment_chat_message_has_been_received)
            else -> fragment.getString(R.string.fragment_chat_message_has_been_read)
        }
        text.append(fragment.getString(R.string.fragment_chat_status) + "\n" + status + "\n")
        // An empty receipt list leaves out the whole "read by" section.
        if (readReceipts.isNotEmpty()) {
            text.append("\n\n" + fragment.getString(R.string.fragment_chat_has_been_read_by) + " \n")
            // Receipts are shown oldest first by timeRead, whatever order they arrived in.
            // sortedBy returns a new list, so the input list is not reordered.
            for (readReceipt in readReceipts.sortedBy { it.timeRead }) {
                // The name is wrapped in <i> because the text is parsed as HTML below.
                text.append("<i>" + readReceipt.plannerName + "</i>\n" + ChatFragment.fullDateFormat.print(readReceipt.timeRead) + "\n\n")
            }
        }
        // Html.fromHtml treats a plain newline as whitespace, so each one becomes <br>.
        val html = Pattern.compile("\n").matcher(text.toString()).replaceAll("<br>")
        builder.setMessage(Html.fromHtml(html))
        // A null listener means OK simply closes the dialog.
        builder.setPositiveButton(R.string.ok, null)
        builder.show()
    }
}
