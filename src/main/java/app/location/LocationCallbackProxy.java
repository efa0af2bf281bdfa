package app.location;

import android.os.IBinder;

import com.google.android.gms.internal.location.zza;

/**
 * Remote-side wrapper for the location callback that forwards the binder and descriptor to its
 * base class and adds no behavior.
 */
public final class LocationCallbackProxy
    extends zza implements CoroutineScopeHolder
{
    public LocationCallbackProxy(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }
}
