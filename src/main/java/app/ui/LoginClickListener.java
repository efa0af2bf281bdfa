package app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import com.renravik.drivers.activity.PrefDebugActivity;
import com.renravik.drivers.fragment.LoginFragment;
import com.renravik.drivers.fragment.LoginSequenceCoroutine;
import com.renravik.drivers.fragment.SubmitCoroutine;

import app.receivers.n_2;

import nl.filogic.drivers.R;

import qj.l1_2;

import sa.i6_2;

/**
 * Click handlers of the login screen, selected by {@link #clickType}.
 */
public final class LoginClickListener implements View.OnClickListener {

    public final int clickType;
    public final LoginFragment fragment;

    public LoginClickListener(LoginFragment fragment, int clickType) {
        this.clickType = clickType;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int clickType = this.clickType;
        LoginFragment fragment = this.fragment;
        switch (clickType) {
            case 0: {
                int i = LoginFragment.DEFAULT_INT;
                i6_2.i(fragment, "this$0");
                // five taps open the debug preferences
                if (++fragment.retryCount >= 5) {
                    fragment.o0(new Intent(fragment.f0(), PrefDebugActivity.class));
                    fragment.retryCount = 0;
                }
                return;
            }
            case 1: {
                int i = LoginFragment.DEFAULT_INT;
                i6_2.i(fragment, "this$0");
                // Ignores taps within one second of the last accepted one. An accepted tap
                // disables the button and cancels any running login job before a new one starts,
                // so only one login sequence runs at a time.
                if (SystemClock.elapsedRealtime() - fragment.lastTimestamp >= 1000L) {
                    fragment.lastTimestamp = SystemClock.elapsedRealtime();
                    fragment.getBinding().loginButton.setEnabled(false);
                    l1_2 job = fragment.job;
                    if (job != null) {
                        job.e(null);
                    }
                    fragment.job = fb.a_2.o(j9.a_2.o(fragment), null, 0, new LoginSequenceCoroutine(fragment, null), 3);
                }
                return;
            }
            case 2: {
                int i = LoginFragment.DEFAULT_INT;
                i6_2.i(fragment, "this$0");
                fragment.hideKeyboard();
                // The submit button is disabled before the coroutine starts so that repeated taps
                // cannot submit twice.
                fragment.getBinding().submitButton.setEnabled(false);
                Context context = fragment.f0();
                fb.a_2.o(j9.a_2.o(fragment), null, 0, new SubmitCoroutine(context, fragment, null), 3);
                return;
            }
            // Any other click type shows the notice that vehicle selection is disabled.
            default: {
                int i = LoginFragment.DEFAULT_INT;
                i6_2.i(fragment, "this$0");
                n_2 alertDialogBuilder = new n_2(fragment.d0());
                alertDialogBuilder.s(R.string.dialog_login_vehicle_spinner_disabled_title);
                alertDialogBuilder.k(R.string.dialog_login_vehicle_spinner_disabled_message);
                alertDialogBuilder.q(R.string.ok, null);
                alertDialogBuilder.e().show();
                return;
            }
        }
    }
}
