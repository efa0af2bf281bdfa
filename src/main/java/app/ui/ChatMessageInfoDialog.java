/*
 * Shows a dialog with the details of one chat message, run as a two-argument suspend lambda.
 * invoke receives a pair of the message and its read receipts. create copies the fragment into a
 * fresh instance that holds that pair. invokeSuspend then builds and shows the dialog without
 * suspending. The body text is built with newline separators, which are turned into HTML line
 * breaks so that the italic tags around reader names render.
 */
package app.ui;

import android.text.Html;
import android.text.SpannableStringBuilder;

import app.bootstrap.AppComponents;
import app.context.Continuation2;
import app.receivers.AlertDialogBuilder;
import app.view.compare.SwitchComparator;

import com.renravik.drivers.model.ChatMessage;
import com.renravik.drivers.model.ReadReceipt;

import java.util.List;
import java.util.regex.Pattern;

import collections.CollectionsUtils;
import core.Pair2;
import core.Unit;
import coroutines.SuspendLambdaBase;
import dates.DateFormatter;
import functions.SuspendFunction2;
import support.ResultKt;

import nl.filogic.drivers.R;

public final class ChatMessageInfoDialog extends SuspendLambdaBase implements SuspendFunction2 {
    /**
     * Set only by create; holds the pair of the message and its read-receipt list that
     * invokeSuspend reads.
     */
    public Object argument;
    public final ChatFragment fragment;

    public ChatMessageInfoDialog(ChatFragment fragment, Continuation2 continuation2) {
        super(2, continuation2);
        this.fragment = fragment;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        ChatMessageInfoDialog dialog = new ChatMessageInfoDialog(this.fragment, continuation2);
        dialog.argument = obj;
        return dialog;
    }

    @Override
    public final Object invoke(Object obj, Object continuation2) {
        // Each call works on a new instance, so argument is never shared between runs; the body
        // completes in one pass and Unit is returned.
        ChatMessageInfoDialog dialog = (ChatMessageInfoDialog) create((Pair2) obj, (Continuation2) continuation2);
        Unit unit = Unit.INSTANCE;
        dialog.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Pair2 pair2 = (Pair2) this.argument;
        ChatMessage chatMessage = (ChatMessage) pair2.first;
        List sortedWith = (List) pair2.second;
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this.fragment.requireContext());
        // Type 1 gets the incoming title; every other type, including unknown ones, gets the
        // outgoing title.
        if (chatMessage.getType() == 1) {
            alertDialogBuilder.setTitle(this.fragment.getString(R.string.fragment_chat_incoming_message));
        } else {
            alertDialogBuilder.setTitle(this.fragment.getString(R.string.fragment_chat_outgoing_message));
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableStringBuilder append = spannableStringBuilder.append((CharSequence) (this.fragment.getString(R.string.fragment_chat_message_send_by) + "\n" + chatMessage.getSender() + "\n\n"));
        String string = this.fragment.getString(R.string.fragment_chat_message_send_at);
        DateFormatter dateFormatter = ChatFragment.fullDateFormat;
        append.append((CharSequence) (string + "\n" + AppComponents.formatDateRange(chatMessage.getTimeSent()) + "\n\n"));
        int status = chatMessage.getStatus();
        // Status maps to text as follows: 0 is will be sent, 1 is sent but not read, 2 is read, 3
        // is received, and 4 or any other value is read. For example, status 3 passes the first
        // three tests, fails the fourth and yields the received text.
        String string2 = status != 0 ? status != 1 ? status != 2 ? status != 3 ? status != 4 ? this.fragment.getString(R.string.fragment_chat_message_has_been_read) : this.fragment.getString(R.string.fragment_chat_message_has_been_read) : this.fragment.getString(R.string.fragment_chat_message_has_been_received) : this.fragment.getString(R.string.fragment_chat_message_has_been_read) : this.fragment.getString(R.string.fragment_chat_message_has_been_send_not_read) : this.fragment.getString(R.string.fragment_chat_message_will_be_send);
        spannableStringBuilder.append((CharSequence) (this.fragment.getString(R.string.fragment_chat_status) + "\n" + string2 + "\n"));
        // With no receipts, the whole read-by section, header included, is left out.
        if (!sortedWith.isEmpty()) {
            spannableStringBuilder.append((CharSequence) (("\n\n" + this.fragment.getString(R.string.fragment_chat_has_been_read_by) + " \n")));
            // Receipts are listed in the order given by SwitchComparator(7); each one adds an
            // italic name, its read time and a blank line.
            for (ReadReceipt readReceipt : (List<ReadReceipt>) CollectionsUtils.sortedWith(sortedWith, new SwitchComparator(7))) {
                String readerName = readReceipt.getPlannerName();
                DateFormatter dateFormatter2 = ChatFragment.fullDateFormat;
                spannableStringBuilder.append((CharSequence) ("<i>" + readerName + "</i>\n" + AppComponents.formatDateRange(readReceipt.getTimeRead()) + "\n\n"));
            }
        }
        String spannableStringBuilder2 = spannableStringBuilder.toString();
        Pattern pattern = Pattern.compile("\n");
        // Every newline becomes <br> before parsing, because HTML parsing treats raw newlines as
        // plain whitespace; the status line's newline plus the header's two leading ones give a
        // blank gap above the read-by list.
        String replaceAll = pattern.matcher(spannableStringBuilder2).replaceAll("<br>");
        alertDialogBuilder.setMessage(Html.fromHtml(replaceAll));
        // The OK button has no listener, so it only closes the dialog.
        alertDialogBuilder.setPositiveButton(R.string.ok, null);
        alertDialogBuilder.show();
        return Unit.INSTANCE;
    }
}
