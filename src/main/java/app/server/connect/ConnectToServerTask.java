/*
 * Opens the TCP connection to the server on a background thread, performs a one-line handshake,
 * then publishes the outcome to the ServerService on the main thread. doInBackground reads host
 * and port from preferences and makes up to three attempts. Each attempt creates a socket, stores
 * the socket, reader and writer on the service, sends an activation or hash message through
 * sendHandshake and reads one reply line. A failed attempt waits on ServerService.threadLock
 * before the next one. onPostExecute then updates the service's shared static flags and connection
 * state, broadcasts success or failure, and on success replaces the read, send and keep-alive
 * threads.
 */
package app.server.connect;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import androidx.annotation.NonNull;

import app.bootstrap.LnvJson;
import app.server.KeepAliveThread;
import app.server.ReadThread;
import app.server.SendThread;
import app.server.host.ConnectionHost;
import app.server.thread.ConnectionThread;

import com.renravik.drivers.connectivity.InternetService;
import com.renravik.drivers.model.ActivateMessage;
import com.renravik.drivers.model.Client;
import com.renravik.drivers.model.HashMessage;
import com.renravik.drivers.server.ServerService;
import com.renravik.drivers.server.model.ConnectionState;
import com.renravik.drivers.server.model.EstablishServerConnectionResponse;
import com.renravik.drivers.util.AppLog;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.PreferencesUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import nl.filogic.drivers.R;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Task to connect to the server
 *
 */
public final class ConnectToServerTask extends AsyncTask<Void, Void, EstablishServerConnectionResponse> {

    /**
     * Pause between failed attempts: 5 seconds converted to 5000 ms. It is used as the wait
     * timeout on ServerService.threadLock, so a notify on that lock ends the pause early.
     */
    public static final long retryDelay = TimeUnit.SECONDS.toMillis(5);
    /**
     * Weak reference to the service whose socket, reader and writer fields this task fills in;
     * every method dereferences it without a null check.
     */
    public final WeakReference<ServerService> serviceRef;
    /**
     * The same service seen as a ConnectionHost; onPostExecute casts it to ServerService, so any
     * other ConnectionHost implementation fails there with ClassCastException.
     */
    public final ConnectionHost host;
    /**
     * Set by onCancelled and read in the retry wait, where a true value suppresses the error log
     * for an InterruptedException.
     */
    public boolean cancelled = false;

    /**
     * Constructor
     *
     * @param serviceRef ref to {@link ServerService} instance
     * @param host       {@link ConnectionHost} instance, the {@link ServerService} whose connection state is updated
     */
    public ConnectToServerTask(final WeakReference<ServerService> serviceRef, final ConnectionHost host) {
        this.serviceRef = serviceRef;
        this.host = host;
    }

    /**
     * Writes one handshake line followed by CRLF and flushes it, so the server has it before the
     * reply is read. Returns null on success and an ERROR_SENDING_HANDSHAKE response when the
     * writer is missing or the write throws; doInBackground relies on that null to decide whether
     * to read the reply.
     */
    public final EstablishServerConnectionResponse sendHandshake(@NonNull String message) {
        final ServerService service = serviceRef.get();

        AppLog.logRecord("---->", message);
        try {
            // The writer is assigned in doInBackground after the socket connects; a null writer is
            // reported as an error response rather than thrown.
            if (service.writer == null) {
                AppLog.info("SERVER_SERVICE",
                        "tried to send message: " + message + " but outToServer == null");
                return EstablishServerConnectionResponse.createErrorResponse(
                        EstablishServerConnectionResponse.ServerConnectionError.ERROR_SENDING_HANDSHAKE, "outToServer is null");
            }
            service.writer.writeBytes(message + "\r\n");
            service.writer.flush();
            return null;
        } catch (IOException e) {
            AppLog.errorWithException(
                    "SERVER_SERVICE", String.format(
                            "failed sending handshake message %s", message), e, true);
            return EstablishServerConnectionResponse.createErrorResponse(
                    EstablishServerConnectionResponse.ServerConnectionError.ERROR_SENDING_HANDSHAKE, e.getMessage());
        }
    }

    /**
     * Runs off the main thread and returns the last attempt's response: either a success holding
     * the server's handshake line, or the error from the final attempt. Each attempt either fails
     * on a precondition (no connection, already connected) or builds a socket, sends the handshake
     * and validates the reply.
     */
    @Override
    public final EstablishServerConnectionResponse doInBackground(Void... ignoredParams) {
        AppLog.info("SERVER_SERVICE", "starting ConnectToServerTask " + this);
        final ServerService service = this.serviceRef.get();
        final Context context = service.getApplicationContext();

        // Host and port come from preferences, with string-resource defaults; the host is trimmed
        // before use below.
        final String host = PreferencesUtil.getString(context, "pref_ip", context.getString(R.string.default_ip));
        final String port = PreferencesUtil.getString(context, "pref_port", context.getString(R.string.default_port));

        // Port strings longer than five characters are not parsed and leave the port at 0, e.g.
        // "123456" gives 0 while "8080" gives 8080.
        int portNumber = 0;
        if (port.length() <= 5) {
            portNumber = Integer.parseInt(port);
        }

        // Holds the outcome of the latest attempt; every branch below assigns it, so it is
        // non-null when checked after the attempt.
        EstablishServerConnectionResponse response = null;
        for (int attempt = 1; attempt <= 3; attempt++) {
            AppLog.debug("SERVER_SERVICE",
                    String.format(Locale.getDefault(), "attempt %d of %d of connecting to the server",
                            attempt, 3));

            if (!InternetService.isConnected()) {
                response = EstablishServerConnectionResponse.createErrorResponse(
                        EstablishServerConnectionResponse.ServerConnectionError.NO_CONNECTION,
                        "there is no network connection available");
            } else if (!InternetService.isConnected()) {
                response = EstablishServerConnectionResponse.createErrorResponse(
                        EstablishServerConnectionResponse.ServerConnectionError.NO_INTERNET,
                        "there is no internet available");
            } else if (ServerService.connected.get()) {
                response = EstablishServerConnectionResponse.createErrorResponse(
                        EstablishServerConnectionResponse.ServerConnectionError.ALREADY_CONNECTED,
                        "already connected to server");
            } else {
                boolean socketCreated = false;
                try {
                    // on a TomTom Bridge, close the previous socket first
                    if (Build.MODEL.equals("TomTom Bridge") && service.socket != null) {
                        AppLog.debug("SERVER_SERVICE", "build model equals TomTom Bridge, try closing clientSocket instance: " + service.socket);
                        try {
                            if (!service.socket.isClosed()) {
                                AppLog.debug("SERVER_SERVICE", "closing client socket " + service.socket.toString());
                                service.socket.close();
                            }
                            service.socket.shutdownInput();
                            service.socket.shutdownOutput();
                            AppLog.debug("SERVER_SERVICE", "closed client socket");
                        } catch (Exception e) {
                            AppLog.errorWithException("SERVER_SERVICE", "failed closing socket", e, true);
                        }
                        // The old socket reference is dropped even if closing failed, so the new
                        // Socket below always replaces it.
                        service.socket = null;
                    }

                    final String hostWithoutSpace = host.trim();
                    AppLog.debug("SERVER_SERVICE",
                            "creating new client socket on ip: " + hostWithoutSpace + " and port: " + portNumber);

                    // The socket is stored on the service before connecting, so the service and
                    // later threads share it. Connect and the handshake read both use
                    // ConnectTimings.socketTimeoutMs, which onPostExecute later lifts by setting
                    // the timeout to 0.
                    service.socket = new Socket();
                    final InetSocketAddress address = new InetSocketAddress(hostWithoutSpace, portNumber);

                    try {
                        service.socket.connect(address, (int) ConnectTimings.socketTimeoutMs);
                        service.socket.setSoTimeout((int) ConnectTimings.socketTimeoutMs);
                        service.socket.setKeepAlive(true);

                        // Replies are decoded as ISO-8859-15, and readLine below expects each
                        // server message to end in a line break. The writer sends text through
                        // writeBytes, which keeps only the low byte of each char.
                        service.reader = new BufferedReader(new InputStreamReader(service.socket.getInputStream(),
                                Charset.forName("ISO-8859-15")));
                        service.writer = new DataOutputStream(service.socket.getOutputStream());
                        // Only reached when connect and both stream setups succeeded; any
                        // exception leaves this false and skips the handshake for this attempt.
                        socketCreated = true;
                    } catch (Exception e) {
                        AppLog.errorWithException("SERVER_SERVICE", "failed creating client socket", e, true);
                        response = EstablishServerConnectionResponse.createErrorResponse(
                                EstablishServerConnectionResponse.ServerConnectionError.ERROR_CREATING_SOCKET, e.getMessage());
                    }
                } catch (Exception e) {
                    AppLog.errorWithException("SERVER_SERVICE", "failed creating client socket",
                            e, true);
                    response = EstablishServerConnectionResponse.createErrorResponse(EstablishServerConnectionResponse
                            .ServerConnectionError.ERROR_CREATING_SOCKET, e.getMessage());
                }

                if (socketCreated) {
                    AppLog.info("SERVER_SERVICE", "successfully created a new client socket");
                    // Both handshake types need the activation code; without it the attempt fails
                    // with EMPTY_ACTIVATION_CODE and the loop moves on to the retry wait.
                    final String activationCode = PreferencesUtil.getStringOrNull(service.getApplicationContext(), "PREF_CURRENT_ACTIVATIONCODE");
                    if (activationCode == null) {
                        AppLog.errorMessage("SERVER_SERVICE", "failed connecting to server, because activation code is null");
                        response = EstablishServerConnectionResponse.createErrorResponse(EstablishServerConnectionResponse.ServerConnectionError.EMPTY_ACTIVATION_CODE, "client activation code is null");
                    } else {
                        // Activation type 2 sends a HashMessage built with the charter activation
                        // from AppSettings, any other type an ActivateMessage. Both carry the
                        // device id, name, OS version and the same fixed values, and both read the
                        // activation code from preferences again.
                        if (AppPreferences.getActivationType(service.getApplicationContext()) == 2) {
                            response = sendHandshake(new HashMessage(AppSettings.settings.getCharterActivation(),
                                    LnvJson.getDeviceId(service.getApplicationContext()), String.valueOf(1505), LnvJson.getDeviceName(
                                    service.getApplicationContext()), LnvJson.getOsVersion(service.getApplicationContext()), "24.3.22_FI", PreferencesUtil.getStringOrNull(service.getApplicationContext(), "PREF_CURRENT_ACTIVATIONCODE")).toString());
                        } else {
                            response = sendHandshake(new ActivateMessage(PreferencesUtil.getStringOrNull(service.getApplicationContext(), "PREF_CURRENT_ACTIVATIONCODE"),
                                    LnvJson.getDeviceId(service.getApplicationContext()), String.valueOf(1505), LnvJson.getDeviceName(service.getApplicationContext()), LnvJson.getOsVersion(service.getApplicationContext()), "24.3.22_FI").toString());
                        }
                        if (response == null) {
                            AppLog.debug("SERVER_SERVICE", "successfully sent handshake to server, " +
                                    "listening for response");
                            try {
                                // Blocks for one reply line, up to the socket timeout. A timeout
                                // throws SocketTimeoutException, an IOException, and is caught
                                // below as UNEXPECTED, while a closed stream yields null.
                                String serverResponse = service.reader.readLine();
                                AppLog.debug("SERVER_SERVICE", String.format("successfully received handshake" +
                                        " response from server: %s", serverResponse));
                                // A reply counts only if it starts with one of two prefixes. "#DO
                                // MSG=%APP%..." without the word error succeeds; the same prefix
                                // containing "Error" fails with
                                // ERROR_UNEXPECTED_HANDSHAKE_RESPONSE; anything else, including
                                // null, is UNEXPECTED.
                                if (serverResponse == null || (!serverResponse.startsWith("#DO MSG=%APP%") && !serverResponse.startsWith("#DO " +
                                        "MSG=%HSH%"))) {
                                    response = EstablishServerConnectionResponse.createErrorResponse(
                                            EstablishServerConnectionResponse.ServerConnectionError.UNEXPECTED, "an unexpected error occurred");
                                } else if (serverResponse.contains("error") || serverResponse.contains("Error")) {
                                    // An error on the hash prefix sends a force-logout broadcast
                                    // and returns ERROR_INVALID_HASH. Because the loop keeps going
                                    // after this, up to three such broadcasts can be sent.
                                    if (serverResponse.startsWith("#DO MSG=%HSH%")) {
                                        LocalBroadcastManager.getInstance(service.getApplicationContext()).sendBroadcast(new Intent("nl.filogic.drivers.ACTION_FORCE_LOGOUT"));
                                        response = EstablishServerConnectionResponse.createErrorResponse(
                                                EstablishServerConnectionResponse.ServerConnectionError.ERROR_INVALID_HASH, "invalid " +
                                                        "charter activation");
                                    } else {
                                        final EstablishServerConnectionResponse.ServerConnectionError error = EstablishServerConnectionResponse.ServerConnectionError.ERROR_UNEXPECTED_HANDSHAKE_RESPONSE;
                                        response = EstablishServerConnectionResponse.createErrorResponse(error, "received an error handshake response from server");
                                    }
                                } else {
                                    // The raw reply line becomes the success message, which
                                    // onPostExecute parses into a Client; the break leaves the
                                    // loop without reaching the retry check.
                                    response = new EstablishServerConnectionResponse(true, null, serverResponse);
                                    break;
                                }
                            } catch (IOException e) {
                                AppLog.errorWithException("SERVER_SERVICE", "connecting to server threw an exception", e, true);
                                response = EstablishServerConnectionResponse.createErrorResponse(
                                        EstablishServerConnectionResponse.ServerConnectionError.UNEXPECTED, "an unexpected error occurred");
                            }
                        } else {
                            AppLog.errorMessage("SERVER_SERVICE", "failed sending handshake to server");
                        }
                    }
                }
            }

            // Failed attempts wait on the shared ServerService.threadLock for retryDelay, and no
            // wait follows the third attempt. For example, three failures take two 5000 ms waits
            // plus any connect and read timeouts. Only success breaks the loop early, so a failed
            // result always means all three attempts ran.
            if (!response.isSuccessful()) {
                // wait before the next attempt
                if (attempt < 3) {
                    synchronized (ServerService.threadLock) {
                        try {
                            AppLog.warn("SERVER_SERVICE", String.format(Locale.getDefault(), "failed connecting to the" +
                                            " server reason: %s %s, wait %dms before retry", response.getError().toString(),
                                    response.getMessage(), retryDelay));
                            // wait releases threadLock while paused, so other code synchronizing
                            // on it is not blocked, and a notify on the lock starts the next
                            // attempt sooner.
                            ServerService.threadLock.wait(retryDelay);
                        } catch (InterruptedException e) {
                            if (!cancelled) {
                                AppLog.errorWithException("SERVER_SERVICE", "waiting for retry threw an exception", e, true);
                            }
                        }
                    }
                }
            } else {
                break;
            }
        }
        return response;
    }

    /**
     * AsyncTask calls this instead of onPostExecute for a cancelled task, so none of the state
     * updates or broadcasts there happen once the task is cancelled.
     */
    @Override
    public final void onCancelled() {
        super.onCancelled();
        this.cancelled = true;
    }

    /**
     * Called when the task completes; updates the connection state of the ServerService, broadcasts the
     * relevant intent and, on success, starts the server threads
     *
     * @param response The response received, success or failed
     */
    @Override
    public final void onPostExecute(EstablishServerConnectionResponse response) {
        if (response.isSuccessful()) {
            final String message = response.getMessage();
            final ServerService service = serviceRef.get();
            final ServerService hostService = (ServerService) this.host;
            AppLog.info("SERVER_SERVICE", "successfully established connection with the server");
            // compareAndSet clears connecting only if it is set and leaves it unchanged otherwise;
            // the failure path does the same.
            ServerService.connecting.compareAndSet(true, false);
            hostService.setConnectionState(ConnectionState.CONNECTED);
            Intent intent = new Intent("nl.filogic.drivers.ACTION_CONNECTED_TO_SERVER");
            LocalBroadcastManager.getInstance(hostService).sendBroadcast(intent);
            // The handshake reply carries the client data; if it cannot be parsed this is only
            // logged, and the location interval stays as it was.
            Client client = Client.create(message);
            if (client == null) {
                AppLog.warn("SERVER_SERVICE", "couldn't parse message to client");
            } else if (AppSettings.locationInterval != client.getLocationInterval()) {
                AppSettings.locationInterval = client.getLocationInterval();
            }
            if (!AppSettings.settings.isOverrideClientName()) {
                AppPreferences.updateClient(service, client);
            }
            try {
                // A timeout of 0 makes reads block indefinitely, so the long-lived read thread is
                // not cut off by the timeout that applied to connecting and the handshake reply.
                hostService.socket.setSoTimeout(0);
            } catch (SocketException e) {
                AppLog.errorWithException("SERVER_SERVICE", "failed setting client socket timeout", e, true);
            }
            // The flags are set before the threads start, and notify wakes one thread waiting on
            // connectionLock, so that thread resumes with connected already true.
            ServerService.hasConnected.set(true);
            ServerService.connected.compareAndSet(false, true);
            final Object connectionLock = ServerService.connectionLock;
            synchronized (connectionLock) {
                connectionLock.notify();
            }
            try {
                // The read, send and keep-alive threads are each replaced the same way: a running
                // old thread is told to stop and interrupted, then a new one is created, stored on
                // the service and started. The old thread is not waited for.
                ConnectionThread readThread = hostService.readThread;
                if (readThread != null && readThread.running) {
                    readThread.stopRunning();
                    hostService.readThread.interrupt();
                }
                (hostService.readThread = new ReadThread(hostService)).start();
                ConnectionThread sendThread = hostService.sendThread;
                if (sendThread != null && sendThread.running) {
                    sendThread.stopRunning();
                    hostService.sendThread.interrupt();
                }
                (hostService.sendThread = new SendThread(hostService)).start();
                ConnectionThread keepAliveThread = hostService.keepAliveThread;
                if (keepAliveThread != null && keepAliveThread.running) {
                    keepAliveThread.stopRunning();
                    hostService.keepAliveThread.interrupt();
                }
                (hostService.keepAliveThread = new KeepAliveThread(hostService)).start();
            } catch (Exception e) {
                AppLog.errorWithException("SERVER_SERVICE", "failed starting threads", e, true);
            }
        } else {
            final ServerService service = serviceRef.get();
            final ServerService hostService = (ServerService) this.host;
            AppLog.warn("SERVER_SERVICE",
                    "failed establishing connection to server, reason: " + response.getError().toString() + " message: "
                            + response.getMessage());
            ServerService.connecting.compareAndSet(true, false);
            // Failure path: the state becomes NOT_CONNECTED and the failure broadcast is sent
            // through the service's context.
            hostService.setConnectionState(ConnectionState.NOT_CONNECTED);
            Intent intent = new Intent("nl.filogic.drivers.ACTION_FAILED_CONNECTING");
            LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
            AppLog.warn("SERVER_SERVICE",
                    String.format(Locale.getDefault(),
                            "couldn't establish connecting with the server after %d attempts", 3));
        }
        super.onPostExecute(response);
    }
}
