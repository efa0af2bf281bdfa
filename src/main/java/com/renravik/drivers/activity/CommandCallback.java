/*
 * Adapts a string command callback for DorretroDebugActivity. invoke casts its argument to String
 * and calls dispatch, which ignores blank strings and otherwise launches a send coroutine in the
 * activity's lifecycle scope. mode picks the coroutine: 0 launches SendCommandCoroutine, 1
 * SendBtNameCommand, and any other value SendBtPinCommand.
 */
package com.renravik.drivers.activity;

import kotlinx.coroutines.BuildersKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineStart;

public final class CommandCallback extends Lambda implements Function1 {

    /**
     * Fixed at construction; selects which send coroutine dispatch launches.
     */
    public final int mode;

    public final DorretroDebugActivity activity;

    public CommandCallback(DorretroDebugActivity activity, int mode) {
        super(1);
        this.mode = mode;
        this.activity = activity;
    }

    public final void dispatch(String command) {
        int mode = this.mode;
        DorretroDebugActivity activity = this.activity;

        switch (mode) {

            case 0:
                // isBlank rejects empty and whitespace-only strings, so nothing is sent for them.
                if (!StringsKt.isBlank(command)) {
                    // Tied to the activity's lifecycle scope, so the send is cancelled if the
                    // activity is destroyed first.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SendCommandCoroutine(activity, command, null));
                }
                break;

            case 1:
                if (!StringsKt.isBlank(command)) {
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SendBtNameCommand(activity, command, null));
                }
                break;

            default:
                if (!StringsKt.isBlank(command)) {
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SendBtPinCommand(activity, command, null));
                }
                break;
        }
    }

    @Override
    public final Object invoke(Object param) {
        // Every mode takes the same path here, since the mode matters only inside dispatch; a
        // non-String argument throws ClassCastException.
        Unit unit = Unit.INSTANCE;

        int mode = this.mode;
        switch (mode) {

            case 0:
                dispatch((String) param);
                return unit;

            case 1:
                dispatch((String) param);
                return unit;

            default:
                dispatch((String) param);
                return unit;
        }
    }
}
