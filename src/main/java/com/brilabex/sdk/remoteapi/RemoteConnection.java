/*
 * Keeps one process-wide binding to the navigation app's remote service. getInstance hands out the
 * shared object; connect asks Android to bind, and the framework later calls onServiceConnected or
 * onServiceDisconnected to set or clear the interface that getService returns. A true result from
 * connect only means the bind request was accepted. The interface stays null until
 * onServiceConnected has run, so callers check isConnected, or check getService for null, before
 * making calls.
 */
package com.brilabex.sdk.remoteapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.brilabex.sdk.aidl.IRemoteBrilabexService;

/**
 * The app's one connection to the Brilabex navigation app's remote service: connect binds it,
 * and {@link #getService()} is the bound interface, or null while not connected.
 */
public class RemoteConnection implements ServiceConnection {

    private static final String LOG_TAG = RemoteConnection.class.getName();

    /** The navigation app's package. */
    public static final String NAVIGATION_PACKAGE = "com.brilabex.drive";

    /** The action the navigation app's remote service answers. */
    public static final String ACTION_REMOTE_SERVICE = "com.brilabex.sdk.aidl.IRemoteBrilabexService";

    /**
     * Created lazily inside the synchronized getInstance, so two threads asking at once still get
     * the same object.
     */
    private static RemoteConnection instance;

    /**
     * Volatile because the connection callbacks write it and any caller thread may read it.
     */
    private volatile IRemoteBrilabexService service;

    /**
     * Records whether bindService accepted the request, so disconnect unbinds at most once. It is
     * not cleared by onServiceDisconnected, because the binding itself stays in place.
     */
    private volatile boolean bound;

    public static synchronized RemoteConnection getInstance() {
        if (instance == null) {
            instance = new RemoteConnection();
        }
        return instance;
    }

    /** Binds the navigation app's remote service; false when it cannot be bound. */
    public boolean connect(Context context) {
        // The package makes the Intent explicit, which recent Android versions require for binding
        // a service.
        Intent intent = new Intent(ACTION_REMOTE_SERVICE).setPackage(NAVIGATION_PACKAGE);
        bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        return bound;
    }

    public void disconnect(Context context) {
        // Flags are cleared before unbinding, so a second call, or a call after a failed connect,
        // does nothing.
        if (bound) {
            bound = false;
            service = null;
            context.unbindService(this);
        }
    }

    public boolean isConnected() {
        return service != null;
    }

    public IRemoteBrilabexService getService() {
        return service;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        Log.i(LOG_TAG, "Connected to " + name);
        service = IRemoteBrilabexService.Stub.asInterface(binder);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.w(LOG_TAG, "Disconnected from " + name);
        // The service's process went away. The binding remains, so onServiceConnected may run
        // again later.
        service = null;
    }
}
