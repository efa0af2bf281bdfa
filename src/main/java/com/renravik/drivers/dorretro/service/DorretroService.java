/*
 * Bridges RemoteDownloadService's coroutine hooks to the DorretroDongle held in connection, which
 * must be set before any hook runs. Each override forwards to the dongle with the caller's
 * continuation. It returns COROUTINE_SUSPENDED when that call suspends and Unit otherwise. connect
 * first requires the Bluetooth adapter to be on, reconnect calls closeAndReset, and ensureReady
 * calls checkReady. Both send methods encode text with DorretroCodec.charset before calling
 * sendRawCommand, and sendCommand also adds an "!ACK," prefix. onDestroy logs and launches a
 * delayed restart.
 */
package com.renravik.drivers.dorretro.service;

import kotlin.coroutines.Continuation;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.remotedownload.DelayedRestartKt;
import app.remotedownload.DongleConnectKt;
import app.remotedownload.RemoteDownloadService;
import app.dorretro.bluetooth.DorretroCodec;
import app.dorretro.bluetooth.BluetoothSupportKtKt;
import app.dorretro.bluetooth.DorretroDongle;

import com.renravik.drivers.dorretro.exception.BluetoothDisabledException;
import com.renravik.drivers.dorretro.exception.NotReadyException;

import kotlinx.coroutines.BuildersKt;


import com.renravik.drivers.util.DeviceSession;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;


import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class DorretroService extends RemoteDownloadService {

    /**
     * Each override reads this field once into a local, and checkNotNull throws if it is still
     * null at that point.
     */
    public DorretroDongle connection;

    public static final int INITIAL_ZERO = 0;

    /** Read by callers before they start the service (DeviceServiceAction). */
    public static int state = INITIAL_ZERO;

    /** Stops the service for good (log-out); AppComponents.startDorretroService starts it. */
    public static final class Companion {

        /** The service stops without the restart that follows an unasked-for end. */
        public static void stop(Context context) {
            context.startService(new Intent(context, DorretroService.class)
                    .setAction(RemoteDownloadService.ACTION_CLOSE_ALL));
        }
    }

    @Override
    public final Object connect(Continuation connectRetryTask) throws BluetoothDisabledException {
        DorretroDongle dongle = connection;
        Intrinsics.checkNotNull(dongle);
        // The state is read once, and that single value both picks the branch and fills in the
        // error message.
        int state = BluetoothAdapter.getDefaultAdapter().getState();
        // Only STATE_ON (12) goes on to connect. Turning-on and turning-off states fail at once,
        // without waiting for the adapter.
        if (BluetoothAdapter.STATE_ON == state) {
            // awaitConnected starts the dongle's connection job, or joins the running one, so
            // concurrent callers share one job.
            Object obj = DongleConnectKt.awaitConnected(dongle, connectRetryTask);
            // COROUTINE_SUSPENDED must be passed straight up so the caller's coroutine can resume
            // later; any completed result is reported as Unit.
            return obj == CoroutineSingletons.COROUTINE_SUSPENDED ? obj : Unit.INSTANCE;
        }
        IntentFilter intentFilter = BluetoothSupportKtKt.getStateChangedFilter();
        String stateName;
        // Maps the raw adapter state to a name for the message. For example, state 10 gives
        // "bluetooth adapter state is Off (10), but On (12) was required." Case 12 is never
        // reached here, because that value already returned above.
        switch (state) {
            case 10:
                stateName = "Off";
                break;
            case 11:
                stateName = "TurningOn";
                break;
            case 12:
                stateName = "On";
                break;
            case 13:
                stateName = "TurningOff";
                break;
            default:
                stateName = "Unknown";
                break;
        }
        throw new BluetoothDisabledException(new StringBuilder("bluetooth adapter state is ").append(stateName)
                .append(" (").append(state).append("), but ").append("On").append(" (12) was required.").toString());
    }

    @Override
    public final Object reconnect(Continuation continuation2) {
        DorretroDongle dongle = this.connection;
        Intrinsics.checkNotNull(dongle);
        Object object = dongle.closeAndReset(continuation2);
        if (object == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return object;
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object ensureReady(Continuation continuation2) throws NotReadyException {
        DorretroDongle connection = this.connection;
        Intrinsics.checkNotNull(connection);
        Object obj = connection.checkReady(continuation2);
        if (obj == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return obj;
        }
        return Unit.INSTANCE;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        logger2.log("stopping service, onDestroy() called", null);
        // The delayed restart is launched in DeviceSession.scope rather than in a scope belonging
        // to this service, and it runs after super.onDestroy and the log line.
        BuildersKt.launch(DeviceSession.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> DelayedRestartKt.delayedRestart(this, continuation));
    }

    @Override
    public final Object sendCommand(String str, Continuation continuationBase) {
        DorretroDongle dongle = connection;
        Intrinsics.checkNotNull(dongle);
        // Prefixes the caller's text, so "X" becomes "!ACK,X", and then encodes it with
        // DorretroCodec.charset before sending.
        String command = "!ACK," + str;
        // notReadySent is read from the dongle at call time and handed back to it unchanged along
        // with the bytes.
        boolean notReadySent = dongle.notReadySent;
        byte[] bytes = command.getBytes(DorretroCodec.charset);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        Object obj = dongle.sendRawCommand(bytes, notReadySent, continuationBase);
        Unit unit = Unit.INSTANCE;
        if (obj != CoroutineSingletons.COROUTINE_SUSPENDED) {
            obj = unit;
        }
        if (obj != CoroutineSingletons.COROUTINE_SUSPENDED) {
            obj = unit;
        }
        if (obj == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return obj;
        }
        return unit;
    }

    @Override
    public final Object sendRawCommand(String str, Continuation continuation2) {
        DorretroDongle dongle = connection;
        Intrinsics.checkNotNull(dongle);
        boolean notReadySent = dongle.notReadySent;
        // Unlike sendCommand, no prefix is added here; the string is encoded and sent exactly as
        // given.
        byte[] bytes = str.getBytes(DorretroCodec.charset);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        Object ob = dongle.sendRawCommand(bytes, notReadySent, continuation2);
        Unit unit = Unit.INSTANCE;
        if (ob != CoroutineSingletons.COROUTINE_SUSPENDED) {
            ob = unit;
        }
        if (ob == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return ob;
        }
        return unit;
    }

}
