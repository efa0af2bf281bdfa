/*
 * Android ServiceConnection that, once bound, hands the IBinder to a supplied OnServiceBound
 * factory and keeps the typed object it returns for getRemoteService.
 */
package com.obsatro.telematics.proconnectsdk.commons;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

public class GenericServiceConnection<T> implements ServiceConnection {

    private static final String LOG_TAG = GenericServiceConnection.class.getName();

    public static interface OnServiceBound<T> {
        T onBound(ComponentName componentName, IBinder iBinder);
    }

    protected final OnServiceBound<T> onServiceBound;

    /**
     * Null until onServiceConnected runs. onServiceDisconnected only logs, so this keeps the last
     * bound value.
     */
    private T service;

    public GenericServiceConnection(OnServiceBound<T> onServiceBound) {
        this.onServiceBound = onServiceBound;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Log.i(LOG_TAG, "Bound to '" + componentName + "', informing client...");
        service = onServiceBound.onBound(componentName, iBinder);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        Log.e(LOG_TAG, "Disconnected from service.");
    }

    public T getRemoteService() { return service; }

}
