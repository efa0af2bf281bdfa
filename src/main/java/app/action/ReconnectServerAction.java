package app.action;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.broadcast.BroadcastSender;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Asks the connection component to reconnect via a local, in-process broadcast.
 */
public final class ReconnectServerAction extends Action {
    public ReconnectServerAction(String str) {
        super(str);
    }

    @Override
    public Object execute(Context context, Continuation continuation) {
        // Receivers must register for this exact action string.
        BroadcastSender.sendAction("nl.filogic.drivers.ACTION_RECONNECT_SERVER", LocalBroadcastManager.getInstance(context));
        return Unit.INSTANCE;
    }
}
