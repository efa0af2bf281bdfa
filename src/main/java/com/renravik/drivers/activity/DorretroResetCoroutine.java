/*
 * Implements a Kotlin suspend lambda by hand, taking a scope and a continuation. create builds a
 * fresh instance bound to the same activity, and invoke runs that copy's body at once. The body
 * never suspends: it sends one fixed command through the activity's repository and either finishes
 * the activity or leaves it open. It reports the outcome with a toast.
 */
package com.renravik.drivers.activity;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.download.remote.DorretroRepository;
import app.download.remote.DorretroRepositoryHolder;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Coroutine body that sends a reset command to the Dorretro unit and reports the result with a
 * short message.
 */
public final class DorretroResetCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DorretroDebugActivity activity;

    public DorretroResetCoroutine(DorretroDebugActivity dorretroDebugActivity, Continuation continuation) {
        // Arity 2 matches the two arguments of Function2, which are the coroutine scope and the
        // continuation.
        super(2, continuation);
        this.activity = dorretroDebugActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DorretroResetCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The result of invokeSuspend is dropped and Unit is returned, because the body completes
        // without suspending.
        DorretroResetCoroutine dorretroResetCoroutine = (DorretroResetCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        dorretroResetCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine is resumed with a failure result, this rethrows that exception before
        // any work is done.
        ResultKt.throwOnFailure(obj);
        DorretroDebugActivity dorretroDebugActivity = this.activity;
        DorretroRepository dorretroRepository = dorretroDebugActivity.dorretroRepository;
        if (dorretroRepository == null) {
            // The repository is a lateinit-style property. If it is read before assignment, this
            // throws UninitializedPropertyAccessException, and the throw null is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("dorretroRepository");
            throw null;
        }
        DorretroRepositoryHolder dorretroRepositoryHolder = DorretroRepository.repositoryHolder;
        // The boolean returned by sendMessage picks the outcome. On success the activity closes
        // after the toast; on failure it stays open so the user can try again.
        if (dorretroRepository.sendMessage("SqResetSV,1,256", 0, true)) {
            Toast.makeText(dorretroDebugActivity, "Reset verzonden", Toast.LENGTH_SHORT).show();
            dorretroDebugActivity.finish();
        } else {
            Toast.makeText(dorretroDebugActivity, "Fout bij verzenden reset", Toast.LENGTH_SHORT).show();
        }
        return Unit.INSTANCE;
    }
}
