package com.renravik.drivers.activity;

import builders.CoroutineBuilders;
import core.Unit;
import functions.Function1;
import lambdas.Lambda;
import app.cardauth.BaseMessage;
import text.Logger2;

/**
 * The mode picks the command: 0 a plain command, 1 the BT name, any other the BT PIN.
 */
public final class CommandCallback extends Lambda implements Function1 {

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
                // Invalid input is dropped without feedback; nothing is launched.
                if (Logger2.isValid(command)) {
                    // Launched in the activity lifecycle scope, so the send is cancelled when the
                    // activity is destroyed.
                    CoroutineBuilders.launch(BaseMessage.lifecycleScope(activity), null, 0, new SendCommandCoroutine(activity, command, null), 3);
                }
                break;

            case 1:
                if (Logger2.isValid(command)) {
                    CoroutineBuilders.launch(BaseMessage.lifecycleScope(activity), null, 0, new SendBtNameCommand(activity, command, null), 3);
                }
                break;

            default:
                if (Logger2.isValid(command)) {
                    CoroutineBuilders.launch(BaseMessage.lifecycleScope(activity), null, 0, new SendBtPinCommand(activity, command, null), 3);
                }
                break;
        }
    }

    @Override
    public final Object invoke(Object param) {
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
