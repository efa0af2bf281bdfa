/*
 * Handles clicks on the login screen, with behavior chosen by mode. Mode 0 counts taps and opens
 * PrefDebugActivity on the fifth. Any other mode checks the tenant and name inputs, stores the
 * name and runs SignInCoroutine on the IO dispatcher in the activity's lifecycle scope. When that
 * job finishes, whether it succeeded, failed or was cancelled, ConvertDeviceIdCoroutine is
 * launched the same way.
 */
package com.renravik.drivers.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import org.joda.time.format.DateTimeFormatter;

import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.PreferencesUtil;

import nl.filogic.drivers.R;

import kotlin.jvm.internal.Intrinsics;

public final class LoginClickListener implements View.OnClickListener {

    public final int mode;
    public final FilogicLoginActivity activity;

    public LoginClickListener(FilogicLoginActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int param1 = this.mode;
        FilogicLoginActivity binding = this.activity;

        switch (param1) {

            // open the preference debug screen after five taps
            case 0:
                int counter = FilogicLoginActivity.STATE_DEFAULT;
                Intrinsics.checkNotNullParameter(binding, "this$0");
                // The count lives on the activity, so it persists across clicks and is reset to 0
                // after opening; taps one to four do nothing and tap five opens the screen.
                int newValue = binding.debugTapCount + 1;
                binding.debugTapCount = newValue;
                if (newValue >= 5) {
                    Intent intent = new Intent(binding, PrefDebugActivity.class);
                    binding.startActivity(intent);
                    binding.debugTapCount = 0;
                }
                break;

            // get the inputs and login
            default:
                int counter2 = FilogicLoginActivity.STATE_DEFAULT;
                Intrinsics.checkNotNullParameter(binding, "this$0");
                String tenantId = binding.binding().tenantInput.getText().toString();
                // An empty tenant id stops first, so a user with both fields empty sees only the
                // tenant toast.
                if (tenantId.length() == 0) {
                    Toast.makeText(binding.getApplicationContext(), R.string.toast_tenant_id_required, Toast.LENGTH_SHORT).show();
                    return;
                }
                String employeeName = binding.binding().nameInput.getText().toString();

                // Only length is checked, so whitespace-only names pass.
                if (employeeName.length() == 0) {
                    Toast.makeText(binding.getApplicationContext(), R.string.toast_employee_name_required, Toast.LENGTH_SHORT).show();
                } else {
                    Context applicationContext = binding.getApplicationContext();
                    DateTimeFormatter formatter = AppPreferences.dateTimeFormat;
                    // The name is stored before sign-in starts, so it stays saved even if sign-in
                    // fails.
                    PreferencesUtil.putString(applicationContext, "PREF_DRIVER_NAME", employeeName);
                    // The device id job is launched only from the sign-in job's completion
                    // handler, so the two never run at the same time.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(binding), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> new SignInCoroutine(binding, tenantId, employeeName).run(continuation))
                            .invokeOnCompletion(cause -> {
                                // Then the device identifier is checked on the IO dispatcher within the activity's lifecycle.
                                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(binding), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> new ConvertDeviceIdCoroutine(binding).run(continuation));
                                return Unit.INSTANCE;
                            });
                }
        }
    }
}
