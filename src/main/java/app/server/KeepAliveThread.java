/*
 * Runs one keep-alive round per runOnce call. Each round waits the keep-alive interval on the
 * shared keepAliveLock and makes sure one keep-alive message is in the database-backed send queue.
 * It then waits on the same lock and reads the ServerService.keepAliveReceived flag to see whether
 * a response arrived. A failed enqueue or a missing response stops the server connection. After a
 * confirmed response it checks how old the last location fix is and asks for a service restart by
 * local broadcast when the fix is stale.
 */
package app.server;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;

import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.log.LogLevel;
import app.log.MessageCategory;
import app.server.connect.ConnectTimings;
import app.server.thread.ConnectionThread;

import com.renravik.drivers.connectivity.InternetService;
import com.renravik.drivers.server.ServerQueueService;
import com.renravik.drivers.server.ServerService;
import com.renravik.drivers.service.LocationService;
import com.renravik.drivers.util.AppLogger;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.AppSettings;

import java.util.Locale;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class KeepAliveThread extends ConnectionThread {
    /**
     * True only while the thread waits for the keep-alive response in the second wait below; it is
     * set back to false once that wait ends, however it ends.
     */
    public boolean awaitingResponse = false;
    public final ServerService server;

    public KeepAliveThread(ServerService serverService) {
        super("KeepAliveThread");
        this.server = serverService;
    }

    @Override
    public final boolean runOnce() {
        // Gives up the round before any waiting when there is no internet or the server is not
        // running: it hands off to onConnectionLost and returns false.
        if (!InternetService.isConnected() || !ServerService.serverRunning.get()) {
            AppLogger.infoWithJson(logContext(), "KEEP_ALIVE", String.format("%s lost internet connection", this));
            onConnectionLost();
            return false;
        }

        synchronized (ServerService.keepAliveLock) {
            try {
                AppLogger.infoWithJson(logContext(), "KEEP_ALIVE", String.format(Locale.getDefault(), "%s waiting %dms before sending the next keep alive", this, ConnectTimings.keepAliveIntervalMs));
                // A timed wait: a notify on keepAliveLock from elsewhere cuts the interval short,
                // otherwise it lasts keepAliveIntervalMs. An interrupt is only reported while the
                // thread is still running.
                ServerService.keepAliveLock.wait(ConnectTimings.keepAliveIntervalMs);
            } catch (InterruptedException e) {
                if (running) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    AppLogger.infoWithJson(logContext(), "KEEP_ALIVE", String.format("%s got interrupted whilst waiting to send keep alive", this));
                }
            }
        }
        // Checked after the wait because the thread may have been stopped while it slept.
        if (!running) return false;

        AppLogger.infoWithJson(logContext(), "KEEP_ALIVE", String.format("%s it's time to send a new keep alive message", this));
        // Cleared before queuing so that a true value left over from an earlier round cannot count
        // as this round's response.
        ServerService.keepAliveReceived.set(false);

        final Context context = server.getApplicationContext();
        final SQLiteDatabase database = AppSettings.queueDao.getDatabase();
        int count = 0;
        // If the database is closed or the query throws, count stays 0 and a new keep-alive is
        // queued anyway.
        if (database.isOpen()) {
            // count the keep alive messages already waiting in the queue
            try (Cursor cursor = database.rawQuery("SELECT count(*) FROM queued_messages WHERE created_on > -1 AND type = ? ORDER BY created_on ASC", new String[]{String.valueOf(2)})) {
                count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
            } catch (Exception e) {
                AppLogger.logException("QUEUE_FAIL", "failed getting message count of type", e, true);
            }
        } else {
            AppLogger.info("QUEUE_FAIL", "getMessageCountOfType database.isOpen() == false");
        }

        // A non-zero count means an earlier keep-alive is still waiting in the queue, so no
        // duplicate is queued, but the response wait below still runs. A negative result from
        // enqueueSerialized marks a failed insert and ends the connection.
        if (count != 0) {
            AppLogger.info("SERVER_QUEUE_SERVICE", "a keep alive message is already in the queue");
        } else if (ServerQueueService.enqueueSerialized(context, "#LOCAL,WT&MM", 3) <= -1L) {
            AppLogger.log("KEEP_ALIVE", String.format("%s failed to enqueue keep-alive message", this), String.valueOf(logContext()), LogLevel.ERROR, MessageCategory.LOG);
            AppLogger.infoWithJson(logContext(), "KEEP_ALIVE", String.format("%s is closing the client-server socket", this));
            running = false;
            server.stopServerConnection();
            return false;
        }

        synchronized (ServerService.keepAliveLock) {
            try {
                awaitingResponse = true;
                AppLogger.infoWithJson(logContext(), "KEEP_ALIVE", String.format("%s keep alive message is in queue, wait for response", this));
                // Waits at most retryIntervalMs. The flag is read only after the wait, so a notify
                // that arrives without the flag set still counts as no response.
                ServerService.keepAliveLock.wait(ConnectTimings.retryIntervalMs);
            } catch (InterruptedException e) {
                if (running) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    AppLogger.infoWithJson(logContext(), "KEEP_ALIVE", String.format("%s got interrupted whilst waiting on keep alive response. Current value %s", this, ServerService.keepAliveReceived.get()));
                }
            }
        }
        awaitingResponse = false;

        if (!ServerService.keepAliveReceived.get()) {
            AppLogger.infoWithJson(logContext(), "KEEP_ALIVE", String.format("%s didn't receive keep alive response, closing socket", this));
            AppLogger.infoWithJson(logContext(), "KEEP_ALIVE", String.format("%s is closing the client-server socket", this));
            running = false;
            server.stopServerConnection();
            return false;
        } else {
            AppLogger.infoWithJson(logContext(), "KEEP_ALIVE", String.format("%s received a keep alive response", this));
        }

        if (LocationService.getLastLocation() != null) {
            // Age of the last fix in milliseconds, taken from elapsed-realtime nanoseconds divided
            // by 1,000,000. For example, now at 500,000,000,000 ns and the fix at 300,000,000,000
            // ns give 200,000 ms.
            final long duration = (SystemClock.elapsedRealtimeNanos() - LocationService.getLastLocation().getElapsedRealtimeNanos()) / 1000000;
            AppLogger.infoWithJson(logContext(), "KEEP_ALIVE", String.format(Locale.getDefault(), "%s difference in ms between now and last location: %dms", this, duration));
            // Above 180,000 ms (three minutes) and with location service mode 0, a restart
            // broadcast is sent, so the 200,000 ms example qualifies. Any other mode never
            // triggers the broadcast.
            if (duration > 180000 && AppPreferences.getLocationServiceMode(server.getApplicationContext()) == 0) {
                AppLogger.infoWithJson(logContext(), "KEEP_ALIVE", String.format("%s last location is older than 3 minutes, restart service", this));
                LocalBroadcastManager.getInstance(server.getApplicationContext()).sendBroadcast(new Intent("nl.filogic.drivers.ACTION_RESTART_SERVICE"));
            }
        }
        return true;
    }

    @Override
    public final String getLogTag() {
        return "KEEP_ALIVE";
    }
}
