/*
 * Handles the manual activation screen's buttons, chosen by the mode fixed at construction. Mode 0
 * reads the activation code and day code, stops at the first blank one with a toast, hides the
 * keyboard, shows progress and sends both codes with device info to activateApp. A usable response
 * starts a second request, getAppIds, whose result goes to AppIdsCallback; failures close progress
 * and pick an error dialog by cause. Any other mode counts taps on the fragment's retryCount and
 * opens PrefDebugActivity on the fifth.
 */
package app.activation;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.renravik.drivers.activation.fragment.ActivationManualFragment;
import com.renravik.drivers.activity.PrefDebugActivity;
import com.renravik.drivers.net.ApiService;
import com.renravik.drivers.net.model.ActivateAppPayload;
import com.renravik.drivers.net.model.ActivateAppResponse;
import java.util.Locale;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.renravik.drivers.util.AppLog;

import nl.filogic.drivers.R;

import kotlin.text.StringsKt;

import app.bootstrap.LnvJson;

public final class ManualClickListener implements View.OnClickListener {

    public final int mode;
    public final ActivationManualFragment fragment;

    public ManualClickListener(ActivationManualFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                ActivationManualFragment this$0 = this.fragment;

                // get fragment form
                EditText activationCodeField = (EditText) this$0.binding.containerView;
                String activationCode = activationCodeField.getText().toString();

                EditText dayCodeField = (EditText) this$0.binding.secondEditText;
                String dayCode = dayCodeField.getText().toString();

                AppLog.trace("ActivationActivity", "user pressed next button");

                // check if fields set
                if (StringsKt.isBlank(activationCode)) {
                    Context context = this$0.getContext();
                    String string = this$0.getString(R.string.activation_code);
                    Toast.makeText(context, this$0.getString(R.string.toast_errors_field_required,
                            string), 0).show();
                } else {
                    if (StringsKt.isBlank(dayCode)) {
                        Context context = this$0.getContext();
                        String string2 = this$0.getString(R.string.day_code);
                        Toast.makeText(context, this$0.getString(R.string.toast_errors_field_required,
                                string2), 0).show();

                    } else {
                        // The keyboard is hidden only when there is an activity with a focused
                        // view, since the window token comes from that focused view.
                        if (this$0.getActivity() != null && this$0.getActivity().getCurrentFocus() != null) {
                            InputMethodManager inputMethodManager =
                                    (InputMethodManager) this$0.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                            View currentFocus =
                                    this$0.getActivity().getCurrentFocus();
                            IBinder windowToken = currentFocus.getWindowToken();
                            inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
                        }

                        // start the validation of the token
                        this$0.showProgressFromResources(R.string.dialog_activation_progress_validating_title,
                                R.string.dialog_activation_progress_validating_message, 10);
                        String deviceInfoJson = LnvJson.build(this$0.getContext(), false);
                        // The payload carries both codes and the device info built just above with
                        // LnvJson.build.
                        ActivateAppPayload payload = new ActivateAppPayload(activationCode, dayCode,
                                deviceInfoJson);
                        // The request is asynchronous; everything below runs when the callback
                        // fires, after onClick has returned.
                        ApiService.getClientServiceApi().activateApp(payload).enqueue(new Callback<ActivateAppResponse>() {
                            @Override
                            public void onFailure(Call<ActivateAppResponse> call, Throwable error) {
                                // A transport failure closes progress and shows the network-error
                                // dialog; the final false is passed to every dialog shown from
                                // this request.
                                AppLog.errorWithThrowable("ActivationActivity", "failed calling activation api", error, false);
                                this$0.dismissProgress();
                                this$0.showDialogWithFlag(R.string.activation_error_network_title, R.string.activation_error_network_message, false);
                            }

                            @Override
                            public void onResponse(Call<ActivateAppResponse> call, Response<ActivateAppResponse> response) {
                                if (response.isSuccessful()) {
                                    ActivateAppResponse activateAppResponse = response.body();
                                    if (activateAppResponse != null) {
                                        // Device identity for the second request comes from
                                        // LnvJson.buildJson, unlike the LnvJson.build output used
                                        // in the payload, and is sent with the token from the
                                        // activation response.
                                        String deviceIdentifier = LnvJson.buildJson(this$0.getContext(), false);
                                        // Progress stays open here; AppIdsCallback receives the
                                        // fragment, the identifier and the whole activation
                                        // response to carry on from this point.
                                        ApiService.getClientServiceApi().getAppIds(deviceIdentifier, activateAppResponse.getToken()).enqueue(new AppIdsCallback(this$0, deviceIdentifier, activateAppResponse));
                                    } else {
                                        AppLog.warn("ActivationActivity", "couldn't parse body to ActivateAppResponse");
                                        this$0.dismissProgress();
                                        this$0.showDialogWithFlag(R.string.activation_error_invalid_response_title, R.string.activation_error_invalid_response_message, false);
                                    }
                                } else {
                                    int statusCode = response.code();
                                    // The status is logged with the default locale's number
                                    // formatting before progress is closed.
                                    AppLog.warn("ActivationActivity", String.format(Locale.getDefault(), "activating app finished with status code %d", Integer.valueOf(statusCode)));
                                    this$0.dismissProgress();
                                    // Status mapping: 400 and 401 show the invalid-credentials
                                    // dialog, 404 shows no apps available, and any other non-2xx
                                    // code, for example 403 or 500, shows the unexpected-error
                                    // dialog.
                                    if (statusCode == 400 || statusCode == 401) {
                                        this$0.showDialogWithFlag(R.string.activation_error_invalid_credentials_title, R.string.activation_error_invalid_credentials_message, false);
                                    } else if (statusCode == 404) {
                                        this$0.showDialogWithFlag(R.string.activation_error_no_apps_available_title, R.string.activation_error_no_apps_available_message, false);
                                    } else {
                                        this$0.showDialogWithFlag(R.string.activation_error_unexpected_title, R.string.activation_error_unexpected_message, false);
                                    }
                                }
                            }
                        });
                    }
                }
                break;
            default:
                ActivationManualFragment this$0BaseFragment = this.fragment;
                int i4 = this$0BaseFragment.retryCount + 1;
                this$0BaseFragment.retryCount = i4;
                // The fifth tap reaches 5, opens the preferences screen and resets the counter to
                // 0.
                if (i4 >= 5) {
                    this$0BaseFragment.startActivity(new Intent(this$0BaseFragment.getActivity(),
                            PrefDebugActivity.class));
                    this$0BaseFragment.retryCount = 0;
                }
        }
    }
}
