/*
 * Drains the persistent message queue onto the server socket, one message per runOnce call. Each
 * message is read from the database queue, stripped of CRLF pairs and delayed if it is a bind
 * message. It is then written with a CRLF terminator, and its attempt counter is raised in the
 * queued_messages table. Messages with one of three fixed prefixes are deleted right after
 * sending; every other message is followed by a bounded wait on writeLock. When the pending count
 * is zero, the thread blocks on socketLock until it is notified.
 */
package app.server;

import android.content.ContentValues;

import app.log.LogLevel;
import app.log.MessageCategory;
import app.server.connect.ConnectTimings;
import app.server.thread.ConnectionThread;

import com.renravik.drivers.connectivity.InternetService;
import com.renravik.drivers.dao.QueueDao;
import com.renravik.drivers.model.QueuedMessage;
import com.renravik.drivers.server.ServerService;
import com.renravik.drivers.util.AppLogger;
import com.renravik.drivers.util.AppSettings;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.google.gson.JsonObject;

public final class SendThread extends ConnectionThread {
    /**
     * Wall-clock time of the last bind send. Starting at 0 lets the first bind message go out with
     * no delay.
     */
    public long lastBindTime = 0;
    public boolean waitingForMessages = false;
    public final ServerService server;
    /**
     * Minimum gap between bind messages, read from Remote Config; a value of 0 or less turns the
     * delay off.
     */
    public final long minBindDelay;

    public SendThread(ServerService serverService) {
        super("SendThread");

        server = serverService;
        minBindDelay = FirebaseRemoteConfig.getInstance().getLong("millisecondsBetweenBindsMessages");
    }

    @Override
    public final void init() {
        super.init();
    }

    @Override
    public final String getLogTag() {
        return "SERVER_SERVICE";
    }

    @Override
    public final boolean runOnce() {
        if (!InternetService.isConnected() || !ServerService.serverRunning.get()) {
            AppLogger.infoWithJson(logContext(), "SERVER_SERVICE", String.format("%s lost internet connection", this));
            onConnectionLost();
            return false;
        }

        if (QueueDao.pendingCount.get() > 0) {
            final QueuedMessage message = AppSettings.queueDao.getFirstMessage();
            if (message != null) {
                final String rawMessage = message.toString();

                try {
                    // Each CRLF pair becomes one space, so "a\r\nb" (4 chars) becomes "a b" (3
                    // chars) and one character is reported removed. A lone CR or LF is left alone.
                    final String sanitizedMessage = rawMessage.replaceAll("\r\n", " ");
                    if (sanitizedMessage.length() != rawMessage.length()) {
                        int removed = rawMessage.length() - sanitizedMessage.length();

                        JsonObject log = new JsonObject();
                        log.addProperty("original", rawMessage);
                        log.addProperty("sanitized", sanitizedMessage);

                        String json = log.toString();
                        AppLogger.log("SERVER_SERVICE", String.format(Locale.getDefault(), "removed %d characters from message when sanitizing", removed), json, LogLevel.WARN, MessageCategory.LOG);
                    }

                    // Case-sensitive check for the bind prefix. For example, minBindDelay 1000
                    // with the last bind sent 400 ms ago gives a 600 ms sleep. An interrupt only
                    // logs, and the message is still sent.
                    if (minBindDelay > 0 && 5 <= sanitizedMessage.length() && sanitizedMessage.regionMatches(false, 0, "#BND,", 0, 5)) {
                        long bindDelay = System.currentTimeMillis() - lastBindTime;
                        if (bindDelay < minBindDelay) {
                            final long remainder = Math.max(0, minBindDelay - bindDelay);
                            AppLogger.debug("SERVER_SERVICE", String.format("previous #BND message has been sent %dms ago which is lower than the minimum delay of %dms, wait %dms before sending message.", bindDelay, minBindDelay, remainder));
                            try {
                                Thread.sleep(remainder);
                            } catch (InterruptedException e) {
                                AppLogger.logServerError("delay between #BND messages threw an InterruptedException", e, logContext());
                            }
                        }
                        // Stamped after any sleep, so the next gap is measured from this send.
                        lastBindTime = System.currentTimeMillis();
                    }

                    server.writer.write(sanitizedMessage.getBytes(StandardCharsets.UTF_8));
                    server.writer.writeBytes("\r\n");
                    final int size = server.writer.size();
                    server.writer.flush();
                    final String line = String.format(Locale.getDefault(), "%s attempt: %d, total written bytes: %d", rawMessage, message.getAttempt() + 1, size);
                    final String logJson = logContext().toString();
                    AppLogger.logRecordLine("---->", line, logJson == null ? "" : logJson);

                    final QueueDao queueDao = AppSettings.queueDao;
                    ContentValues values = new ContentValues();
                    values.put("attempt", Integer.valueOf(message.getAttempt() + 1));
                    // The attempt counter is raised in the database only after a successful write
                    // and flush, and the log line above shows that same new number.
                    queueDao.getDatabase().update("queued_messages", values, "id=?", new String[]{String.valueOf(message.getId())});
                } catch (IOException e) {
                    // Any write failure closes the connection. The message is not deleted here and
                    // its attempt count is left unchanged.
                    AppLogger.logServerError(String.format("%s failed to send message: %s", this, rawMessage), e, logContext());
                    AppLogger.infoWithJson(logContext(), "SERVER_SERVICE", String.format("%s is closing the client-server socket", this));
                    running = false;
                    server.stopServerConnection();
                    return false;
                }

                // The thread may have been stopped during the bind sleep or the write, so ack
                // handling is skipped.
                if (!running) return false;

                // these messages are removed from the queue without waiting for a response
                if (rawMessage.startsWith("#LOCAL,WT&MM") || rawMessage.startsWith("#D2T") || rawMessage.startsWith("$ID")) {
                    AppSettings.queueDao.deleteMessage(server.getApplicationContext(), message.getId());
                } else {
                    waitForAck(message);
                }
            }
        } else {
            if (!waitingForMessages) {
                waitingForMessages = true;
            }

            try {
                synchronized (ServerService.socketLock) {
                    // The count is checked again under socketLock before waiting. The wait has no
                    // timeout, so only a notify or an interrupt ends it.
                    if (QueueDao.pendingCount.get() == 0) {
                        ServerService.socketLock.wait();
                    }
                }
            } catch (InterruptedException e) {
                if (running) {
                    AppLogger.logServerError("interrupted exception", e, logContext());
                }
            }
        }
        return true;
    }

    public final void waitForAck(QueuedMessage message) {
        // Linear backoff capped by maxWaitMs. With retryIntervalMs 5000 and attempt 2 the interval
        // is 15000, and a maxWaitMs of 10000 caps the wait at 10000. The attempt value comes from
        // the message object read before the database update.
        long intervalMs = ConnectTimings.retryIntervalMs * (message.getAttempt() + 1);
        long waitMs = Math.min(ConnectTimings.maxWaitMs, intervalMs);
        try {
            synchronized (ServerService.writeLock) {
                // Either a notify on writeLock or the timeout ends the wait. Nothing here deletes
                // the message or checks whether an ack came.
                ServerService.writeLock.wait(waitMs);
            }
        } catch (InterruptedException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            AppLogger.infoWithJson(logContext(), "SERVER_SERVICE", String.format(Locale.getDefault(), "%s didn't receive response within %dms", this, waitMs));
        }
    }
}
