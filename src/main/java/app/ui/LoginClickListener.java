/*
 * One click listener serves several login screen views, chosen by the type given at construction,
 * and keeps its state on the LoginFragment. Type 0 counts taps toward the debug preferences. Type
 * 1 starts the login sequence behind a one second guard. Type 2 starts the login task. Any other
 * type shows an informational dialog about the disabled vehicle spinner.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import com.renravik.drivers.activity.PrefDebugActivity;
import com.renravik.drivers.fragment.LoginFragment;
import com.renravik.drivers.fragment.LoginSequenceCoroutineKt;
import com.renravik.drivers.fragment.LoginTaskKt;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwnerKt;

import nl.filogic.drivers.R;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * Click handlers of the login screen, selected by {@link #clickType}.
 */
public final class LoginClickListener implements View.OnClickListener {

    public final int clickType;
    /**
     * Holds the shared state: the tap counter, the last login timestamp and the running job.
     */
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
                // Fails fast when the fragment is null.
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // five taps open the debug preferences
                if (++fragment.retryCount >= 5) {
                    fragment.startActivity(new Intent(fragment.requireContext(), PrefDebugActivity.class));
                    // The counter resets after opening, so five more taps are needed to open the
                    // screen again.
                    fragment.retryCount = 0;
                }
                return;
            }
            case 1: {
                int i = LoginFragment.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // elapsedRealtime is monotonic, so wall clock changes don't affect the guard.
                // Example: after a tap at 10000 ms, a tap at 10600 is ignored and one at 11000
                // starts a new attempt.
                if (SystemClock.elapsedRealtime() - fragment.lastTimestamp >= 1000L) {
                    fragment.lastTimestamp = SystemClock.elapsedRealtime();
                    fragment.getBinding().loginButton.setEnabled(false);
                    Job job = fragment.getJob();
                    if (job != null) {
                        // A running sequence is cancelled before the new one launches, and the new
                        // job is stored so the next accepted tap can cancel it.
                        job.cancel(null);
                    }
                    // Launched in the fragment's lifecycle scope, so it is cancelled when that
                    // lifecycle is destroyed.
                    fragment.setJob(BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> LoginSequenceCoroutineKt.loginSequence(fragment, continuation)));
                }
                return;
            }
            case 2: {
                int i = LoginFragment.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.hideKeyboard();
                fragment.getBinding().submitButton.setEnabled(false);
                // The context is taken before the launch, while the fragment is attached, and
                // handed to the task.
                Context context = fragment.requireContext();
                // Unlike type 1, there is no time guard and the job isn't kept; only the disabled
                // submit button stops repeats.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> LoginTaskKt.loginTask(fragment, context, continuation));
                return;
            }
            default: {
                int i = LoginFragment.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(fragment.requireActivity());
                alertDialogBuilder.setTitle(R.string.dialog_login_vehicle_spinner_disabled_title);
                alertDialogBuilder.setMessage(R.string.dialog_login_vehicle_spinner_disabled_message);
                alertDialogBuilder.setPositiveButton(R.string.ok, null);
                // The dialog has only an OK button, which just closes it.
                alertDialogBuilder.create().show();
                return;
            }
        }
    }
}
