/*
 * Sends a "SetBTname,<name>" command through the debug activity's repository and reports the
 * result with a Dutch toast. On success the activity closes. On failure it stays open so the user
 * can try again. create copies the activity and name into a new instance, and invoke runs that
 * instance once with Unit.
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

public final class SendBtNameCommand extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DorretroDebugActivity activity;
    public final String btName;

    public SendBtNameCommand(DorretroDebugActivity activity, String btName, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.btName = btName;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SendBtNameCommand(this.activity, this.btName, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SendBtNameCommand) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The command is plain concatenation: btName "Truck1" gives "SetBTname,Truck1", and a null
        // name gives "SetBTname,null". The last two arguments are passed unchanged to the
        // repository call.
        boolean success = DorretroRepository.sendMessageDefault(this.activity.dorretroRepository, "SetBTname," + this.btName, true, 4);
        if (success) {
            Toast.makeText(this.activity, "Commando verzonden", Toast.LENGTH_SHORT).show();
            // finish runs only after a successful send, so a failed send leaves the screen and its
            // input in place.
            this.activity.finish();
        } else {
            Toast.makeText(this.activity, "Fout bij verzenden commando", Toast.LENGTH_SHORT).show();
        }
        return Unit.INSTANCE;
    }
}
