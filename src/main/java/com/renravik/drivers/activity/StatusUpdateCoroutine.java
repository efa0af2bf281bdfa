/*
 * Shows a connection state on the debug activity. The status text becomes "Status: " plus the
 * string that DorretroDebugActivity.labelRes picks for the state, and then the options menu is
 * invalidated. create copies the activity and state into a fresh instance, and invoke runs the
 * body directly.
 */
package com.renravik.drivers.activity;

import app.connection.ConnectionState2;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import android.widget.TextView;

import kotlin.ResultKt;

public final class StatusUpdateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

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
        StatusUpdateCoroutine coroutine = (StatusUpdateCoroutine) create((CoroutineScope) o, (Continuation) o2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {

        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;

        // Rethrows any failure passed in as the result before touching views.
        ResultKt.throwOnFailure(result);
        TextView statusTextView = activity.getStatusView();
        // A missing status view skips only the text, and the menu is still invalidated.
        if (statusTextView != null) {
            String label = activity.getString(DorretroDebugActivity.labelRes(connectionState));
            statusTextView.setText("Status: " + label);
        }
        // Makes Android rebuild the options menu through onPrepareOptionsMenu, so menu items can
        // reflect the new state.
        activity.invalidateOptionsMenu();
        return Unit.INSTANCE;
    }
}
