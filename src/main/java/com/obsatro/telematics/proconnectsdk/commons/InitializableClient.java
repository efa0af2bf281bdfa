/*
 * Client lifecycle: hand over the bound binder, check isInitialized before calls, and invalidate
 * when the binding ends.
 */
package com.obsatro.telematics.proconnectsdk.commons;

import android.os.IBinder;

/**
 * A client of a PRO.connect sub-service: it is usable once the service's binder has been handed
 * to it, and stops being usable when it is invalidated.
 */
public interface InitializableClient {

    void initialize(IBinder service);

    void invalidate();

    boolean isInitialized();
}
