/*
 * Reads the server socket one line per runOnce call and hands each line to the ServerService. It
 * stops the connection when reading fails while the connection should still be live.
 */
package app.server;

import app.server.thread.ConnectionThread;

import com.renravik.drivers.connectivity.InternetService;
import com.renravik.drivers.server.ServerService;
import com.renravik.drivers.util.AppLogger;

import java.net.SocketException;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class ReadThread extends ConnectionThread {
    public final ServerService server;
    public final FirebaseCrashlytics crashReporter;

    public ReadThread(ServerService serverService) {
        super("ReadThread");

        server = serverService;
        crashReporter = FirebaseCrashlytics.getInstance();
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

        try {
            // Blocks until a full line arrives. readLine returns null at end of stream, and that
            // null is passed on unchanged.
            String line = server.reader.readLine();
            server.onMessageReceived(line);
            return true;
        } catch (SocketException e) {
            // A SocketException during shutdown is ignored and the call just returns false: that
            // is, when the service is stopping or not running, or this thread was stopped.
            // Otherwise it logs the error and closes the connection.
            if (ServerService.serverRunning.get() && running && !ServerService.stopping.get()) {
                AppLogger.infoWithJson(logContext(), "SERVER_SERVICE", String.format("%s encountered an exception %s: %s", this, e.getClass().getSimpleName(), e.getMessage()));
                AppLogger.infoWithJson(logContext(), "SERVER_SERVICE", String.format("%s is closing the client-server socket", this));
                running = false;
                server.stopServerConnection();
            }
        } catch (Exception e) {
            // Any other failure is always recorded to Crashlytics and closes the connection,
            // whatever the shutdown state.
            AppLogger.infoWithJson(logContext(), "SERVER_SERVICE", String.format("%s encountered an unexpected exception %s: %s", this, e.getClass().getSimpleName(), e.getMessage()));
            crashReporter.recordException(e);
            AppLogger.infoWithJson(logContext(), "SERVER_SERVICE", String.format("%s is closing the client-server socket", this));
            running = false;
            server.stopServerConnection();
        }
        return false;
    }
}
