/*
 * Retrofit callback for the request that connects this device to an ID, reporting back into the
 * activation fragment that started it. A network failure or an unreadable body closes the progress
 * dialog and shows an error dialog. A usable body hands its JWT and server message to
 * signInWithToken, and a non-2xx status is passed whole to onConnectFinished. The nextStep flag is
 * forwarded to every dialog and sign-in call made here, and isManual only to sign-in.
 */
package app.activation;

import android.app.Dialog;

import com.renravik.drivers.net.model.ConnectAppToIdResponse;
import com.renravik.drivers.util.AppLog;

import nl.filogic.drivers.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ConnectAppToIdCallback implements Callback<ConnectAppToIdResponse> {

    public final ActivationBaseFragment activity;
    public final boolean nextStep;
    public final boolean isManual;

    public ConnectAppToIdCallback(ActivationBaseFragment activity, boolean nextStep, boolean isManual) {
        this.activity = activity;
        this.nextStep = nextStep;
        this.isManual = isManual;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        AppLog.errorWithThrowable("ActivationActivity", "failed connecting device to id",
                t, true);
        ActivationBaseFragment dialogFragment = this.activity;
        Dialog progressBarDialog = dialogFragment.progressDialog;
        // Progress is closed before the error dialog so the two are not shown together.
        progressBarDialog.dismiss();
        // show dialog to indicate network error
        dialogFragment.showDialogWithFlag(R.string.activation_error_network_title, R.string.activation_error_network_message, nextStep);
    }

    @Override
    public void onResponse(Call call, Response response) {

        ActivationBaseFragment dialogFragment = this.activity;
        // isSuccessful covers HTTP 2xx; other statuses take the else branch without reading the
        // body.
        if (response.isSuccessful()) {
            ConnectAppToIdResponse responseBody = (ConnectAppToIdResponse) response.body();

            boolean hidden = this.nextStep;
            if (responseBody != null) {
                String jwtToken = responseBody.getJwt();
                String serverMessage = responseBody.getServerMessage();
                // This path does not close the progress dialog itself.
                dialogFragment.signInWithToken(jwtToken, serverMessage, hidden, isManual);

            } else {
                AppLog.warn("ActivationActivity", "couldn't parse body " +
                        "to ConnectAppToIdResponse");
                Dialog progressBarDialog = dialogFragment.progressDialog;
                progressBarDialog.dismiss();
                dialogFragment.showDialogWithFlag(R.string.activation_error_invalid_response_title,
                        R.string.activation_error_invalid_response_message, hidden);
            }
        } else {
            dialogFragment.onConnectFinished(response);
        }
    }
}
