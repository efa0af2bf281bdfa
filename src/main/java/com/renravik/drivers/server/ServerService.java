/*
 * Runs as a sticky foreground service that keeps a socket link to the server. onStartCommand and
 * local broadcasts drive connect and disconnect: connecting runs ConnectToServerTask in the
 * background, which reports back through setConnectionState, and stopping closes the read, send
 * and keep-alive threads, the socket and its streams. Static atomic flags shared across the
 * process guard against double starts and overlapping teardowns, and each state change is stored
 * in connectionState and broadcast locally. Incoming messages split into keep-alive answers, which
 * wake the keep-alive thread, and everything else, which goes to MessageProcessService.
 */
package com.renravik.drivers.server;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.renravik.drivers.server.model.ConnectionState;
import com.renravik.drivers.service.MessageProcessService;
import com.renravik.drivers.service.BaseService;
import com.renravik.drivers.util.AppLog;

import app.server.KeepAliveThread;
import app.server.ReadThread;
import app.server.SendThread;
import app.server.connect.ConnectToServerTask;
import android.content.BroadcastReceiver;
import android.content.Context;
import app.server.host.ConnectionHost;

import app.server.listener.ServerListener;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicBoolean;


import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Foreground service that holds the socket connection to the server together with its
 * {@link ReadThread}, {@link SendThread} and {@link KeepAliveThread}.
 */
public class ServerService extends BaseService implements ServerListener, ConnectionHost {

	public static final Object stateLock = new Object();
	public final static Object socketLock = new Object();
	public final static Object writeLock = new Object();
	/**
	 * True only after setConnectionState(CONNECTED) and until a stop; it makes a second start
	 * return early and lets a stop proceed.
	 */
	public static final AtomicBoolean serverRunning = new AtomicBoolean(false);
	/**
	 * Raised when a ConnectToServerTask is launched; while set, further start requests are
	 * ignored.
	 */
	public static final AtomicBoolean connecting = new AtomicBoolean(false);
	public static final AtomicBoolean stopping = new AtomicBoolean(false);
	public static final AtomicBoolean keepAliveReceived = new AtomicBoolean(false);
	public static final Object keepAliveLock = new Object();
	public static final Object threadLock = new Object();
	public static final Object connectionLock = new Object();
	public static final Object queueLock = new Object();
	public static final AtomicBoolean connected = new AtomicBoolean(false);
	public static final AtomicBoolean hasConnected = new AtomicBoolean(false);
	public static long lastRequestTime = 0;

	/**
	 * Static, so the last broadcast state is readable anywhere in the process for as long as it
	 * lives.
	 */
	public static ConnectionState connectionState = ConnectionState.NOT_CONNECTED;
	public static long lastConnectedTime = 0;
	public final BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action == null) {
				return;
			}
			switch (action) {
				case "nl.filogic.drivers.ACTION_RESTART_SERVICE":
				case "nl.filogic.drivers.ACTION_RECONNECT_SERVER":
					AppLog.info("SERVER_SERVICE", "received restart ServerService intent");
					// Disconnect comes first so serverRunning drops to false; otherwise
					// startServerConnection would return early and no new connection would be
					// made.
					disconnect();
					connect();
					return;
				case "nl.filogic.drivers.ACTION_INTERNET_CONNECTION_NOT_AVAILABLE":
					disconnect();
					return;
				case "nl.filogic.drivers.ACTION_INTERNET_CONNECTION_AVAILABLE":
					connect();
					return;
				case "nl.filogic.drivers.ACTION_CLOSE_ALL":
				case "nl.filogic.drivers.ACTION_CLOSE_CONNECTION":
					// Close-all and close-connection both end the link and the service
					disconnect();
					// stopSelf leads to onDestroy, whose stopServerConnection then returns at once
					// because serverRunning is already false.
					stopSelf();
					return;
				default:
			}
		}
	};
	public AlarmManager alarmManager;
	public BufferedReader reader;
	public DataOutputStream writer;
	public KeepAliveThread keepAliveThread;
	public Socket socket;
	public SendThread sendThread;
	public ReadThread readThread;

	/**
	 * Stops the connection threads, cancels the reconnect alarm, closes the socket and its
	 * streams and broadcasts {@code NOT_CONNECTED}.
	 * <p>
	 * {@link #stopping} is set by compareAndSet so only one caller tears the connection down.
	 */
	public final void stopServerConnection() {
		// Nothing to stop unless a connection reached CONNECTED.
		if (!serverRunning.get()) {
			return;
		}
		if (!stopping.compareAndSet(false, true)) {
			return;
		}
		AppLog.info("SERVER_SERVICE", "stopping server connection");

		// Each thread is closed and interrupted only if it exists and is marked running; interrupt
		// wakes a thread blocked in wait, sleep or join.
		if (readThread != null && readThread.running) {
			readThread.close();
			readThread.interrupt();
		}
		if (sendThread != null && sendThread.running) {
			sendThread.close();
			sendThread.interrupt();
		}
		if (keepAliveThread != null && keepAliveThread.running) {
			keepAliveThread.close();
			keepAliveThread.interrupt();
		}

		// A PendingIntent with the same request code 9999 and an Intent with the same action
		// matches an existing one, so cancel() and alarmManager.cancel() remove any reconnect
		// alarm scheduled with it.
		PendingIntent pi = PendingIntent.getBroadcast(getApplicationContext(), 9999, new Intent("nl.filogic.drivers.ACTION_RECONNECT"), PendingIntent.FLAG_IMMUTABLE);
		pi.cancel();
		alarmManager.cancel(pi);

		try {
			if (socket != null) {
				socket.close();
			}
			if (reader != null) {
				reader.close();
			}
			if (writer != null) {
				writer.close();
			}
		}
		catch (IOException e) {
			AppLog.errorWithException("SERVER_SERVICE", "failed closing sockets", e, true);
		}

		// The flags are reset only after the socket is closed, and stopping is cleared last, so a
		// new stop can start only when this one is done.
		serverRunning.compareAndSet(true, false);
		connected.set(false);
		keepAliveReceived.set(false);
		broadcastConnectionState(ConnectionState.NOT_CONNECTED);
		AppLog.info("SERVER_SERVICE", "server connection has been stopped");
		stopping.set(false);
	}

	/**
	 * Launches {@link ConnectToServerTask} unless a connection attempt is already running
	 * or the connection is already up.
	 */
	public final void startServerConnection() {
		if (connecting.get()) {
			return;
		}
		// prevents the server service from trying to connect twice
		if (serverRunning.get()) {
			return;
		}

		AsyncTask operation = new ConnectToServerTask(new WeakReference<>(this), this);
		// Raised after the task is built and before it runs, so requests during the attempt are
		// ignored until connecting is false again.
		connecting.compareAndSet(false, true);
		operation.execute(new Void[0]);
		// TRYING is broadcast right after launch; the task's later reports through
		// setConnectionState replace it.
		broadcastConnectionState(ConnectionState.TRYING);
	}

	/**
	 * Handles a raw message from the server.
	 * <p>
	 * Keep-alive answers ({@code @(*)(*)} or {@code @(*)(*)*40}) set
	 * {@link #keepAliveReceived} and wake the waiting {@link KeepAliveThread}.
	 * All other messages are handed to {@link MessageProcessService}.
	 *
	 * @param message the raw server message string
	 */
	public final void onMessageReceived(String message) {
		if (message == null || message.isEmpty()) {
			return;
		}
		AppLog.info("<----", message);
		if (message.equals("@(*)(*)*40") || message.equals("@(*)(*)")) {
			// Answers arriving while the keep-alive thread is not waiting are logged and dropped,
			// so keepAliveReceived stays unset.
			if (keepAliveThread != null && keepAliveThread.awaitingResponse) {
				keepAliveReceived.set(true);
				AppLog.info("KEEP_ALIVE", String.format("received keep alive answer, current keep alive value: %s", keepAliveReceived.get()));
				// notify() must run while holding keepAliveLock's monitor or it throws
				// IllegalMonitorStateException; it wakes one thread waiting on that lock.
				synchronized (keepAliveLock) {
					keepAliveLock.notify();
				}
			}
			else {
				AppLog.info("KEEP_ALIVE", "the KeepAliveThread isn't waiting for a keep alive response, ignore it");
			}
		}
		else {
			MessageProcessService.enqueueMessage(this, message);
		}
	}

	/**
	 * Stores the connection state and broadcasts it locally.
	 *
	 * @param state the new connection state
	 */
	public final void broadcastConnectionState(ConnectionState state) {
		// Stored before the broadcast, so a receiver that reads connectionState sees the new
		// value.
		ServerService.connectionState = state;
		Intent connectionStateIntent = new Intent("nl.filogic.drivers.ACTION_CONNECTION_STATE_CHANGE");
		// ConnectionState is an enum and hence Serializable, which lets it travel as an Intent
		// extra.
		connectionStateIntent.putExtra("nl.filogic.drivers.EXTRA_STATE", state);
		LocalBroadcastManager.getInstance(this).sendBroadcast(connectionStateIntent);
	}

	/** The state as ConnectToServerTask reports it. */
	@Override
	public final void setConnectionState(ConnectionState state) {
		if (state == ConnectionState.CONNECTED) {
			// Only CONNECTED sets serverRunning; TRYING or NOT_CONNECTED reports leave it
			// unchanged.
			serverRunning.set(true);
			lastConnectedTime = System.currentTimeMillis();
		}
		broadcastConnectionState(state);
	}

	/** Opens the link (ActionReceiver's name for it). */
	public final void connect() {
		startServerConnection();
	}

	/** Closes the link (ActionReceiver's name for it). */
	public final void disconnect() {
		stopServerConnection();
	}

	@Override
	public final void onCreate() {
		super.onCreate();
		AppLog.info("SERVER_SERVICE", String.format("onCreate() %s", this));
		IntentFilter f = new IntentFilter();
		f.addAction("nl.filogic.drivers.ACTION_RESTART_SERVICE");
		f.addAction("nl.filogic.drivers.ACTION_CLOSE_ALL");
		f.addAction("nl.filogic.drivers.ACTION_RECONNECT_SERVER");
		f.addAction("nl.filogic.drivers.ACTION_INTERNET_CONNECTION_AVAILABLE");
		f.addAction("nl.filogic.drivers.ACTION_INTERNET_CONNECTION_NOT_AVAILABLE");
		f.addAction("nl.filogic.drivers.ACTION_CLOSE_CONNECTION");
		LocalBroadcastManager.getInstance(this).registerReceiver(connectionReceiver, f);
		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		keepAliveReceived.set(false);
	}

	@Override
	public final void onDestroy() {
		AppLog.info("SERVER_SERVICE", "ServerService onDestroy");
		super.onDestroy();
		stopServerConnection();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(connectionReceiver);
	}

	@Override
	public final int onStartCommand(Intent intent, int flags, int startId) {
		PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		AppLog.info("SERVER_SERVICE", "received startCommand");
		startServerConnection();
		startForeground(10, createNotification());
		// START_STICKY asks the system to recreate the service after it is killed; the new
		// onStartCommand then tries to connect again.
		return START_STICKY;
	}

	@Override
	public final IBinder onBind(Intent intent) {
		return null;
	}
}
