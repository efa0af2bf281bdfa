/*
 * Failure callback whose meaning depends on kind, with owner cast to match it. Kind 0 handles a
 * failed FCM token fetch for ActivationMigrationFragment: it logs the error, then either starts
 * the migration anyway with "NOT SUPPORTED" when Play services report a non-zero status, or ends
 * the progress and shows the FCM error dialog. Any other kind forwards the exception message
 * through ServerQueueService using the MessageProcessService context.
 */
package app.activation;

import app.callback.ProcessTripCallback;

import com.renravik.drivers.activation.fragment.ActivationMigrationFragment;
import com.renravik.drivers.server.ServerQueueService;
import com.renravik.drivers.service.MessageProcessService;
import com.renravik.drivers.util.AppLogger;
import com.google.android.gms.tasks.OnFailureListener;

import java.util.Locale;

import nl.filogic.drivers.R;

import sa.i6_2;

public final class ActivationFailureHandler implements OnFailureListener {
    public final int kind;
    /**
     * Must be an ActivationMigrationFragment when kind is 0 and a MessageProcessService otherwise.
     * A mismatch throws ClassCastException at the cast.
     */
    public final Object owner;

    public ActivationFailureHandler(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        Object owner = this.owner;
        int kind = this.kind;
        switch (kind) {
            case 0:
                ActivationMigrationFragment activationMigrationFragment = (ActivationMigrationFragment) owner;
                int defaultValue = ActivationMigrationFragment.DEFAULT_VALUE;
                AppLogger.errorWithException("ActivationActivity", "failed getting fcm token", exc, true);
                // The Play services status is looked up only when the message passes the i6_2.l
                // check against the missing-service text. Any other failure takes the else branch
                // straight to the error dialog.
                if (i6_2.l(exc.getMessage(), "MISSING_INSTANCEID_SERVICE")) {
                    int status = fa.e_2.d.c(activationMigrationFragment.f0(), fa.f_2.a);
                    // A status of 0 means services are available; the failure then ends the
                    // progress and shows an error dialog.
                    if (status != 0) {
                        AppLogger.warn("ActivationActivity", String.format(Locale.getDefault(), "no play services available status: %d, continue without fcm token", Integer.valueOf(status)));
                        // Migration proceeds with the fallback string in the token's place, so no
                        // dialog is shown on this path.
                        activationMigrationFragment.startMigration("NOT SUPPORTED");
                        break;
                    }
                    activationMigrationFragment.dismissProgress();
                    activationMigrationFragment.showDialogWithFlag(R.string.activation_error_fcm_exception_title, R.string.activation_error_fcm_exception_message, false);
                } else {
                    // Both dialog paths pass false as the flag, so the migration screen's FCM
                    // error dialog is always built the same way.
                    activationMigrationFragment.dismissProgress();
                    activationMigrationFragment.showDialogWithFlag(R.string.activation_error_fcm_exception_title, R.string.activation_error_fcm_exception_message, false);
                    break;
                }
                break;
            default:
                MessageProcessService messageProcessService = (MessageProcessService) owner;
                ProcessTripCallback processTripCallback = MessageProcessService.tripParser;
                // The message may be null for exceptions built without one, and it is passed on
                // unchanged.
                ServerQueueService.sendCommandoMessage(messageProcessService.getApplicationContext(), exc.getMessage());
                break;
        }
    }
}
