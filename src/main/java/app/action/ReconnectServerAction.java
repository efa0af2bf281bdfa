/*
 * Sends a reconnect-server intent through LocalBroadcastManager, so only receivers registered with
 * it inside this app's process get it; execute returns at once, whether or not anyone reacts.
 */
package app.action;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Intent;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ReconnectServerAction extends Action {
    public ReconnectServerAction(String str) {
        super(str);
    }

    @Override
    public Object execute(Context context, Continuation continuation) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("nl.filogic.drivers.ACTION_RECONNECT_SERVER"));
        return Unit.INSTANCE;
    }
}
