/*
 * Shows a sign-in error dialog on the login activity saying the app is disabled, with one OK
 * button. invoke makes a fresh instance through create and runs invokeSuspend with Unit. The body
 * never suspends, so it finishes in a single step.
 */
package com.renravik.drivers.activity;

import androidx.appcompat.app.AlertDialog;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import nl.filogic.drivers.R;

public final class AppDisabledDialog extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FilogicLoginActivity activity;

    public AppDisabledDialog(FilogicLoginActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new AppDisabledDialog(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((AppDisabledDialog) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the result it was resumed with holds an exception. Started from invoke with
        // Unit, it passes straight through.
        ResultKt.throwOnFailure(result);
        // The activity is the dialog's context, so the dialog lives only as long as that activity
        // window.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(this.activity.getString(R.string.dialog_sign_in_error_title));
        builder.setMessage(R.string.dialog_sign_in_app_disabled_message);
        // A null listener means tapping OK only dismisses the dialog.
        builder.setPositiveButton(R.string.ok, null);
        builder.create().show();
        return Unit.INSTANCE;
    }
}
