/*
 * Handles clicks on the migration screen. Kind 0 starts the migration: it shows progress, asks
 * Firebase Messaging for a token, and calls startMigration with it once the asynchronous request
 * succeeds. Any other kind counts taps on the fragment and opens the debug preferences screen on
 * the tenth.
 */
package app.activation;

import android.content.Intent;
import android.view.View;

import com.renravik.drivers.activation.fragment.ActivationMigrationFragment;
import com.renravik.drivers.activity.PrefDebugActivity;
import com.google.firebase.messaging.FirebaseMessaging;
import com.renravik.drivers.util.AppLog;
import nl.filogic.drivers.R;

// Click handler of the migration screen; kind selects the clicked view.
public final class MigrationClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final ActivationMigrationFragment fragment;

    public MigrationClickListener(ActivationMigrationFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (kind) {
            case 0: {
                int flags = ActivationMigrationFragment.DEFAULT_VALUE;
                ActivationMigrationFragment activationMigrationFragment = this.fragment;
                activationMigrationFragment.showProgress(10, "Betere beveiliging aanzetten", "De betere beveilging wordt aangezet voor deze app, een momentje geduld");
                // Both listeners run after onClick has returned, when the token task completes,
                // and act on the fragment captured here.
                FirebaseMessaging.getInstance().getToken().addOnSuccessListener(fcmToken -> {
                    AppLog.debugWithData("ActivationActivity", "received FCM token", fcmToken);
                    activationMigrationFragment.startMigration(fcmToken);
                }).addOnFailureListener(exc -> {
                    AppLog.errorWithException("ActivationActivity", "failed getting fcm token", exc, true);
                    // Only a MISSING_INSTANCEID_SERVICE failure is checked against Play services;
                    // when that status is non-zero, migration continues with the literal token NOT
                    // SUPPORTED. Every other failure ends the progress and shows the FCM error
                    // dialog.
                    if (java.util.Objects.equals(exc.getMessage(), "MISSING_INSTANCEID_SERVICE")) {
                        int status = com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activationMigrationFragment.requireContext(), com.google.android.gms.common.GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
                        // A status of 0 means services are available; the failure then ends the
                        // progress and shows an error dialog.
                        if (status != 0) {
                            AppLog.warn("ActivationActivity", String.format(java.util.Locale.getDefault(), "no play services available status: %d, continue without fcm token", Integer.valueOf(status)));
                            activationMigrationFragment.startMigration("NOT SUPPORTED");
                        } else {
                            activationMigrationFragment.dismissProgress();
                            activationMigrationFragment.showDialogWithFlag(R.string.activation_error_fcm_exception_title, R.string.activation_error_fcm_exception_message, false);
                        }
                    } else {
                        activationMigrationFragment.dismissProgress();
                        activationMigrationFragment.showDialogWithFlag(R.string.activation_error_fcm_exception_title, R.string.activation_error_fcm_exception_message, false);
                    }
                });
                break;
            }
            default: {
                // Ten taps open the debug settings.
                ActivationMigrationFragment migrationFragment = this.fragment;
                // The count lives on the fragment, so it persists across clicks and listener
                // instances. It is reset to 0 before the screen opens, so the next visit needs ten
                // new taps; for example, the ninth tap stores 9, and the tenth reaches 10, resets
                // the count and opens PrefDebugActivity.
                int tapCount = migrationFragment.debugTapCount + 1;
                migrationFragment.debugTapCount = tapCount;
                if (tapCount >= 10) {
                    migrationFragment.debugTapCount = 0;
                    migrationFragment.startActivity(new Intent(migrationFragment.getActivity(), PrefDebugActivity.class));
                }
                break;
            }
        }
    }
}
