/*
 * Sends a "SetBTpin,<pin>" command through the debug activity's repository and shows a Dutch toast
 * with the outcome. It closes the activity only when the send succeeds. create copies the activity
 * and pin into a new instance, and invoke runs it once with Unit. The body never suspends.
 */
package com.renravik.drivers.activity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.download.remote.DorretroRepository;
import android.widget.Toast;

public final class SendBtPinCommand extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DorretroDebugActivity activity;
    public final String pin;

    public SendBtPinCommand(DorretroDebugActivity activity, String pin, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.pin = pin;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SendBtPinCommand(this.activity, this.pin, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SendBtPinCommand) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The payload is plain concatenation: pin "1234" becomes "SetBTpin,1234". The trailing
        // true and 4 go unchanged to the repository helper.
        boolean success = DorretroRepository.sendMessageDefault(this.activity.dorretroRepository, "SetBTpin," + this.pin, true, 4);
        if (success) {
            Toast.makeText(this.activity, "Commando verzonden", Toast.LENGTH_SHORT).show();
            // On failure the activity stays open, so the pin can be resent.
            this.activity.finish();
        } else {
            Toast.makeText(this.activity, "Fout bij verzenden commando", Toast.LENGTH_SHORT).show();
        }
        return Unit.INSTANCE;
    }
}
