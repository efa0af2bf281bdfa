/*
 * Failure callback for the FCM token request made before connecting the app to an id in
 * ActivationBaseFragment. It holds the same connection arguments as ActivationTokenInvoker, so
 * both outcomes reach connectAppToId with identical values. When the message mentions the missing
 * instance-id service and Play services report a non-zero status, it connects with "NOT SUPPORTED"
 * as the token. Otherwise it ends the progress and shows the FCM error dialog.
 */
package app.activation;

import com.renravik.drivers.util.AppLog;
import com.google.android.gms.tasks.OnFailureListener;

import nl.filogic.drivers.R;

import kotlin.jvm.internal.Intrinsics;

public final class ActivationTokenFailureListener implements OnFailureListener {
    public final ActivationBaseFragment fragment;
    public final int step;
    public final String companyName;
    public final int companyId;
    public final Integer appId;
    public final boolean fromStart;
    public final boolean retry;
    public final String token;
    /**
     * Set to false by the constructor and never changed. It fills connectAppToId's eighth
     * argument.
     */
    public final boolean resetFlag;

    public ActivationTokenFailureListener(ActivationBaseFragment activationBaseFragment, String token, int companyId, Integer appId, int step, String companyName, boolean fromStart, boolean retry) {
        this.fragment = activationBaseFragment;
        this.token = token;
        this.companyId = companyId;
        this.appId = appId;
        this.step = step;
        this.companyName = companyName;
        this.fromStart = fromStart;
        this.retry = retry;
        this.resetFlag = false;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        String token = this.token;
        int companyId = this.companyId;
        Integer appId = this.appId;
        int step = this.step;
        String companyName = this.companyName;
        boolean fromStart = this.fromStart;
        boolean retry = this.retry;
        boolean resetFlag = this.resetFlag;
        ActivationBaseFragment activationBaseFragment = this.fragment;
        Intrinsics.checkNotNullParameter(activationBaseFragment, "this$0");
        Intrinsics.checkNotNullParameter(exc, "e");
        AppLog.errorWithException("ActivationActivity", "failed getting fcm token", exc, true);
        String message = exc.getMessage();
        // This is a substring test that ignores case, unlike the whole-message match in
        // ActivationCharterFcmFailureListener. Example: "Error: missing_instanceid_service"
        // matches, and a null message becomes "" and does not.
        if (kotlin.text.StringsKt.contains(message == null ? "" : message, "MISSING_INSTANCEID_SERVICE", true)) {
            int status = com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activationBaseFragment.requireContext(), com.google.android.gms.common.GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
            // Status 0 means services are present; the failure then ends the progress and shows
            // the error dialog below.
            if (status != 0) {
                AppLog.warn("ActivationActivity", "no play services available status: " + status + ", continue without fcm token");
                // The last argument takes the token's place. Returning here skips the dialog, so
                // the activation goes on without a real token.
                activationBaseFragment.connectAppToId(token, companyId, appId, step, companyName, fromStart, retry, resetFlag, "NOT SUPPORTED");
                return;
            }
        }
        activationBaseFragment.dismissProgress();
        // fromStart becomes the dialog's flag. Both the non-matching message and a zero Play
        // services status end here.
        activationBaseFragment.showDialogWithFlag(R.string.activation_error_fcm_exception_title, R.string.activation_error_fcm_exception_message, fromStart);
    }
}
