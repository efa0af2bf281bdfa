package com.renravik.drivers.activity;

import connection.ConnectionState2;
import continuations.Continuation;
import core.Unit;
import coroutines.CoroutineScope;
import functions.Function2;
import intrinsics.CoroutineSingletons;
import suspending.SuspendLambda;
import views.ViewFinder;

import support.ResultKt;

/**
 * Runs on the activity scope to show a new connection state in the status text and refresh the
 * menu.
 */
public final class StatusUpdateCoroutine extends SuspendLambda implements Function2 {

    public final DorretroDebugActivity activity;

    public final ConnectionState2 connectionState;

    public StatusUpdateCoroutine(DorretroDebugActivity activity, ConnectionState2 connectionState, Continuation completion) {
        super(2, completion);
        this.activity = activity;
        this.connectionState = connectionState;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new StatusUpdateCoroutine(activity, connectionState, completion);
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        // Does not suspend, so it always runs to completion and returns Unit.
        StatusUpdateCoroutine coroutine = (StatusUpdateCoroutine) create((CoroutineScope) o, (Continuation) o2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {

        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;

        ResultKt.throwOnFailure(result);
        ViewFinder statusTextView = activity.getStatusView();
        // The status view may be absent, for example before the layout is bound; the menu is
        // refreshed either way.
        if (statusTextView != null) {
            String label = activity.getString(connectionState.labelRes);
            statusTextView.setText("Status: " + label);
        }
        activity.invalidateOptionsMenu();
        return Unit.INSTANCE;
    }
}
