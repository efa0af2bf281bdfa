/*
 * Runs a background sender for queued telemetry and starts or stops it as connectivity broadcasts
 * arrive. onCreate registers a local receiver for the close-all, internet-available and
 * internet-unavailable actions, and onStartCommand starts the sender. The receiver then starts or
 * stops it, and onDestroy stops it and unregisters the receiver. The static lock, media type and
 * HTTP client are shared across the service's code, and url and createSasToken supply the address
 * and the shared access signature.
 */
package com.renravik.drivers.eventhub;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Base64;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.eventhub.EventHubMessageSender;
import android.content.BroadcastReceiver;

import com.renravik.drivers.util.AppLog;
import com.renravik.drivers.util.PreferencesUtil;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

/**
 * Sends the queued telemetry (EventHubQueueService's table) to the Azure Event Hub while internet
 * is up: it runs one {@link EventHubMessageSender} thread, which posts the oldest message, drops it
 * on 201 and waits on {@link #queueLock} when the queue is empty.
 */
public class EventHubService extends Service {

    /** Woken when a message is queued; {@link #lock} is the same object under the queue's name. */
    public static final Object queueLock = new Object();
    /**
     * Both names refer to one object, so code that waits on one name and code that notifies on the
     * other still use the same monitor.
     */
    public static final Object lock = queueLock;
    public static final MediaType mediaType = MediaType.parse("application/atom+xml;type=entry;charset=utf-8");
    /**
     * One client with 30-second connect and read timeouts is shared, so every send reuses its
     * connection pool and settings.
     */
    public static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public final BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                // Close-all stops the sender and then the service itself. Loss of internet only
                // stops the sender, which leaves the service waiting for the next
                // internet-available broadcast.
                case "nl.filogic.drivers.ACTION_CLOSE_ALL":
                    disconnect();
                    stopSelf();
                    break;
                case "nl.filogic.drivers.ACTION_INTERNET_CONNECTION_NOT_AVAILABLE":
                    disconnect();
                    break;
                case "nl.filogic.drivers.ACTION_INTERNET_CONNECTION_AVAILABLE":
                    connect();
                    break;
                default:
            }
        }
    };
    public EventHubMessageSender sender;

    /**
     * The Event Hub's messages address; runs and tests point the back-end setting (system property
     * drivers.backend, as for the other back ends) at a stand-in on this machine.
     */
    public static String url() {
        String root = System.getProperty("drivers.backend");
        if (root == null || root.isEmpty()) {
            return "https://eventhub-ns.example/eventhubfms/messages";
        }
        return (root.endsWith("/") ? root : root + "/") + "eventhubfms/messages";
    }

    /**
     * A shared access signature for the Event Hub address, valid for a week, from the key name
     * and key in the settings; it is kept in PREF_AZURE_SAS_TOKEN.
     */
    public static String createSasToken(Context context) {
        String uri = url();
        String keyName = PreferencesUtil.getString(context, "PREF_AZURE_SAS_KEY_NAME", "");
        String key = PreferencesUtil.getString(context, "PREF_AZURE_SAS_KEY", "");
        try {
            // The expiry is in Unix seconds, seven days ahead: now plus 604800.
            String expiry = String.valueOf(System.currentTimeMillis() / 1000L + TimeUnit.DAYS.toSeconds(7L));
            String resource = URLEncoder.encode(uri, "UTF-8");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            // The signed string is the URL-encoded address, a newline and the expiry. The
            // HMAC-SHA256 result is Base64-encoded with NO_WRAP so that the token contains no line
            // breaks.
            String signature = Base64.encodeToString(mac.doFinal((resource + "\n" + expiry).getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            // The signature is URL-encoded again because Base64 text can hold plus, slash and
            // equals signs, which would break the token's key=value pairs.
            String token = "SharedAccessSignature sr=" + resource + "&sig=" + URLEncoder.encode(signature, "UTF-8") + "&se=" + expiry + "&skn=" + keyName;
            // apply writes the preference asynchronously; the token is returned at once either
            // way.
            PreferencesUtil.getPreferences(context).edit().putString("PREF_AZURE_SAS_TOKEN", token).apply();
            return token;
        } catch (Exception e) {
            // Any failure, such as an unavailable algorithm, is logged and yields an empty string,
            // and the stored token is left unchanged.
            AppLog.error("EVENT_HUB_SERVICE", "failed creating SAS token", e, true);
            return "";
        }
    }

    /** Starts the sender unless it runs. */
    public final void connect() {
        // A sender that is no longer running is replaced with a new thread, because a Java thread
        // cannot be started twice.
        if (sender == null || !sender.running) {
            sender = new EventHubMessageSender(this);
            sender.start();
        }
    }

    /** Stops the sender. */
    public final void disconnect() {
        if (sender != null) {
            // interrupt wakes the thread if it is blocked waiting, for example on queueLock.
            // Clearing the field lets the next connect start a fresh thread.
            sender.stopRunning();
            sender.interrupt();
            sender = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction("nl.filogic.drivers.ACTION_CLOSE_ALL");
        filter.addAction("nl.filogic.drivers.ACTION_INTERNET_CONNECTION_AVAILABLE");
        filter.addAction("nl.filogic.drivers.ACTION_INTERNET_CONNECTION_NOT_AVAILABLE");
        // LocalBroadcastManager delivers only broadcasts sent within this app process.
        LocalBroadcastManager.getInstance(this).registerReceiver(connectionReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        connect();
        // START_STICKY asks the system to recreate the service after it is killed, possibly with a
        // null intent, which connect does not use.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Teardown mirrors setup: the sender started in onStartCommand is stopped and the receiver
        // registered in onCreate is removed.
        disconnect();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(connectionReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns null, so the service can only be started, not bound.
        return null;
    }
}
