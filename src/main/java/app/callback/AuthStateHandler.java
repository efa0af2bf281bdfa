/*
 * Listens for Firebase sign-in state changes for an AuthService. When the user becomes signed out
 * while a client id is set and JWT mode is on, it sends a local app-deactivated broadcast so other
 * components can react. The service also serves as the Context for the preference reads and for
 * the broadcast manager.
 */
package app.callback;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renravik.drivers.service.AuthService;
import com.renravik.drivers.util.AppLog;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.PreferencesUtil;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.joda.time.format.DateTimeFormatter;

public final class AuthStateHandler implements FirebaseAuth.AuthStateListener {
    public final AuthService service;

    public AuthStateHandler(AuthService service) {
        this.service = service;
    }

    @Override
    public final void onAuthStateChanged(FirebaseAuth firebaseAuth) {
        int counter = AuthService.counter;
        AuthService service = this.service;

        FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();

        AppLog.debug("AuthService", String.format("auth state changed, is signed in: %s", firebaseUser != null));

        // Only a sign-out leads to any action; a signed-in state is just logged above.
        if (firebaseUser == null) {
            DateTimeFormatter formatter = AppPreferences.dateFormatter;
            boolean jwt = PreferencesUtil.getBoolean(service, "pref_using_jwt", false);

            // Both conditions must hold: a client id above zero and the "pref_using_jwt" flag,
            // which reads as false when it was never stored.
            if (AppPreferences.getClientId(service) > 0 && jwt) {

                Intent appDeactivated = new Intent("nl.filogic.drivers.ACTION_APP_DEACTIVATED");
                LocalBroadcastManager manager = LocalBroadcastManager.getInstance(service);

                manager.sendBroadcast(appDeactivated);
            }
        }
    }
}
