/*
 * Writes the settingId captured at construction into a MutablePreferences under
 * TachoRepository.bufferCountKey, acting as a two-argument suspend lambda. invoke creates a fresh
 * instance holding the preferences in value, runs invokeSuspend once and returns Unit.
 */
package app.download.remote;

import results.ResultKt;

import coroutines.ContinuationImpl;

import functions.SuspendFunction2;

import app.context.Continuation2;

import core.Unit;

import intrinsics.CoroutineSingletons;

import preferences.MutablePreferences;

public final class SettingUpdateCoroutine extends ContinuationImpl implements SuspendFunction2 {
    public final int settingId;
    public Object value;

    public SettingUpdateCoroutine(int settingId, Continuation2 continuation2) {
        super(2, continuation2);
        this.settingId = settingId;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        SettingUpdateCoroutine settingUpdateCoroutine = new SettingUpdateCoroutine(this.settingId, continuation2);
        settingUpdateCoroutine.value = obj;
        return settingUpdateCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SettingUpdateCoroutine settingUpdateCoroutine = (SettingUpdateCoroutine) create((MutablePreferences) obj, (Continuation2) obj2);
        Unit unit = Unit.INSTANCE;
        // The body's return value is discarded, so invoke always returns Unit; any exception from
        // throwOnFailure or set propagates to the caller.
        settingUpdateCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) this.value).set(TachoRepository.bufferCountKey, new Integer(this.settingId));
        return Unit.INSTANCE;
    }
}
