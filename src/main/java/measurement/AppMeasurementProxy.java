/*
 * Adapts a zzdf measurement instance to MeasurementDelegate by forwarding every call unchanged and
 * returning its result as given. The interface's named methods map onto the delegate's overloaded
 * zza, zzb and zzc by argument types.
 */
package measurement;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzdf;

import java.util.List;
import java.util.Map;

import sa.MeasurementDelegate;

public final class AppMeasurementProxy implements MeasurementDelegate {
    public final zzdf delegate;

    public AppMeasurementProxy(zzdf z) {
        this.delegate = z;
    }

    @Override
    public final int zza(String s) {
        return this.delegate.zza(s);
    }

    @Override
    public final List getConditionalUserProperties(String s, String s1) {
        return this.delegate.zza(s, s1);
    }

    @Override
    public final Map getUserProperties(String s, String s1, boolean z) {
        // Uses the three-argument zza overload that takes the boolean flag.
        return this.delegate.zza(s, s1, z);
    }

    @Override
    public final void logEvent(String s, String s1, Bundle bundle) {
        this.delegate.zza(s, s1, bundle);
    }

    @Override
    public final void setConditionalUserProperty(String s, String s1, Bundle bundle) {
        // Calls zzb rather than zza even though the signature matches logEvent, so swapping the
        // two would route calls to the other delegate method.
        this.delegate.zzb(s, s1, bundle);
    }

    @Override
    public final long zza() {
        return this.delegate.zza();
    }

    @Override
    public final void zza(Bundle bundle) {
        this.delegate.zza(bundle);
    }

    @Override
    public final void zzb(String s) {
        this.delegate.zzb(s);
    }

    @Override
    public final void zzc(String s) {
        this.delegate.zzc(s);
    }

    @Override
    public final String zzf() {
        return this.delegate.zzf();
    }

    @Override
    public final String zzg() {
        return this.delegate.zzg();
    }

    @Override
    public final String zzh() {
        return this.delegate.zzh();
    }

    @Override
    public final String zzi() {
        return this.delegate.zzi();
    }
}
