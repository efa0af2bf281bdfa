/*
 * Handles clicks and value changes on the user settings screen, with kind choosing the action for
 * each preference. The same class also receives the result of an update check. Clicks open login,
 * logout, licence, terms or store screens, reset display settings, or count taps toward a
 * developer menu. They can also guard a log upload behind a date PIN or start an update check,
 * whose result returns through a new instance of kind 11. Changes either switch night mode and
 * recreate the activity, or broadcast an overlay on/off switch. All work goes through the host
 * fragment.
 */
package com.renravik.drivers.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.preference.Preference;

import androidx.appcompat.app.AppCompatDelegate;

import com.renravik.drivers.net.model.CheckVersionResponse;
import com.renravik.drivers.util.AppLogger;
import com.renravik.drivers.util.VersionCheckCallback;

import java.io.Serializable;

import nl.filogic.drivers.R;

import android.view.ContextThemeWrapper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.renravik.drivers.util.PreferencesUtil;
import com.renravik.drivers.util.GlobalHelper;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public final class PrefUserClickListener implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener, VersionCheckCallback {
    /**
     * Chooses the branch in both onPreferenceClick and onPreferenceChange, which share the same
     * numbers. Kind 3 means night mode on change, but it reaches the update-check branch on click.
     */
    public final int kind;

    /**
     * The fragment whose context, activity, tap counter and countdown toast the branches use.
     */
    public final PrefUserActivity.SettingsFragment host;

    public PrefUserClickListener(PrefUserActivity.SettingsFragment host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        final int kind = this.kind;
        final PrefUserActivity.SettingsFragment host = this.host;
        switch (kind) {
            default:
                int defaultValue = com.renravik.drivers.activity.PrefUserActivity.SettingsFragment.defaultValue;
                final PrefUserActivity activity = (PrefUserActivity) host.getActivity();
                if (activity != null) {
                    // Only runs when the host is attached to an activity; the check's result
                    // arrives in onVersionResult of the kind 11 listener.
                    activity.checkForUpdate(new PrefUserClickListener(host, 11));
                }
                return false;
            case 0:
                int defaultValue1 = com.renravik.drivers.activity.PrefUserActivity.SettingsFragment.defaultValue;
                final Intent loginIntent = new Intent(host.getActivity(), TransFollowLoginActivity.class);
                // Request code 2899 is shared with the logout intent, so both results come back
                // under the same code.
                host.startActivityForResult(loginIntent, 2899);
                return true;
            case 1:
                int defaultValue2 = com.renravik.drivers.activity.PrefUserActivity.SettingsFragment.defaultValue;
                // setCancelable(false) stops back presses and outside taps from closing the
                // dialog, so only OK or Cancel close it.
                final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(host.requireContext(), R.style.DialogStyle)).setTitle(R.string.dialog_preference_upload_log_title).setMessage(R.string.dialog_preference_upload_log_message).setCancelable(false);

                final View inflate = host.getLayoutInflater().inflate(R.layout.dialog_password, null);
                final EditText passwordView = (EditText) inflate.findViewById(R.id.etxt_password);
                passwordView.setHint(R.string.pin_code);
                builder.setView(inflate);

                builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The entered text must equal the current date PIN before the date picker
                    // opens; the chosen day's log is then exported and sent.
                    if (passwordView.getText().toString().equals(GlobalHelper.buildDatePinCode())) {
                        final DateTime today = new DateTime();
                        // DatePickerDialog counts months from zero, Joda from one.
                        new DatePickerDialog(host.requireContext(), R.style.DatePickerStyle, (datePicker, year, month, dayOfMonth) -> {
                            // The picked day is built at midnight UTC; picking 5 March gives year,
                            // month index 2 and day 5, so the day is 5 March 00:00 UTC.
                            DateTime logDay = new DateTime(year, month + 1, dayOfMonth, 0, 0, DateTimeZone.UTC);
                            AppLogger.info("PrefUserActivity", String.format("user uploaded log for %s", logDay));
                            AppLogger.exportLogsWithDefaults(host.requireContext(), logDay, null, 0, 28);
                            // The confirmation toast follows the export call directly.
                            Toast.makeText(host.requireContext(), R.string.preference_send_log_confirmation_toast, Toast.LENGTH_LONG).show();
                        }, today.getYear(), today.getMonthOfYear() - 1, today.getDayOfMonth()).show();
                    } else {
                        Toast.makeText(host.requireContext(), R.string.toast_activation_code_invalid, Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                });
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.show();
                return false;
            case 2:
                int defaultValue3 = com.renravik.drivers.activity.PrefUserActivity.SettingsFragment.defaultValue;
                Intent logoutIntent = null;
                // Logout is attempted only when the external app has a launch intent. Otherwise
                // nothing happens, yet the click still returns true.
                final Intent tempIntent = transFollowIntent(host.getActivity());
                if (tempIntent != null) {
                    tempIntent.setAction("com.transfollow.tf.intent.action.LOGOUT");
                    logoutIntent = tempIntent;
                }
                if (logoutIntent != null) {
                    host.startActivityForResult(logoutIntent, 2899);
                }
                return true;
            case 5:
                int defaultValue4 = com.renravik.drivers.activity.PrefUserActivity.SettingsFragment.defaultValue;
                // Removes the night mode, rotation, language and overlay keys, so their defaults
                // apply the next time they are read.
                resetOptions(host.requireContext());
                return true;
            case 6:
                // Repeated taps open the developer menu
                host.retryCount++;
                // The counter lives on the host, so it counts across taps for as long as the
                // fragment lives. Taps 7 to 9 show a countdown of 10 minus the count (3, 2, 1).
                // The tenth tap opens the debug screen and resets the counter.
                if (host.retryCount >= 10) {
                    // Cancelling the previous toast keeps only the latest count on screen.
                    if (host.transFollowToast != null) {
                        host.transFollowToast.cancel();
                    }
                    final Intent intent2 = new Intent(host.getActivity(), PrefDebugActivity.class);
                    host.startActivity(intent2);
                    host.retryCount = 0;
                } else if (host.retryCount >= 7) {
                    if (host.transFollowToast != null) {
                        host.transFollowToast.cancel();
                    }
                    // A duration of 0 is Toast.LENGTH_SHORT.
                    host.transFollowToast = Toast.makeText(host.getActivity(), host.getString(R.string.toast_preference_developer_menu, 10 - host.retryCount), 0);
                    host.transFollowToast.show();
                }
                return false;
            case 7:
                int defaultValue5 = com.renravik.drivers.activity.PrefUserActivity.SettingsFragment.defaultValue;
                final Intent intent3 = new Intent(host.getActivity(), MarkDownViewActivity.class);
                intent3.putExtra("nl.filogic.drivers.EXTRA_FILE", "opensource_licenses.md");
                intent3.putExtra("nl.filogic.drivers.EXTRA_TITLE", R.string.preference_open_source_title);
                host.startActivity(intent3);
                return false;
            case 8:
                int defaultValue6 = com.renravik.drivers.activity.PrefUserActivity.SettingsFragment.defaultValue;
                final Intent intent4 = new Intent(host.getActivity(), MarkDownViewActivity.class);
                intent4.putExtra("nl.filogic.drivers.EXTRA_FILE", "terms.md");
                intent4.putExtra("nl.filogic.drivers.EXTRA_TITLE", R.string.preference_terms_of_service_title);
                host.startActivity(intent4);
                return false;
            case 9:
                {
                    int defaultValue7 = com.renravik.drivers.activity.PrefUserActivity.SettingsFragment.defaultValue;
                    // When no app can handle the store link, the exception is recorded in
                    // Crashlytics and a toast is shown. The click counts as handled either way.
                    try {
                        final Intent intent5 = new Intent("android.intent.action.VIEW");
                        intent5.setData(Uri.parse("market://details?id=com.google.android.gms"));
                        host.startActivity(intent5);
                    } catch (final ActivityNotFoundException e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        Toast.makeText(host.getActivity(), R.string.toast_preference_play_services_not_found, 0).show();
                        AppLogger.info("PLAY SERVICES", "google play services not found");
                    }
                    return true;
                }
        }
    }

    @Override
    public final void onVersionResult(String currentVersion, final String serverVersion, final boolean updateAvailable, final CheckVersionResponse response) {
        final int defaultValue = PrefUserActivity.SettingsFragment.defaultValue;
        final PrefUserActivity.SettingsFragment host = this.host;
        // Shows a short toast only when updateAvailable is false.
        if (!updateAvailable) {
            Toast.makeText(host.requireContext(), R.string.toast_preference_no_new_version, 0).show();
        } else {
            host.getClass();
        }
    }
    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        final int kind = this.kind;
        final PrefUserActivity.SettingsFragment host = this.host;
        switch (kind) {
            default:
                final int defaultValue = com.renravik.drivers.activity.PrefUserActivity.SettingsFragment.defaultValue;
                host.getClass();
                // newValue must be a Boolean. It is sent as a local broadcast so that listeners
                // can show or hide the overlay, and this change is always accepted.
                final boolean isEnabled = ((Boolean) newValue).booleanValue();
                final Intent intent = new Intent("com.renravik.drivers.ACTION_TOGGLE_DAP_OVERLAY");
                intent.putExtra("com.renravik.drivers.EXTRA_OVERLAY_ENABLED", isEnabled);
                LocalBroadcastManager.getInstance(host.requireContext()).sendBroadcast(intent);
                return true;
            case 3:
                final int defaultValue2 = com.renravik.drivers.activity.PrefUserActivity.SettingsFragment.defaultValue;
                host.getClass();
                // 2 and 1 are AppCompatDelegate's MODE_NIGHT_YES and MODE_NIGHT_NO. The activity
                // is then recreated so the new mode takes effect at once.
                AppCompatDelegate.setDefaultNightMode(((Boolean) newValue).booleanValue() ? 2 : 1);
                host.getActivity().recreate();
                return true;
        }
    }

    /**
     * An intent for the TransFollow app (package com.transfollow.tf), or null when it is not
     * installed; the caller sets the action (login, logout).
     */
    private static Intent transFollowIntent(Activity activity) {
        if (activity == null || activity.getPackageManager().getLaunchIntentForPackage("com.transfollow.tf") == null) {
            return null;
        }
        return new Intent().setPackage("com.transfollow.tf");
    }

    /** Puts the display settings of this screen back to their defaults. */
    private static void resetOptions(Context context) {
        // apply writes the removal in the background, so the click returns without waiting for
        // storage.
        PreferencesUtil.getPreferences(context).edit()
                .remove("pref_nightmode").remove("pref_rotate").remove("language_override").remove("pref_dap_overlay")
                .apply();
    }
}
