/*
 * Feeds CallReceiver two phone-state broadcasts and one unrelated broadcast, then reads what it
 * logged under CallReceiver.TAG through Robolectric's ShadowLog. The log is cleared first so that
 * only these three calls count.
 */
package com.renravik.drivers.receiver;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** A call during a shift reaches the app log with its number; other broadcasts are ignored. */
@RunWith(RobolectricTestRunner.class)
public class CallReceiverTest {

    /**
     * Builds a phone-state-changed broadcast. A null number leaves the incoming-number extra out,
     * as for the ended call below.
     */
    private static Intent phoneState(String state, String number) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_STATE, state);
        if (number != null) {
            intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        }
        return intent;
    }

    @Test
    public void callStatesAreLogged() {
        ShadowLog.clear();
        CallReceiver receiver = new CallReceiver();
        receiver.onReceive(RuntimeEnvironment.getApplication(), phoneState(TelephonyManager.EXTRA_STATE_RINGING, "0612345678"));
        receiver.onReceive(RuntimeEnvironment.getApplication(), phoneState(TelephonyManager.EXTRA_STATE_IDLE, null));
        // A screen-on broadcast must add no log line, so the list ends up with exactly two
        // entries.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_SCREEN_ON));
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(CallReceiver.TAG)) {
            messages.add(item.msg);
        }
        // Order counts: ringing logs the number first, then idle logs the end of the call.
        assertEquals(List.of("incoming call, number: 0612345678", "call ended"), messages);
    }
}
