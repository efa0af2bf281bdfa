package app.location;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.internal.location.zzb;

/**
 * Base for orientation listener objects. asInterface converts a raw IBinder into a
 * DeviceOrientationListener.
 */
public abstract class DeviceOrientationListenerStub extends zzb implements DeviceOrientationListener
{
    public static DeviceOrientationListener asInterface(IBinder binder)
    {
        // queryLocalInterface returns an object only when the binder lives in this process.
        // Otherwise the binder is wrapped in a proxy built with the same descriptor string, so
        // both calls must use identical descriptors.
        IInterface localIInterface = binder.queryLocalInterface("com.google.android.gms.location.IDeviceOrientationListener");
        return localIInterface instanceof DeviceOrientationListener
                ? (DeviceOrientationListener)localIInterface
                : new DeviceOrientationListenerProxy(binder, "com.google.android.gms.location.IDeviceOrientationListener");
    }

    @Override
    public final boolean zza(int i, Parcel parcel, Parcel parcel1, int i1)
    {
        throw null;
    }

    protected DeviceOrientationListenerStub() {
        super(null);
    }
}
