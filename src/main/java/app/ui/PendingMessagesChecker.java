/*
 * This is the callback of the pending-messages check. onTaskFinished receives either null, meaning
 * nothing waits, or the service intent. It logs the intent by the component's short class name and
 * starts it with the stored context.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;

import com.renravik.drivers.fragment.LoginFragment;
import com.renravik.drivers.util.AppLog;

/**
 * The end of the login screen's pending-messages check (LoginFragment.onCreate, when the services
 * don't run at the login screen): when messages still wait in the server queue, the check hands
 * the intent of the service that sends them, and it is started here so they leave before the
 * next shift; no intent, nothing waits.
 */
public final class PendingMessagesChecker {

    public final Context context;
    public final LoginFragment fragment;

    public PendingMessagesChecker(Context context, LoginFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public final void onTaskFinished(Intent intent) {
        if (intent == null) {
            return;
        }
        AppLog.info("LOGIN_ACTIVITY", "messages are waiting in the queue, starting " + intent.getComponent().getShortClassName());
        // startService runs the service on its own, apart from the login screen's lifecycle, so
        // sending can go on after the fragment is gone.
        this.context.startService(intent);
    }
}
