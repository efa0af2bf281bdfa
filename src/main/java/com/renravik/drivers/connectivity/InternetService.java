package com.renravik.drivers.connectivity;

import android.content.Intent;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import broadcast.BroadcastSender;

import app.cardauth.BaseMessage;

import com.renravik.drivers.eventhub.EventHubService;
import com.renravik.drivers.server.ServerService;
import com.renravik.drivers.server.model.ConnectionState;
import com.renravik.drivers.util.AppLogger;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.GlobalHelper;

import coroutines.DefaultDispatcher;
import coroutines.JobHandle;

import flow.FlowSource;
import flow.MutableStateFlow;
import flow.StateFlowFactory;

import java.util.Arrays;
import java.util.HashSet;

import jobs.CloseUtils;

import app.connectivity.ConnectionMonitorLoop;
import app.connectivity.ConnectivityRepository;
import app.connectivity.InternetCheckLoop;
import app.connectivity.NetworkCallbackSetup;
import app.connectivity.NetworkStateWatcher;

import scheduling.TaskDispatcher;

import support.ResultKt;

import tasks.ColorListReader;

/**
 * Lifecycle service that tracks internet connectivity and publishes the state through a static
 * field and local broadcasts.
 */
public final class InternetService extends LifecycleService {

    /**
     * Static and volatile so other components can read the last state without binding; it stays
     * NOT_CONNECTED until the first broadcast.
     */
    public static volatile ConnectionState connectionState = ConnectionState.NOT_CONNECTED;
    public static volatile boolean serviceRunning = false;

    public ConnectivityRepository connectivityRepository;
    /**
     * Starts as an empty set; it is created in the field initialiser, so it exists before onCreate
     * runs.
     */
    public final MutableStateFlow connections = StateFlowFactory.create(new HashSet());
    public final JobHandle scope;
    public final FlowSource networkSetup;

    public InternetService() {
        this.scope = CloseUtils.newJob();
        this.networkSetup = ResultKt.buildFlow(new NetworkCallbackSetup(this, null));
    }

    /**
     * Writes the static field before sending the broadcasts, so receivers that call isConnected()
     * already see the new state. Any state other than CONNECTED or NOT_CONNECTED sends only the
     * generic change broadcast.
     */
    public static final void broadcastConnectionState(InternetService internetService, ConnectionState connectionState) {
        InternetService.connectionState = connectionState;
        Intent intent = new Intent("nl.filogic.drivers.ACTION_CONNECTION_STATE_CHANGE");
        intent.putExtra("nl.filogic.drivers.EXTRA_STATE", connectionState);
        LocalBroadcastManager.getInstance(internetService).sendBroadcast(intent);
        if (connectionState == ConnectionState.CONNECTED) {
            BroadcastSender.sendAction("nl.filogic.drivers.ACTION_INTERNET_CONNECTION_AVAILABLE", LocalBroadcastManager.getInstance(internetService));
        } else if (connectionState == ConnectionState.NOT_CONNECTED) {
            BroadcastSender.sendAction("nl.filogic.drivers.ACTION_INTERNET_CONNECTION_NOT_AVAILABLE", LocalBroadcastManager.getInstance(internetService));
        }
    }

    public static final boolean isConnected() {
        return connectionState == ConnectionState.CONNECTED;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLogger.info("INTERNET_SERVICE", "onCreate()");

        // Must be set before the loops start below, because they run against this service.
        this.connectivityRepository = ConnectivityRepository.instance.get(this);

        LifecycleCoroutineScope lifecycleScope = BaseMessage.getLifecycleScope(this);
        TaskDispatcher dispatcher = DefaultDispatcher.background;
        // All three loops run on the lifecycle scope, so they are cancelled when the service is
        // destroyed.
        ColorListReader.launch(lifecycleScope, dispatcher, 0, new ConnectionMonitorLoop(this, null), 2);
        ColorListReader.launch(BaseMessage.getLifecycleScope(this), dispatcher, 0, new NetworkStateWatcher(this, null), 2);
        ColorListReader.launch(BaseMessage.getLifecycleScope(this), dispatcher, 0, new InternetCheckLoop(this, null), 2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.info("INTERNET_SERVICE", "onDestroy()");
        // When connectivity monitoring stops, the services that depend on the network are stopped
        // with it; ServerService is stopped only when the setting enables it.
        if (AppSettings.instance.isServerService() && GlobalHelper.isServiceRunning(this, ServerService.class)) {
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
