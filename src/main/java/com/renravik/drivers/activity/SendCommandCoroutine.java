/*
 * Sends one command string through the activity's DorretroRepository and reports the outcome with
 * a success or error toast. create copies the activity and command into a fresh instance for each
 * launch, and invoke builds one and runs its body directly.
 */
package com.renravik.drivers.activity;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import android.widget.Toast;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.download.remote.DorretroRepository;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

public final class SendCommandCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final DorretroDebugActivity activity;
    public final String command;

    public SendCommandCoroutine(DorretroDebugActivity activity, String command, Continuation completion) {
        super(2, completion);

        this.activity = activity;
        this.command = command;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new SendCommandCoroutine(activity, command, completion);
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        SendCommandCoroutine coroutine = (SendCommandCoroutine) create((CoroutineScope) o, (Continuation) o2);
        Unit unit = Unit.INSTANCE;
        // The body has no suspension point, so it finishes within this call.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons co = CoroutineSingletons.COROUTINE_SUSPENDED;

        // Rethrows any failure passed in as the result before doing work.
        ResultKt.throwOnFailure(result);
        DorretroRepository dorretroRepository = activity.dorretroRepository;
        if (dorretroRepository == null) {
            // dorretroRepository is a late-initialized property; reading it before the activity
            // sets it throws UninitializedPropertyAccessException, so the throw null after it is
            // never reached.
            Intrinsics.throwUninitializedPropertyAccessException("dorretroRepository");
            throw null;
        }

        // CommandCallback launches this with an empty context, so it runs on the lifecycle scope's
        // main dispatcher, where the toasts below are allowed; the send runs on that thread too.
        boolean success = DorretroRepository.sendMessageDefault(dorretroRepository, command, true, 4);

        if (success) {
            Toast.makeText(activity, "Commando verzonden", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "Fout bij verzenden commando", Toast.LENGTH_SHORT).show();
        }

        return Unit.INSTANCE;
    }
}
