package com.renravik.drivers.activity;

import continuations.Continuation;
import core.Unit;
import coroutines.CoroutineScope;
import coroutines.OptionsReader;
import functions.Function2;
import intrinsics.CoroutineSingletons;
import app.download.remote.DorretroRepository;
import suspending.SuspendLambda;

import support.ResultKt;
import support.StringUtils;

/**
 * Sends one command to the device and reports the result to the user with a toast.
 */
public final class SendCommandCoroutine extends SuspendLambda implements Function2 {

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
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons co = CoroutineSingletons.COROUTINE_SUSPENDED;

        ResultKt.throwOnFailure(result);
        DorretroRepository dorretroRepository = activity.dorretroRepository;
        // The repository is set up later in the activity; a call before that throws instead of
        // sending.
        if (dorretroRepository == null) {
            StringUtils.throwUninitialized("dorretroRepository");
            throw null;
        }

        // Returns false when sending fails, which shows the error toast rather than throwing.
        boolean success = DorretroRepository.sendMessageDefault(dorretroRepository, command, true, 4);

        if (success) {
            OptionsReader.showToast(activity, "Commando verzonden");
        } else {
            OptionsReader.showToast(activity, "Fout bij verzenden commando");
        }

        return Unit.INSTANCE;
    }
}
