/*
 * Turns each phone call state broadcast into one line in the app log. The state extra picks a
 * short text (ringing, off hook, idle, or the raw state for anything else), and the caller's
 * number is added when the intent carries one.
 */
package com.renravik.drivers.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.renravik.drivers.util.AppLog;

/**
 * Manifest receiver of the phone's call state (android.intent.action.PHONE_STATE). It is disabled
 * in the manifest; DashboardHost enables it once a driver is logged in and LogoutTask disables it
 * again, so only calls made during a shift reach the app log. The number is present only when the
 * driver granted READ_CALL_LOG (the permission step PermissionReadCallLogFragment asks for it).
 */
public class CallReceiver extends BroadcastReceiver {

    static final String TAG = "CALL_RECEIVER";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null intents and any other action are ignored, so only phone state changes are logged.
        if (intent == null || !TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        // A broadcast without a state is dropped rather than logged as "call state null".
        if (state == null) {
            return;
        }
        String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        String message;
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            message = "incoming call";
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            message = "call started";
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            message = "call ended";
        } else {
            message = "call state " + state;
        }
        // An empty number counts as missing. With a number, a ringing state logs "incoming call,
        // number: " followed by that number.
        if (number != null && !number.isEmpty()) {
            message += ", number: " + number;
        }
        AppLog.info(TAG, message);
    }
}
