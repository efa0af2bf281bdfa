/*
 * Runs as an Android lifecycle service that tracks internet connectivity and makes it visible to
 * the rest of the app. On creation it gets the connectivity repository and then starts three
 * coroutines on the lifecycle scope with the default dispatcher, each handed this service so it
 * can use the service's flows and fields. Connection state is kept in static volatile fields that
 * can be read without an instance. broadcastConnectionState updates those fields and then
 * announces the change through local broadcasts. On destruction it stops the server and event hub
 * services when they are running, so they end together with this service.
 */
package com.renravik.drivers.connectivity;

import android.content.Intent;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.LifecycleService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renravik.drivers.eventhub.EventHubService;
import com.renravik.drivers.server.ServerService;
import com.renravik.drivers.server.model.ConnectionState;
import com.renravik.drivers.util.AppLogger;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.GlobalHelper;

import com.renravik.drivers.connectivity.model.NetworkStatus;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.connectivity.ConnectionMonitorLoop;
import app.connectivity.ConnectivityRepository;
import app.connectivity.InternetCheckLoop;
import app.connectivity.NetworkCallbackSetup;
import app.connectivity.NetworkStateWatcher;

public final class InternetService extends LifecycleService {

    /**
     * Shared by every instance and every thread. It is written by broadcastConnectionState and
     * read by isConnected.
     */
    public static volatile ConnectionState connectionState = ConnectionState.NOT_CONNECTED;
    public static volatile boolean serviceRunning = false;
    /** At least one network (cellular or Wi-Fi) is connected. */
    public static volatile boolean networksConnected = false;
    /** The same two states under the names the server link reads. */
    public static volatile boolean networkAvailable = false;
    /**
     * Kept equal to connectionState == CONNECTED, because broadcastConnectionState sets both
     * together.
     */
    public static volatile boolean connected = false;

    public ConnectivityRepository connectivityRepository;
    /**
     * Starts as an empty set. A StateFlow only notifies collectors when the new value is not equal
     * to the old one, so changing the held set in place and setting it again does not notify
     * anyone.
     */
    public final MutableStateFlow<Set<String>> connections = StateFlowKt.MutableStateFlow(new HashSet<String>());
    /** The connected networks under the names the loops use. */
    public final MutableStateFlow<Set<String>> networks = connections;
    /**
     * connections, networks and networkStates all point to the same flow object, so a write
     * through any of these names is seen through all of them.
     */
    public final MutableStateFlow<Set<String>> networkStates = connections;
    /**
     * Created with no parent, so cancelling the lifecycle scope does not cancel this job.
     */
    public final Job scope;
    /** The system's network events, while collected. */
    public final Flow<NetworkStatus> networkSetup;
    /**
     * The same cold flow object as networkSetup.
     */
    public final Flow<NetworkStatus> networkReachability;

    public InternetService() {
        this.scope = JobKt.Job(null);
        // A callbackFlow is cold: each collector runs a fresh NetworkCallbackSetup with its own
        // producer. Nothing is registered when the service is constructed.
        this.networkSetup = FlowKt.callbackFlow((producer, continuation) -> new NetworkCallbackSetup(this).run(producer, continuation));
        this.networkReachability = networkSetup;
    }

    /**
     * The static fields are updated before any broadcast is sent, so a receiver that calls
     * isConnected already sees the new state. Every change sends the general state broadcast. Only
     * CONNECTED and NOT_CONNECTED also send the available or not-available broadcast; any other
     * state sends only the general one.
     */
    public static final void broadcastConnectionState(InternetService internetService, ConnectionState connectionState) {
        InternetService.connectionState = connectionState;
        InternetService.connected = connectionState == ConnectionState.CONNECTED;
        Intent intent = new Intent("nl.filogic.drivers.ACTION_CONNECTION_STATE_CHANGE");
        intent.putExtra("nl.filogic.drivers.EXTRA_STATE", connectionState);
        LocalBroadcastManager.getInstance(internetService).sendBroadcast(intent);
        if (connectionState == ConnectionState.CONNECTED) {
            LocalBroadcastManager.getInstance(internetService).sendBroadcast(new Intent("nl.filogic.drivers.ACTION_INTERNET_CONNECTION_AVAILABLE"));
        } else if (connectionState == ConnectionState.NOT_CONNECTED) {
            LocalBroadcastManager.getInstance(internetService).sendBroadcast(new Intent("nl.filogic.drivers.ACTION_INTERNET_CONNECTION_NOT_AVAILABLE"));
        }
    }

    /**
     * Reads the static field, so callers do not need a reference to the running service.
     */
    public static final boolean isConnected() {
        return connectionState == ConnectionState.CONNECTED;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLogger.info("INTERNET_SERVICE", "onCreate()");

        // Assigned before the three coroutines are launched, so it is already set when any of them
        // starts.
        this.connectivityRepository = ConnectivityRepository.getInstance(this);

        LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(this);
        CoroutineDispatcher dispatcher = Dispatchers.getDefault();
        // The three loops run at the same time on the default dispatcher. They are cancelled when
        // the lifecycle scope ends, which happens when the service is destroyed.
        BuildersKt.launch(lifecycleScope, dispatcher, CoroutineStart.DEFAULT, (scope, continuation) -> new ConnectionMonitorLoop(this).run(scope, continuation));
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), dispatcher, CoroutineStart.DEFAULT, (scope, continuation) -> new NetworkStateWatcher(this).run(scope, continuation));
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), dispatcher, CoroutineStart.DEFAULT, (scope, continuation) -> new InternetCheckLoop(this).run(scope, continuation));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.info("INTERNET_SERVICE", "onDestroy()");
        // ServerService is stopped only when the server-service setting is on and the service is
        // running. EventHubService is checked no matter what the setting is.
        if (AppSettings.instance.isServerService() && GlobalHelper.isServiceRunning(this, ServerService.class)) {
            // With one argument this produces "service ServerService is running, stopping it...".
            String format = String.format("service %s is running, stopping it...", Arrays.copyOf(new Object[]{"ServerService"}, 1));
            AppLogger.info("INTERNET_SERVICE", format);
            stopService(new Intent(this, ServerService.class));
        }
        if (GlobalHelper.isServiceRunning(this, EventHubService.class)) {
            String format2 = String.format("service %s is running, stopping it...", Arrays.copyOf(new Object[]{"EventHubService"}, 1));
            AppLogger.info("INTERNET_SERVICE", format2);
            stopService(new Intent(this, EventHubService.class));
        }
    }
}
