/*
 * Validates or reacts to admin preference changes, with one behaviour per mode value fixed at
 * construction. Mode 0 asks the app to redraw its menu through a local broadcast and always
 * accepts the change. Every other mode treats the new value as an MB number and rejects it with a
 * dialog when AgrAdminPrefActivity.isValidMbNumber fails. The owning AdminPrefKeys fragment
 * supplies the context on both paths, so it must be attached when the listener fires.
 */
package app.agr.coroutines;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.Preference;

import com.renravik.drivers.agr.activity.AgrAdminPrefActivity;

import java.io.Serializable;

import nl.filogic.drivers.R;


public final class AdminPrefCheck implements Preference.OnPreferenceChangeListener {
    public final int mode;
    public final AgrAdminPrefActivity.AdminPrefKeys activity;

    public AdminPrefCheck(AgrAdminPrefActivity.AdminPrefKeys fragment, int mode) {
        this.mode = mode;
        this.activity = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object serializable) {
        int currentMode = mode;
        boolean valid = true;
        Fragment fragment = activity;
        switch (currentMode) {
            case 0: {
                int clinit = AgrAdminPrefActivity.AdminPrefKeys.CLINIT;
                // The broadcast goes out before true is returned, and only receivers registered
                // with LocalBroadcastManager for this action get it.
                LocalBroadcastManager.getInstance(fragment.requireContext()).sendBroadcast(new Intent("nl.filogic.drivers.ACTION_REDRAW_MENU"));
                return true;
            }
            default: {
                int clinit = AgrAdminPrefActivity.AdminPrefKeys.CLINIT;
                fragment.getClass();
                // The new value must be a String here, and it is checked before it is stored
                // rather than after.
                String str = (String) serializable;
                // An input rejected by isValidMbNumber shows an error dialog and returns false, so the value
                // is not stored.
                if (!AgrAdminPrefActivity.isValidMbNumber(str)) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(fragment.requireContext());
                    alertDialogBuilder.setTitle("MB nummer");
                    alertDialogBuilder.setMessage("Dit MB nummer is onjuist");
                    alertDialogBuilder.setPositiveButton(R.string.ok, (dialog, which) -> { });
                    alertDialogBuilder.create().show();
                    valid = false;
                }
                return valid;
            }
        }
    }
}
