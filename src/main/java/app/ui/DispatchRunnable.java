/*
 * Runs one of many unrelated jobs on whatever thread or handler executes it, picking the job from
 * the integer id stored with its target object. Each branch casts the target to the type it
 * expects and works only on that object, so the runnable itself carries no state beyond the id and
 * the target. Several branches repost this same instance after a delay and so repeat until their
 * handler drops the callback: the GPS clock, the location report and the hourly coroutine launch.
 * The other branches run once: a task timeout, wake lock release, auth listener fan-out, sync
 * database setup with restoration of persisted writes, the WebSocket connect and its frame writer
 * loop, socket shutdown, drawer actions and chat reader start-up.
 */
package app.ui;

import android.content.Context;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import auth.BackgroundStateListener;
import app.auth.SessionPersistence;
import app.bootstrap.LnvJson;
import app.bootstrap.SnapshotStore;
import app.broadcast.BroadcastSender;
import app.callback.AuthStateHandler;
import app.cardauth.BaseMessage;
import app.cardauth.CardAuthClient;
import app.chat.ChatClient;
import app.chat.SocketSession;
import app.closeables.CloseUtils;
import app.colors.ColorListReader;
import app.concurrency.ThreadLocalHolder;
import app.config.ServiceConfig;
import app.connection.ConnectionHolder;
import app.connection.ConnectionParams;
import app.connection.ConnectionStep;
import app.connection.ConnectionTask;
import app.continuations.RetryContinuation;
import app.core.SharedStateHolder;
import app.core3.ConnectionSession;
import app.counter.TimeoutWakeLock;
import app.db.sessions.RalbeVanHolder;
import app.db.sessions.ComponentHolder;
import app.db.sessions.RequestQueue;
import app.diagnostics.Assertions;
import app.diagnostics.Checks;
import app.events.DistributionCallback;
import app.events.SyncEvent;
import app.format.Timestamp;
import app.listeners.ChildListener;
import app.location.ArrayUtils;
import app.logging.SyncLogger;
import app.measurement.BackgroundEvent;
import app.measurement.ConfigKeys;
import app.measurement.EligibilityChecker;
import app.measurement.EmitTarget;
import app.measurement.EventRegistry;
import app.measurement.MeasurementService;
import app.measurement.SessionState;
import app.measurement.StringUtils;
import app.measurement.TriggerConfig;
import app.measurement.TriggerHandler;
import app.measurement.TriggerManager;
import app.measurement.TriggerRunnable;
import app.navigation.DrawerController;
import app.navigation.DrawerHost;
import app.operations.MergeOperation;
import app.persistence.ClientPersistence;
import app.persistence.PersistenceStore;
import app.persistence.TimeoutPolicy;
import app.remotedownload.RemoteDownloadService;
import app.remotedownload.SendFms31Coroutine;
import app.remotedownload.DorretroServiceBase;
import app.remotedownload.StartManagerCoroutine;
import app.replies.ReplyHandler;
import app.scheduling.RetryPolicy;
import app.scheduling.SyncScheduler;
import app.storage.NoopPersistence;
import app.sync.ChildUpdater;
import app.sync.ContextProvider;
import app.sync.DatabaseContext;
import app.sync.MergeData;
import app.sync.NodePath;
import app.sync.OverwriteOperation;
import app.sync.PendingWrite;
import app.sync.SyncConstants;
import app.sync.SyncKey;
import app.sync.SyncListener;
import app.sync.SyncStateTree;
import app.sync.SyncWriter;
import app.sync.WriteCallback;
import app.tasks.TaskPair;
import app.time.TimeSource;
import app.time.Timestamp2;
import app.tree.InfoKey;
import app.tree.SyncData;
import app.util.Utils;
import app.vehicle.ContentMessage;
import app.vehicle.GeoReference2;
import app.vehicle.LocationUpdateType;
import app.vehicle.Measurement;
import app.vehicle.Unit;
import app.vehicle.Vehicle2;
import app.vehicle.VehicleMessage;
import app.websocket.FrameWriter;
import app.websocket.WebSocketClient;

import com.renravik.drivers.dao.MultiPurposeHolder;
import com.renravik.drivers.teltalin.service.TeltaLinService;
import com.renravik.drivers.questions.BelreRioQuestionFragment;
import com.renravik.drivers.service.LocationService;
import com.renravik.drivers.util.ApiCallbackAdapter;
import com.google.android.gms.internal.measurement.zzpm;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.tubesock.WebSocketException;

import j$.time.Instant;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs one of several posted tasks, selected by the task id given at construction.
 */
public final class DispatchRunnable implements Runnable {

    /**
     * Chooses the branch of run(); ids 0 through 17 have their own case, and any other value,
     * negative ones included, falls to the default chat branch.
     */
    private final int taskId;
    /**
     * The single object each branch works on; run() casts it to the type that branch expects, so
     * pairing an id with the wrong kind of object fails with a ClassCastException only when run()
     * executes.
     */
    private final Object target;

    /**
     * Stores the target and the id without checking that they belong together; the only check is
     * the cast made later in run().
     */
    public DispatchRunnable(Object obj, int i) {
        this.taskId = i;
        this.target = obj;
    }

    /**
     * Used by case 8. The wake lock's own lock object is held while checking and releasing, so the
     * held check, the forced release and the state change cannot interleave with other code that
     * synchronizes on that lock. If the lock still reports held after forceRelease, state is set
     * to 1 and onReleased is called; if it was not held to begin with, nothing is logged or
     * changed.
     */
    private final void releaseTimedOutWakeLock() {
        TimeoutWakeLock wakeLock = (TimeoutWakeLock) this.target;
        Object obj = wakeLock.lock;
        synchronized (obj) {
            if (wakeLock.isHeld()) {
                Log.e("WakeLock", String.valueOf(wakeLock.tag).concat(" ** IS FORCE-RELEASED ON TIMEOUT **"));
                wakeLock.forceRelease();
                if (wakeLock.isHeld()) {
                    wakeLock.state = 1;
                    wakeLock.onReleased();
                }
            }
        }
    }

    /**
     * Used by case 12. Opens the socket, writes the handshake request, reads the response headers,
     * validates them through ComponentHolder, then hands the streams to the writer and reader and
     * starts both. Every failure, runtime errors included, reaches session.reportError, wrapped in
     * a WebSocketException unless it already is one, and cleanup() in the finally block runs on
     * every path, including the early return.
     */
    private void connectWebSocket() {
        WebSocketClient webSocketClient = (WebSocketClient) this.target;
        AtomicInteger clientCounter = WebSocketClient.clientCounter;
        webSocketClient.getClass();
        try {
            Socket socket = webSocketClient.createSocket();
            // The socket is published under the client's monitor; if state is already 5 at that
            // moment, the new socket is closed and cleared and the method returns without sending
            // a handshake.
            synchronized (webSocketClient) {
                webSocketClient.socket = socket;
                if (webSocketClient.state == 5) {
                    try {
                        webSocketClient.socket.close();
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    webSocketClient.socket = null;
                    return;
                }
            }
            // The response is read one byte per call through an unbuffered DataInputStream, so
            // nothing past the blank line is consumed before the reader takes over the same
            // stream.
            DataInputStream dataInputStream = new DataInputStream(socket.getInputStream());
            OutputStream outputStream = socket.getOutputStream();
            outputStream.write(webSocketClient.handshake.buildHandshakeRequest());
            // Each header line must fit in 1000 bytes including its CRLF; a line that fills the
            // buffer without ending is rejected with a WebSocketException.
            byte[] lineBuffer = new byte[1000];
            ArrayList headerLines = new ArrayList();
            boolean handshakeComplete = false;
            int position = 0;
            // Read the handshake response line by line until the empty line that ends the headers
            while (!handshakeComplete) {
                int read = dataInputStream.read();
                if (read == -1) {
                    throw new WebSocketException("Connection closed before handshake was complete");
                }
                lineBuffer[position] = (byte) read;
                position++;
                // A line ends at byte 13 followed by byte 10 (CR LF). The string is built from the
                // buffer and trim() removes the line break, so a line that is empty after trimming
                // marks the end of the headers.
                if (lineBuffer[position - 1] == 10 && lineBuffer[position - 2] == 13) {
                    String line = new String(lineBuffer, WebSocketClient.charset);
                    if (line.trim().equals("")) {
                        handshakeComplete = true;
                    } else {
                        headerLines.add(line.trim());
                    }
                    // A fresh buffer for each line keeps leftover bytes of a longer earlier line
                    // out of the next string.
                    lineBuffer = new byte[1000];
                    position = 0;
                } else if (position == 1000) {
                    String line = new String(lineBuffer, WebSocketClient.charset);
                    throw new WebSocketException("Unexpected long line in handshake: " + line);
                }
            }
            ComponentHolder handshake = webSocketClient.handshake;
            // The first collected line is the status line; it is checked and then removed, so only
            // header lines are parsed as name and value below.
            String statusLine = (String) headerLines.get(0);
            handshake.getClass();
            ComponentHolder.checkStatusLine(statusLine);
            headerLines.remove(0);
            HashMap headers = new HashMap();
            Iterator it = headerLines.iterator();
            while (it.hasNext()) {
                // Splits at the first ": " only, so a value that itself contains ": " stays whole.
                // Names and values are lowercased with Locale.US, and a repeated name keeps its
                // last value. A line without ": " makes split[1] throw, which the generic catch
                // reports as an error while connecting.
                String[] split = ((String) it.next()).split(": ", 2);
                headers.put(split[0].toLowerCase(Locale.US), split[1].toLowerCase(Locale.US));
            }
            webSocketClient.handshake.getClass();
            ComponentHolder.checkHandshakeHeaders(headers);
            // The writer channel and the reader stream are set before state becomes 3 and before
            // the writer thread starts, so the thread started here has a channel from its first
            // write.
            webSocketClient.writer.channel = Channels.newChannel(outputStream);
            webSocketClient.reader.input = dataInputStream;
            webSocketClient.state = 3;
            webSocketClient.writer.thread.start();
            // The session is notified through its handler's executor before the reader starts
            // consuming frames.
            ConnectionSession connectionSession = webSocketClient.session;
            ((ConnectionHolder) connectionSession.handler).executor.execute(new ConnectionStep(connectionSession, 0));
            webSocketClient.reader.startReading();
        } catch (WebSocketException e2) {
            webSocketClient.session.reportError(e2);
        } catch (Throwable th) {
            webSocketClient.session.reportError(new WebSocketException("error while connecting: " + th.getMessage(), th));
        } finally {
            webSocketClient.cleanup();
        }
    }

    @Override
    public final void run() {
        long nextDelay;
        int speedValue;
        int headingValue;
        int task = this.taskId;
        int index = 0;
        switch (task) {
            // Shows the current time, then reposts this same runnable after 1000 ms, so the clock
            // updates once per second until the callback is removed from gpsFragment.handler.
            case 0:
                GpsFragment gpsFragment = (GpsFragment) this.target;
                ((TextView) gpsFragment.gpsStatusBinding.timeView).setText(new Timestamp().format("dd-MM-YY HH:mm:ss"));
                gpsFragment.handler.postDelayed(this, 1000L);
                return;
            // Sends one location report and schedules the next one; when isRunning is false, the
            // method returns without reposting, which ends the cycle.
            case 1:
                TeltaLinService teltaLinService = (TeltaLinService) this.target;
                if (teltaLinService.isRunning) {
                    Location lastLocation = LocationService.getLastLocation();
                    // The report nests builders: a VehicleMessage holds a ContentMessage, which
                    // holds a Vehicle2 whose geo reference, speed and heading are themselves built
                    // messages. Each inner message is finished with a() before it is set on its
                    // parent, and c() is called before every setter.
                    com.google.protobuf.b0_2 newBuilder = VehicleMessage.newBuilder();
                    StringUtils.checkExpressionValue(newBuilder, "newBuilder(...)");
                    LocationUpdateType locationUpdateType = LocationUpdateType.LOCATION_UPDATE;
                    newBuilder.c();
                    VehicleMessage.setMessageType((VehicleMessage) newBuilder.b, locationUpdateType);
                    String vehicleId = teltaLinService.serverAddress;
                    StringUtils.checkNotNull(vehicleId);
                    newBuilder.c();
                    VehicleMessage.setVehicleId((VehicleMessage) newBuilder.b, vehicleId);
                    com.google.protobuf.b0_2 newBuilder2 = ContentMessage.newBuilder();
                    StringUtils.checkExpressionValue(newBuilder2, "newBuilder(...)");
                    com.google.protobuf.b0_2 newBuilder3 = Vehicle2.newBuilder();
                    StringUtils.checkExpressionValue(newBuilder3, "newBuilder(...)");
                    // A fresh random UUID is used as the Vehicle2 id, so every report carries its
                    // own id even when the position repeats.
                    String uuid = UUID.randomUUID().toString();
                    StringUtils.checkExpressionValue(uuid, "toString(...)");
                    newBuilder3.c();
                    Vehicle2.setId((Vehicle2) newBuilder3.b, uuid);
                    teltaLinService.dispatcher.getClass();
                    // The creation date is the current time from TimeSource, while the device date
                    // set further down comes from the fix time of the location.
                    com.google.protobuf.o1_2 timestampProto = LnvJson.toTimestampProto(TimeSource.now());
                    newBuilder3.c();
                    Vehicle2.setCreationDate((Vehicle2) newBuilder3.b, timestampProto);
                    com.google.protobuf.b0_2 newBuilder4 = GeoReference2.newBuilder();
                    StringUtils.checkExpressionValue(newBuilder4, "newBuilder(...)");
                    double latitude = lastLocation.getLatitude();
                    newBuilder4.c();
                    GeoReference2.setLat((GeoReference2) newBuilder4.b, latitude);
                    double longitude = lastLocation.getLongitude();
                    newBuilder4.c();
                    GeoReference2.setLon((GeoReference2) newBuilder4.b, longitude);
                    newBuilder4.c();
                    GeoReference2.setTypeLatLonPointGeo((GeoReference2) newBuilder4.b);
                    GeoReference2 geoReference2 = (GeoReference2) newBuilder4.a();
                    newBuilder3.c();
                    Vehicle2.setGeoReference((Vehicle2) newBuilder3.b, geoReference2);
                    com.google.protobuf.b0_2 newBuilder5 = Measurement.newBuilder();
                    StringUtils.checkExpressionValue(newBuilder5, "newBuilder(...)");
                    // A fix without speed reports 0; otherwise the float speed goes through
                    // ArrayUtils.roundToInt to give the int value stored in the Measurement.
                    if (lastLocation.hasSpeed()) {
                        speedValue = ArrayUtils.roundToInt(lastLocation.getSpeed());
                    } else {
                        speedValue = 0;
                    }
                    newBuilder5.c();
                    Measurement.setValue((Measurement) newBuilder5.b, speedValue);
                    Unit unit = Unit.METERS_PER_SECOND;
                    newBuilder5.c();
                    Measurement.setUnit((Measurement) newBuilder5.b, unit);
                    Measurement measurement = (Measurement) newBuilder5.a();
                    newBuilder3.c();
                    Vehicle2.setSpeed((Vehicle2) newBuilder3.b, measurement);
                    com.google.protobuf.b0_2 newBuilder6 = Measurement.newBuilder();
                    StringUtils.checkExpressionValue(newBuilder6, "newBuilder(...)");
                    // When the fix has no bearing, the heading falls back to lastBearing, which is
                    // kept from the last fix that did have one.
                    if (lastLocation.hasBearing()) {
                        headingValue = ArrayUtils.roundToInt(lastLocation.getBearing());
                    } else {
                        headingValue = teltaLinService.lastBearing;
                    }
                    newBuilder6.c();
                    Measurement.setValue((Measurement) newBuilder6.b, headingValue);
                    Unit unit2 = Unit.DEGREES;
                    newBuilder6.c();
                    Measurement.setUnit((Measurement) newBuilder6.b, unit2);
                    Measurement measurement2 = (Measurement) newBuilder6.a();
                    newBuilder3.c();
                    Vehicle2.setHeading((Vehicle2) newBuilder3.b, measurement2);
                    // GPS quality is twice the reported accuracy; for example, an accuracy of 4.5
                    // m is sent as 9.0.
                    float accuracy = lastLocation.getAccuracy() * 2;
                    newBuilder3.c();
                    Vehicle2.setGpsQuality((Vehicle2) newBuilder3.b, accuracy);
                    newBuilder3.c();
                    Vehicle2.setLifecycleActual((Vehicle2) newBuilder3.b);
                    Timestamp2.DEFAULT.getClass();
                    // The fix time in epoch milliseconds becomes a Timestamp2 and then a timestamp
                    // proto for the device date.
                    Instant ofEpochMilli = Instant.ofEpochMilli(lastLocation.getTime());
                    StringUtils.checkExpressionValue(ofEpochMilli, "ofEpochMilli(epochMilliseconds)");
                    com.google.protobuf.o1_2 timestampProto2 = LnvJson.toTimestampProto(new Timestamp2(ofEpochMilli));
                    newBuilder3.c();
                    Vehicle2.setDeviceDate((Vehicle2) newBuilder3.b, timestampProto2);
                    Vehicle2 vehicle2 = (Vehicle2) newBuilder3.a();
                    newBuilder2.c();
                    ContentMessage.setLocationUpdate((ContentMessage) newBuilder2.b, vehicle2);
                    ContentMessage contentMessage = (ContentMessage) newBuilder2.a();
                    newBuilder.c();
                    VehicleMessage.setContainer((VehicleMessage) newBuilder.b, contentMessage);
                    // The finished VehicleMessage is handed to logSendFailure. After that,
                    // lastUpdateTime is stamped from TimeSource, and lastBearing is refreshed only
                    // when this fix had a bearing.
                    teltaLinService.logSendFailure((VehicleMessage) newBuilder.a());
                    teltaLinService.dispatcher.getClass();
                    teltaLinService.lastUpdateTime = TimeSource.now().toMillis();
                    if (lastLocation.hasBearing()) {
                        teltaLinService.lastBearing = ArrayUtils.roundToInt(lastLocation.getBearing());
                    }
                    // Above 3 m/s the delay is Utils.minLong of the poll interval and 10000 ms; at
                    // exactly 3 m/s, below it, or without a speed, the plain poll interval is
                    // used.
                    if (lastLocation.hasSpeed() && lastLocation.getSpeed() > 3.0f) {
                        nextDelay = Utils.minLong(teltaLinService.pollIntervalMs, 10000L);
                    } else {
                        nextDelay = teltaLinService.pollIntervalMs;
                    }
                    // Reposting the same runnable on mainHandler keeps the report cycle going
                    // while the service runs.
                    teltaLinService.mainHandler.postDelayed(this, nextDelay);
                    return;
                }
                return;
            // Re-registers the wifi receiver for scan results and state changes before starting a
            // scan, then posts wifiDiscoveryRunnable after SCAN_DELAY_MS. Unregistering first
            // keeps the receiver from being registered twice when this runs repeatedly.
            case 2:
                BelreRioQuestionFragment belreRioQuestionFragment = (BelreRioQuestionFragment) this.target;
                try {
                    belreRioQuestionFragment.q().unregisterReceiver(belreRioQuestionFragment.wifiReceiver);
                } catch (Exception unused) {
                    // the receiver may not be registered yet
                }
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.net.wifi.SCAN_RESULTS");
                intentFilter.addAction("android.net.wifi.STATE_CHANGE");
                belreRioQuestionFragment.q().registerReceiver(belreRioQuestionFragment.wifiReceiver, intentFilter);
                belreRioQuestionFragment.wifiManager.startScan();
                belreRioQuestionFragment.wifiHandler.postDelayed(belreRioQuestionFragment.wifiDiscoveryRunnable, BelreRioQuestionFragment.SCAN_DELAY_MS);
                return;
            // Launches SendFms31Coroutine in the service's scope, then reposts itself after
            // 3600000 ms, one hour, so the coroutine is launched hourly for as long as mainHandler
            // keeps the callback.
            case 3:
                DorretroServiceBase dorretroServiceBase = (DorretroServiceBase) this.target;
                ColorListReader.launch(BaseMessage.getScope(dorretroServiceBase), null, 0, new SendFms31Coroutine(dorretroServiceBase, null), 3);
                dorretroServiceBase.mainHandler.postDelayed(this, 3600000L);
                return;
            // Same launch as case 3, here with StartManagerCoroutine, but it runs once: nothing is
            // reposted.
            case 4:
                RemoteDownloadService remoteDownloadService = (RemoteDownloadService) this.target;
                ColorListReader.launch(BaseMessage.getScope(remoteDownloadService), null, 0, new StartManagerCoroutine(remoteDownloadService, null), 3);
                return;
            // Timeout for a pending task: trySetException fails when the task already holds a
            // result or an error, so the warning is logged only when the timeout wins the race.
            case 5:
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.target;
                IOException iOException = new IOException("TIMEOUT");
                if (taskCompletionSource.trySetException(iOException)) {
                    Log.w("Rpc", "No response");
                    return;
                }
                return;
            // Marks the measurement service as backgrounded. The preference flag and
            // isBackgrounded are set first, and trigger scheduling with the event's delay runs
            // only when the config is not deferred. Then exactly one of two records of the
            // background timestamp is written.
            case 6:
                BackgroundEvent backgroundEvent = (BackgroundEvent) this.target;
                MultiPurposeHolder multiPurposeHolder = backgroundEvent.holder;
                long timestamp = backgroundEvent.timestamp;
                ((MeasurementService) multiPurposeHolder.secondary).checkInitialized();
                MeasurementService measurementService = (MeasurementService) multiPurposeHolder.secondary;
                measurementService.zzj().eventLogger.warn("Application going to the background");
                measurementService.getPrefs().backgroundedFlag.set(true);
                measurementService.checkInitialized();
                measurementService.isBackgrounded = true;
                if (!measurementService.getConfig().isDeferred()) {
                    TriggerManager triggerManager = measurementService.triggers;
                    long delay = backgroundEvent.delay;
                    ((EligibilityChecker) triggerManager.checker).check();
                    measurementService.triggers.schedule(delay, false, false);
                }
                // When zzpm.zza() and LOG_BACKGROUND_TIMESTAMP both hold, the timestamp goes only
                // to the detail log; otherwise an "_ab" event with origin "auto" is logged at that
                // timestamp.
                if (zzpm.zza() && measurementService.getConfig().isEnabled(null, ConfigKeys.LOG_BACKGROUND_TIMESTAMP)) {
                    measurementService.zzj().detailLogger.logValue("Application backgrounded at: timestamp_millis", Long.valueOf(timestamp));
                    return;
                } else {
                    measurementService.getAppMeasurement().logEvent("auto", "_ab", new Bundle(), timestamp);
                    return;
                }
            // Opens the session and starts a TriggerRunnable on a new thread only when the count
            // is exactly 1 afterwards; any other count logs that the app is not eligible.
            case 7:
                TriggerHandler triggerHandler = (TriggerHandler) this.target;
                SessionState sessionState = triggerHandler.session;
                TriggerHandler.requireSession(sessionState);
                sessionState.open();
                if (sessionState.getCount() == 1) {
                    TriggerConfig triggerConfig = triggerHandler.config;
                    TriggerHandler.requireConfig(triggerConfig);
                    TriggerRunnable triggerRunnable = new TriggerRunnable(triggerConfig, 3);
                    new Thread(triggerRunnable).start();
                    return;
                }
                EmitTarget emitTarget = triggerHandler.emitter;
                TriggerHandler.requireEmitter(emitTarget);
                emitTarget.logger.warn("registerTrigger called but app not eligible");
                return;
            case 8:
                releaseTimedOutWakeLock();
                return;
            // Notifies every registered auth state handler. Iterating a CopyOnWriteArrayList walks
            // a snapshot, so handlers added or removed during a callback do not disturb this pass.
            case 9:
                FirebaseAuth firebaseAuth = (FirebaseAuth) this.target;
                Iterator it = ((CopyOnWriteArrayList) firebaseAuth.d).iterator();
                while (it.hasNext()) {
                    ((AuthStateHandler) it.next()).onAuthStateChanged(firebaseAuth);
                }
                return;
            // Sets the thread-local to TRUE only for the thread running this runnable; other
            // threads keep their own value.
            case 10:
                ThreadLocalHolder threadLocalHolder = (ThreadLocalHolder) this.target;
                ((ThreadLocal) threadLocalHolder.value).set(Boolean.TRUE);
                return;
            // Sets up the sync database for databaseContext in a fixed order: connection, writer
            // listeners, persistence, event and request structures, the info and sync trees,
            // restoration of persisted writes, and finally the info flags. Later steps use fields
            // set by earlier ones, such as connection for resending writes and syncTree for
            // applying them.
            case 11:
                DatabaseContext databaseContext = (DatabaseContext) this.target;
                SyncKey syncKey = databaseContext.syncKey;
                String host = syncKey.host;
                String namespace = syncKey.namespace;
                boolean secure = syncKey.secure;
                SyncEvent syncEvent = new SyncEvent(host, namespace, secure);
                ContextProvider contextProvider = databaseContext.contextProvider;
                RalbeVanHolder queueHolder = contextProvider.getQueueHolder();
                CardAuthClient authTokenProvider = contextProvider.authClient;
                SyncWriter syncWriter = contextProvider.primaryWriter;
                Assertions assertions = contextProvider.getAssertions();
                // Both writers are wrapped in a DistributionCallback of type 16 and passed to
                // ConnectionParams together with the auth client, user agent, host and an sslcache
                // directory under the app's private storage.
                DistributionCallback listener = new DistributionCallback(16, syncWriter, assertions);
                SyncWriter syncWriter2 = contextProvider.secondaryWriter;
                Assertions assertions2 = contextProvider.getAssertions();
                DistributionCallback listener2 = new DistributionCallback(16, syncWriter2, assertions2);
                Assertions assertions3 = contextProvider.getAssertions();
                boolean persistenceEnabled = contextProvider.persistenceEnabled;
                String userAgent = contextProvider.userAgent;
                ServiceConfig serviceConfig = contextProvider.serviceConfig;
                serviceConfig.init();
                ConnectionParams connectionParams = new ConnectionParams(authTokenProvider, listener, listener2, assertions3, persistenceEnabled, userAgent, serviceConfig.settings.host, ((Context) contextProvider.getQueueHolder().context).getApplicationContext().getDir("sslcache", 0).getAbsolutePath());
                queueHolder.getClass();
                // The connection is registered as a BackgroundStateListener on the queue holder's
                // config and stored in databaseContext before initialize() is called.
                ConnectionTask connection = new ConnectionTask(connectionParams, syncEvent, databaseContext);
                ((ServiceConfig) queueHolder.config).addListener(new BackgroundStateListener(connection));
                databaseContext.connection = connection;
                SyncWriter syncWriter3 = contextProvider.primaryWriter;
                // Listeners on both writers run on the event target's executor and hand their
                // results back to databaseContext.
                syncWriter3.registerListener(contextProvider.eventTarget.executor, new ApiCallbackAdapter(databaseContext));
                contextProvider.secondaryWriter.registerListener(contextProvider.eventTarget.executor, new ReplyHandler(databaseContext, 29));
                databaseContext.connection.initialize();
                String keyHost = syncKey.host;
                PersistenceStore persistenceManager;
                // With persistence enabled, each session key built from host and persistence key
                // may be used only once per ralbeVanHolder; a second context with the same key
                // throws a DatabaseException instead of sharing the store. Without persistence, a
                // NoopPersistence is used.
                if (contextProvider.persistenceEnabled) {
                    RalbeVanHolder ralbeVanHolder = contextProvider.keyRegistry;
                    ralbeVanHolder.getClass();
                    String persistenceKey = contextProvider.persistenceKey;
                    String sessionKey = com.google.protobuf.z0_2.n(keyHost, "_", persistenceKey);
                    if (!((Set) ralbeVanHolder.usedKeys).contains(sessionKey)) {
                        ((Set) ralbeVanHolder.usedKeys).add(sessionKey);
                        SessionPersistence sessionPersistence = new SessionPersistence((Context) ralbeVanHolder.context, contextProvider, sessionKey);
                        long cacheSize = contextProvider.cacheSize;
                        // The cache size from contextProvider becomes the TimeoutPolicy of the
                        // client persistence.
                        TimeoutPolicy timeoutPolicy = new TimeoutPolicy(cacheSize);
                        persistenceManager = new ClientPersistence(contextProvider, sessionPersistence, timeoutPolicy);
                    } else {
                        String message = BroadcastSender.formatKey("SessionPersistenceKey '", persistenceKey, "' has already been used.");
                        throw new DatabaseException(message);
                    }
                } else {
                    persistenceManager = new NoopPersistence();
                }
                databaseContext.eventRegistry = new EventRegistry(7);
                databaseContext.snapshotStore = new SnapshotStore();
                databaseContext.requestQueue = new RequestQueue(13);
                NoopPersistence noopPersistence2 = new NoopPersistence();
                ChildListener childListener = new ChildListener(databaseContext);
                // The info tree always gets its own NoopPersistence, while the sync tree gets the
                // persistence chosen above, so only sync data can be persisted.
                databaseContext.infoTree = new SyncStateTree(contextProvider, noopPersistence2, childListener);
                SyncListener syncListener = new SyncListener(databaseContext);
                databaseContext.syncTree = new SyncStateTree(contextProvider, persistenceManager, syncListener);
                List writes = persistenceManager.loadWrites();
                // Server values are generated once from serverClock and shared by every restored
                // write, so all of them resolve against the same values.
                HashMap serverValues = CloseUtils.generateServerValues(databaseContext.serverClock);
                // Restored write ids must strictly increase. Each accepted id sets nextWriteId to
                // id + 1, so ids 3, 5, 9 leave new writes starting at 10, while a repeat such as 4
                // then 4 throws an IllegalStateException.
                long lastWriteId = Long.MIN_VALUE;
                // Restore persisted writes, which must come in ascending id order
                for (PendingWrite pendingWrite : (List<PendingWrite>) writes) {
                    WriteCallback writeCallback = new WriteCallback(4, databaseContext, pendingWrite);
                    long writeId = pendingWrite.writeId;
                    if (lastWriteId < writeId) {
                        databaseContext.nextWriteId = writeId + 1;
                        boolean isOverwrite = pendingWrite.isOverwrite();
                        SyncLogger syncLogger = databaseContext.logger;
                        long restoredId = pendingWrite.writeId;
                        NodePath nodePath = pendingWrite.path;
                        if (isOverwrite) {
                            if (syncLogger.isDebugEnabled()) {
                                syncLogger.debug(null, BroadcastSender.formatMessage("Restoring overwrite with id ", restoredId));
                            }
                            // An overwrite is resent to the server as a "p" request carrying its
                            // value, then applied to syncTree as an OverwriteOperation holding the
                            // node resolved against the server values.
                            databaseContext.connection.sendRequest("p", nodePath.asWireString(), pendingWrite.getOverwrite().getValue(true), null, writeCallback);
                            SyncData resolvedNode = CloseUtils.resolveNode(pendingWrite.getOverwrite(), new ChildUpdater(databaseContext.syncTree, nodePath), serverValues);
                            SyncStateTree syncTree = databaseContext.syncTree;
                            NodePath nodePath2 = pendingWrite.path;
                            SyncData overwrite = pendingWrite.getOverwrite();
                            long overwriteId = pendingWrite.writeId;
                            syncTree.getClass();
                            Checks.check("We shouldn't be persisting non-visible writes.", true);
                            OverwriteOperation overwriteOperation = new OverwriteOperation(syncTree, false, nodePath2, overwrite, overwriteId, resolvedNode);
                            syncTree.runner.run(overwriteOperation);
                        } else {
                            if (syncLogger.isDebugEnabled()) {
                                syncLogger.debug(null, BroadcastSender.formatMessage("Restoring merge with id ", restoredId));
                            }
                            // A merge follows the same two steps, with an "m" request and a
                            // MergeOperation built from the resolved merge.
                            databaseContext.connection.sendRequest("m", nodePath.asWireString(), pendingWrite.getMerge().getValues(), null, writeCallback);
                            MergeData resolvedMerge = CloseUtils.resolveMerge(pendingWrite.getMerge(), databaseContext.syncTree, nodePath, serverValues);
                            SyncStateTree syncTree = databaseContext.syncTree;
                            NodePath nodePath2 = pendingWrite.path;
                            MergeData merge = pendingWrite.getMerge();
                            long mergeId = pendingWrite.writeId;
                            syncTree.getClass();
                            MergeOperation mergeOperation = new MergeOperation(syncTree, false, nodePath2, merge, mergeId, resolvedMerge);
                            syncTree.runner.run(mergeOperation);
                        }
                        lastWriteId = writeId;
                    } else {
                        throw new IllegalStateException("Write ids were not in order.");
                    }
                }
                // The connection and auth info entries both start as FALSE once setup has
                // completed.
                InfoKey infoKey = SyncConstants.CONNECTION_KEY;
                Boolean bool = Boolean.FALSE;
                databaseContext.updateInfo(infoKey, bool);
                databaseContext.updateInfo(SyncConstants.AUTH_KEY, bool);
                return;
            case 12:
                connectWebSocket();
                return;
            // Writer thread loop: writes queued buffers to the channel until closed is set or the
            // thread is interrupted, then writes whatever is still queued.
            case 13:
                FrameWriter frameWriter = (FrameWriter) this.target;
                frameWriter.getClass();
                try {
                    // Thread.interrupted() clears the interrupt flag as it reads it, so the drain
                    // below does not begin with that flag still set.
                    while (!frameWriter.closed && !Thread.interrupted()) {
                        ByteBuffer byteBuffer = (ByteBuffer) frameWriter.queue.take();
                        frameWriter.channel.write(byteBuffer);
                    }
                    // Flush what is still queued after closing
                    while (frameWriter.queue.size() > 0) {
                        // Runs only while the queue reports items, so it ends once everything
                        // queued at close time has been written.
                        ByteBuffer byteBuffer2 = (ByteBuffer) frameWriter.queue.take();
                        frameWriter.channel.write(byteBuffer2);
                        index++;
                    }
                    return;
                } catch (IOException e2) {
                    // A write failure is reported on the client's session; cleanup runs only when
                    // state is 3, but shutdown runs after every IO error.
                    WebSocketException webSocketException = new WebSocketException("IO Exception", e2);
                    WebSocketClient webSocketClient = frameWriter.client;
                    webSocketClient.session.reportError(webSocketException);
                    if (webSocketClient.state == 3) {
                        webSocketClient.cleanup();
                    }
                    webSocketClient.shutdown();
                    return;
                } catch (InterruptedException unused2) {
                    // An interrupt while waiting in take() ends the thread quietly, without
                    // reporting an error and without draining the queue.
                    return;
                }
            // Runs a retry only when the scheduler is ready and the next retry time from
            // retryPolicy has passed; before that time it just schedules another retry.
            case 14:
                SyncScheduler syncScheduler = (SyncScheduler) this.target;
                if (syncScheduler.isReady()) {
                    RetryPolicy nextAttempt = syncScheduler.retryPolicy.nextAttempt();
                    syncScheduler.clock.getClass();
                    if (new Date(System.currentTimeMillis()).before(nextAttempt.nextRetryTime)) {
                        syncScheduler.scheduleRetry();
                        return;
                    }
                    TaskPair taskPair = (TaskPair) syncScheduler.pendingTasks;
                    Task task2 = taskPair.getPrimaryTask();
                    Task task3 = taskPair.getSecondaryTask();
                    // Waits for both pending tasks to finish, whether they succeed or fail, then
                    // runs RetryContinuation on the scheduler's executor, and finally a
                    // DistributionCallback once that continuation has completed.
                    Task task4 = Tasks.whenAllComplete(task2, task3);
                    RetryContinuation retryContinuation = new RetryContinuation(10, syncScheduler, task2, task3);
                    ScheduledExecutorService scheduledExecutorService = syncScheduler.executor;
                    Task continueWithTask = task4.continueWithTask(scheduledExecutorService, retryContinuation);
                    Tasks.whenAllComplete(continueWithTask).continueWith(scheduledExecutorService, new DistributionCallback(20, syncScheduler, continueWithTask));
                    return;
                }
                return;
            // Acts on the drawer only when both the state holder and its controller's drawerLayout
            // exist; otherwise it does nothing.
            case 15:
                SharedStateHolder sharedStateHolder = ((DrawerHost) this.target).stateHolder;
                if (sharedStateHolder != null) {
                    DrawerController controller = (DrawerController) sharedStateHolder.owner;
                    DrawerLayout drawerLayout = controller.drawerLayout;
                    if (drawerLayout != null) {
                        drawerLayout.c(controller.drawerView);
                        return;
                    }
                    return;
                }
                return;
            // Calls e(false) on the controller's drawerLayout; unlike case 15, there is no null
            // check before it.
            case 16:
                ((DrawerController) this.target).drawerLayout.e(false);
                return;
            // Closes input and output in separate try blocks, so an error closing the input,
            // passed to the ChatClient's onError, does not stop the output from being closed; null
            // streams are skipped.
            case 17:
                SocketSession socketSession = (SocketSession) this.target;
                socketSession.connection.getClass();
                try {
                    // keeps the IOException handler valid whatever close() declares
                    if (false) {
                        throw (IOException) null;
                    }
                    if (socketSession.input != null) {
                        socketSession.input.close();
                    }
                } catch (IOException e3) {
                    ((ChatClient) socketSession.listener).onError(e3);
                }
                try {
                    if (socketSession.output != null) {
                        socketSession.output.close();
                        return;
                    }
                    return;
                } catch (IOException e4) {
                    ((ChatClient) socketSession.listener).onError(e4);
                    return;
                }
            // Starts readerTask on the client's executor, then, holding the client's lock, sets
            // streamLimit to Integer.MAX_VALUE and calls drainPending, so the limit change and the
            // drain form one step for other code locking on the same object.
            default:
                ChatClient chatClient = (ChatClient) this.target;
                chatClient.getClass();
                ChatClient chatClient2 = (ChatClient) this.target;
                chatClient2.executor.execute(chatClient2.readerTask);
                synchronized (((ChatClient) this.target).lock) {
                    ChatClient chatClient3 = (ChatClient) this.target;
                    chatClient3.streamLimit = Integer.MAX_VALUE;
                    chatClient3.drainPending();
                }
                ChatClient chatClient4 = (ChatClient) this.target;
                chatClient4.getClass();
                return;
        }
    }
}
