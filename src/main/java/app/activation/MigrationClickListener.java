package app.activation;

import android.content.Intent;
import android.view.View;

import com.renravik.drivers.activation.fragment.ActivationMigrationFragment;
import com.renravik.drivers.activity.PrefDebugActivity;
import com.google.firebase.messaging.FirebaseMessaging;

// Click handler of the migration screen; kind selects the clicked view.
public final class MigrationClickListener implements android.view.View.OnClickListener {
    /**
     * 0 starts the security upgrade; any other value counts debug taps.
     */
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
                int flags = ActivationMigrationFragment.DEFAULT_FLAGS;
                ActivationMigrationFragment activationMigrationFragment = this.fragment;
                // The progress stays until one of the Firebase handlers below runs.
                activationMigrationFragment.showProgress(10, "Betere beveiliging aanzetten", "De betere beveilging wordt aangezet voor deze app, een momentje geduld");
                // Both handlers are given, so the token request always ends either in success or
                // in the failure path.
                FirebaseMessaging.c().e().addOnSuccessListener(new ActivationSuccessHandler(activationMigrationFragment, 0)).addOnFailureListener(new ActivationFailureHandler(activationMigrationFragment, 0));
                break;
            }
            default: {
                // Ten taps open the debug settings.
                ActivationMigrationFragment migrationFragment = this.fragment;
                int tapCount = migrationFragment.debugTapCount + 1;
                migrationFragment.debugTapCount = tapCount;
                if (tapCount >= 10) {
                    // The counter resets so another ten taps are needed to open debug settings
                    // again.
                    migrationFragment.debugTapCount = 0;
                    migrationFragment.startActivity(new Intent(migrationFragment.getActivity(), PrefDebugActivity.class));
                }
                break;
            }
        }
    }
}
