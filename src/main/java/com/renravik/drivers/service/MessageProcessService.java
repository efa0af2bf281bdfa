/*
 * Moves server lines off the socket read thread into a JobIntentService. enqueueMessage wraps a
 * line in an intent under one job id, and onHandleWork trims it and hands it to process. process
 * picks a handler by the line's prefix: the queue acknowledgement, a command built by
 * CloudCommandFactory, the chat repository, or the static tripParser. Any exception in that
 * dispatch is logged and answered to the server as a console reply, so one bad line does not stop
 * the lines after it.
 */
package com.renravik.drivers.service;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import app.action.Action;
import app.callback.ProcessTripCallback;
import app.chat.FleetControlChatRepository;
import app.cloud.command.CloudCommandFactory;

import com.renravik.drivers.model.ProcessTripResultMessage;
import com.renravik.drivers.server.ServerQueueService;
import com.renravik.drivers.util.AppLog;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * Carries out what the server sends over the socket (and legacy commands that arrive as cloud
 * messages), one line at a time, off the read thread:
 * <ul>
 * <li>{@code #ACK,<messageId>}: the server has the queued message; it leaves the queue;</li>
 * <li>{@code #CMD <COMMAND> <args>}: a server command (ping, preference, sign out, log upload,
 * server address, mass download ...), built by {@link CloudCommandFactory} and executed; a failure
 * is answered to the server;</li>
 * <li>{@code #DO MSG=%MSG%<json>}: a chat message for the chat repository;</li>
 * <li>{@code #DO MSG=%RIT%<trip>}: a trip for the TMS trip parser, answered with its result.</li>
 * </ul>
 */
public final class MessageProcessService extends JobIntentService {

    /**
     * All work shares this job id, so the JobIntentService handles the lines one at a time in the
     * order they were enqueued.
     */
    public static final int JOB_ID = 1338;
    public static final String ACTION_PROCESS_MESSAGE = "nl.filogic.drivers.ACTION_PROCESS_MESSAGE";
    public static final String ACTION_RESET_CHATMESSAGES = "nl.filogic.drivers.ACTION_RESET_CHATMESSAGES";
    public static final String EXTRA_MESSAGE = "nl.filogic.drivers.EXTRA_MESSAGE";

    /** The trip parser of the configured TMS; set by the TMS integration. */
    public static ProcessTripCallback tripParser;

    /**
     * Counts #CMD lines in this process. Each command takes the next number as its id, starting at
     * 1, and the count starts over when the process restarts.
     */
    private static int commandCount = 0;

    /** Hands one line from the server to the service. */
    public static void enqueueMessage(Context context, String message) {
        Intent intent = new Intent(context, MessageProcessService.class);
        intent.setAction(ACTION_PROCESS_MESSAGE);
        intent.putExtra(EXTRA_MESSAGE, message);
        enqueueWork(context, MessageProcessService.class, JOB_ID, intent);
    }

    /** Parses one trip with the given parser. */
    public static ProcessTripResultMessage parseTripMessage(Context context, ProcessTripCallback parser, String trip, String tripNumber, int tripIndex) {
        // A missing parser throws here, and process catches it and sends it to the server as an
        // error reply.
        if (parser == null) {
            throw new IllegalStateException("no trip parser configured");
        }
        return parser.parseMessage(context, tripNumber, trip, null, tripIndex);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // A reset request only writes a log line and carries no message.
        if (ACTION_RESET_CHATMESSAGES.equals(intent.getAction())) {
            AppLog.info("MESSAGE_PROCESS_SERVICE", "chat messages log reset");
            return;
        }
        String message = intent.getStringExtra(EXTRA_MESSAGE);
        if (message != null) {
            // Trimming keeps trailing spaces or a newline from the socket from breaking the prefix
            // checks or the ack id parse.
            process(this, message.trim());
        }
    }

    /** Carries out one line from the server. */
    public static void process(Context context, String message) {
        if (message.isEmpty()) {
            return;
        }
        AppLog.info("MESSAGE_PROCESS_SERVICE", "processing " + message);
        try {
            if (message.startsWith("#ACK")) {
                // For example, "#ACK,42" splits into "#ACK" and "42" and acknowledges queue id 42.
                // "#ACK" alone does nothing, and a non-numeric id throws into the catch below.
                String[] fields = message.split(",");
                if (fields.length > 1) {
                    ServerQueueService.acknowledge(context, Long.parseLong(fields[1].trim()));
                }
            } else if (message.startsWith("#CMD")) {
                // The pre-increment gives the first command the id "1". runCommand blocks this
                // worker until the command finishes.
                runCommand(context, String.valueOf(++commandCount), message);
            } else if (message.startsWith("#DO MSG=%MSG%")) {
                // 13 is the length of "#DO MSG=%MSG%", so only the JSON after the prefix is passed
                // on. The context is cast to Service, so this branch needs process to be called
                // with a Service.
                new FleetControlChatRepository(context).onMessageReceived((android.app.Service) context, message.substring(13));
            } else if (message.startsWith("#DO MSG=%RIT%")) {
                // The trip text after the 13-character prefix is parsed with an empty trip number
                // and index 0. The result is queued to the server as a normal message.
                ProcessTripResultMessage result = parseTripMessage(context, tripParser, message.substring(13), "", 0);
                ServerQueueService.enqueue(context, result);
            } else {
                AppLog.warn("MESSAGE_PROCESS_SERVICE", "unknown message from server: " + message);
            }
        } catch (Exception e) {
            AppLog.error("MESSAGE_PROCESS_SERVICE", "failed processing " + message, e, true);
            // The reply quotes the whole line and the exception text. For example, "#ACK,x" is
            // answered with 'ERROR #ACK,x: For input string: "x"'.
            ServerQueueService.sendReply(context, "ERROR " + message + ": " + e.getMessage());
        }
    }

    /** Builds the command of a {@code #CMD} line and runs it to its end. */
    public static Object runCommand(Context context, String id, String line) throws InterruptedException {
        Action action = CloudCommandFactory.Companion.parseCommand(id, line);
        // runBlocking ties the suspending execute to this worker thread, so a long command delays
        // the next queued line. The command's result is returned as an Object.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> action.execute(context, continuation));
    }
}
