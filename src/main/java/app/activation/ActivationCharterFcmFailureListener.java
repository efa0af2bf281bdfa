package app.activation;

import com.renravik.drivers.activation.fragment.ActivationCharterFragment;
import com.renravik.drivers.util.TaggedLogger;
import com.google.android.gms.tasks.OnFailureListener;

import kotlin.jvm.internal.Intrinsics;
import sa.m6_2;

/**
 * Resumes the charter coroutine after a failed messaging-token request, either with a fallback
 * token or with the failure.
 */
public final class ActivationCharterFcmFailureListener implements OnFailureListener {
    public final yi.e_2 continuation;
    public final ActivationCharterFragment fragment;

    public ActivationCharterFcmFailureListener(ActivationCharterFragment activationCharterFragment, yi.l_2 safeContinuation) {
        this.fragment = activationCharterFragment;
        this.continuation = safeContinuation;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        Intrinsics.checkNotNullParameter(exc, "exception");
        ActivationCharterFragment activationCharterFragment = this.fragment;
        TaggedLogger taggedLogger = activationCharterFragment.logger;
        String token = null;
        if (taggedLogger == null) {
            // A logger not yet set throws rather than losing the error.
            i6_2.P("logger");
            throw null;
        }
        TaggedLogger.error$default(taggedLogger, "failed getting fcm token", exc, true, null, 8);
        // The argument order differs from the other token listeners but still matches
        // case-insensitively.
        if (oj.k_2.p0("MISSING_INSTANCEID_SERVICE", exc.getMessage(), true)) {
            int status = fa.e_2.d.c(activationCharterFragment.f0(), fa.f_2.a);
            if (status != 0) {
                TaggedLogger warningLogger = activationCharterFragment.logger;
                if (warningLogger != null) {
                    TaggedLogger.warn$default(warningLogger, "no play services available status: " + status + ", continue without fcm token");
                    token = "NOT SUPPORTED";
                } else {
                    i6_2.P("logger");
                    throw null;
                }
            }
        }
        yi.e_2 continuation = this.continuation;
        // Unless Play services are missing, the coroutine fails with the original exception.
        if (token == null || token.length() == 0) {
            continuation.resumeWith(m6_2.w(exc));
        } else {
            // The coroutine resumes with "NOT SUPPORTED" and continues without a token.
            continuation.resumeWith(token);
        }
    }
}
