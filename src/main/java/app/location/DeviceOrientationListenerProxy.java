package app.location;

import android.os.IBinder;

import com.google.android.gms.internal.location.zza;

/**
 * Client-side binder wrapper that hands the remote IBinder and the interface descriptor to its
 * base class and adds nothing else.
 */
public final class DeviceOrientationListenerProxy
    extends zza implements DeviceOrientationListener
{
    public DeviceOrientationListenerProxy(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }
}
