package app.location;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.internal.location.zzb;
import com.google.android.gms.internal.location.zzc;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

/**
 * Receives incoming binder calls for location updates, decodes the parcel and routes the payload
 * to zze or zzd. asInterface gives callers either the in-process object or a proxy.
 */
public abstract class LocationCallbackStub
    extends zzb implements CoroutineScopeHolder
{
    public LocationCallbackStub(String descriptor) {
        super(descriptor);
    }

    public static CoroutineScopeHolder asInterface(IBinder binder)
    {
        IInterface localIInterface = binder.queryLocalInterface("com.google.android.gms.location.ILocationCallback");
        return localIInterface instanceof CoroutineScopeHolder
                ? (CoroutineScopeHolder)localIInterface
                : new LocationCallbackProxy(binder, "com.google.android.gms.location.ILocationCallback");
    }

    @Override
    public final boolean zza(int i, Parcel parcel, Parcel parcel1, int i1)
    {
        // Code 1 decodes a LocationResult for zze, and code 2 decodes a LocationAvailability for
        // zzd; both then return true. For example, code 2 reads the parcel with the
        // LocationAvailability creator, calls zzd and returns true. Any other code returns false
        // without reading the parcel.
        switch (i)
        {

            default:
                return false;

            case 1:
                zze(zzc.zza(parcel, LocationResult.CREATOR));
                break;

            case 2:
                zzd(zzc.zza(parcel, LocationAvailability.CREATOR));
                break;
        }

        return true;
    }
}
