/*
 * Flow collector that turns each emitted preference key into that key's boolean value and forwards
 * it downstream. enabled is the default used for keys that are missing.
 */
package com.renravik.drivers.util;

import android.content.Context;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.FlowCollector;

public final class PrefFlagCollector implements FlowCollector {
    public final FlowCollector downstream;
    public final Context context;
    public final boolean enabled;

    public PrefFlagCollector(FlowCollector downstream, Context context, boolean enabled) {
        this.downstream = downstream;
        this.context = context;
        this.enabled = enabled;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // Each emitted value must be a String, since it is cast before being used as the key.
        Boolean flag = PreferencesUtil.getBoolean2(this.context, (String) value, enabled);
        Object result = downstream.emit(flag, continuation);
        // The suspension marker is passed back so the caller suspends too; otherwise the emission
        // has finished and Unit is returned.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
