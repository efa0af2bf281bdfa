/*
 * Handles a failed FCM token fetch for ActivationCharterFragment by resuming a waiting coroutine
 * continuation. The failure is logged first. When the message names the missing instance-id
 * service and Google Play services report a non-zero status, the continuation resumes with the
 * string "NOT SUPPORTED" in place of a token. In every other case it resumes with a failure that
 * carries the original exception.
 */
package app.activation;

import com.renravik.drivers.activation.fragment.ActivationCharterFragment;
import com.renravik.drivers.util.TaggedLogger;
import com.google.android.gms.tasks.OnFailureListener;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;

public final class ActivationCharterFcmFailureListener implements OnFailureListener {
    public final kotlin.coroutines.Continuation continuation;
    public final ActivationCharterFragment fragment;

    public ActivationCharterFcmFailureListener(ActivationCharterFragment activationCharterFragment, kotlin.coroutines.Continuation safeContinuation) {
        this.fragment = activationCharterFragment;
        this.continuation = safeContinuation;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        Intrinsics.checkNotNullParameter(exc, "exception");
        ActivationCharterFragment activationCharterFragment = this.fragment;
        TaggedLogger taggedLogger = activationCharterFragment.logger;
        String token = null;
        // logger must be set before the first failure arrives; if it is not, the throw happens
        // before anything is logged and the continuation is never resumed.
        if (taggedLogger == null) {
            Intrinsics.throwUninitializedPropertyAccessException("logger");
            throw null;
        }
        taggedLogger.error("failed getting fcm token", exc, true);
        // This is a whole-string match that ignores case, so "missing_instanceid_service" matches
        // but a longer message that only contains the text does not; a null message does not
        // match.
        if (kotlin.text.StringsKt.equals("MISSING_INSTANCEID_SERVICE", exc.getMessage(), true)) {
            int status = com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activationCharterFragment.requireContext(), com.google.android.gms.common.GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
            // Only a non-zero status sets the fallback. With status 0, token stays null and the
            // coroutine gets the exception, as it does when the message did not match.
            if (status != 0) {
                TaggedLogger warningLogger = activationCharterFragment.logger;
                if (warningLogger != null) {
                    warningLogger.warn("no play services available status: " + status + ", continue without fcm token");
                    token = "NOT SUPPORTED";
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("logger");
                    throw null;
                }
            }
        }
        kotlin.coroutines.Continuation continuation = this.continuation;
        // token is still null here unless the fallback was set. Example: the matching message with
        // status 1 resumes with "NOT SUPPORTED", while the same message with status 0 resumes with
        // a failure.
        if (token == null || token.length() == 0) {
            continuation.resumeWith(ResultKt.createFailure(exc));
        } else {
            continuation.resumeWith(token);
        }
    }
}
