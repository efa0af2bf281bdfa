/*
 * One click listener serves two debug preferences, chosen by the type given at construction. Type
 * 0 opens a date picker preset to today and exports the logs of the picked day. Any other type
 * asks for confirmation before clearing the stored locked vehicle preference. Both handlers return
 * false, and the work runs in the static helpers only after the dialog is answered.
 */
package app.ui;

import android.app.DatePickerDialog;

import androidx.preference.Preference;

import androidx.appcompat.app.AlertDialog;

import com.renravik.drivers.util.AppLogger;

import nl.filogic.drivers.R;

import com.renravik.drivers.util.PreferencesUtil;

/**
 * Click handlers of the debug preferences, selected by {@link #preferenceType}.
 */
public final class DebugPreferenceListener implements Preference.OnPreferenceClickListener {

    public final int preferenceType;
    public final DebugPreferenceFragment host;

    /**
     * The host supplies the context for the dialogs, the log export and the preference change.
     */
    public DebugPreferenceListener(DebugPreferenceFragment host, int preferenceType) {
        this.preferenceType = preferenceType;
        this.host = host;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        int preferenceType = this.preferenceType;
        DebugPreferenceFragment host = this.host;
        switch (preferenceType) {
            case 0: {
                int i = DebugPreferenceFragment.DEFAULT_INT;
                // Fails fast when host is null, before any dialog is built.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(host, "this$0");
                org.joda.time.DateTime dateFormatter = new org.joda.time.DateTime();
                new DatePickerDialog(host.requireContext(), R.style.DatePickerStyle,
                        (picker, year, month, dayOfMonth) -> exportLog(host, year, month, dayOfMonth), dateFormatter.getYear(), dateFormatter.getMonthOfYear() - 1, dateFormatter.getDayOfMonth()).show();
                return false;
            }
            default: {
                int i = DebugPreferenceFragment.DEFAULT_INT;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(host, "this$0");
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(host.requireContext());
                alertDialogBuilder.setMessage(R.string.preference_debug_remove_locked_webfleet_vehicle_question);
                // Only the yes button clears the preference; no just closes the dialog.
                alertDialogBuilder.setPositiveButton(R.string.yes, (dialog, which) -> removeLockedVehicle(host));
                alertDialogBuilder.setNegativeButton(R.string.no, null);
                alertDialogBuilder.show();
                return false;
            }
        }
    }

    /** The picked day's logs are exported (month from the picker is zero-based). */
    static void exportLog(DebugPreferenceFragment host, int year, int month, int dayOfMonth) {
        // The export covers the picked day from midnight UTC, whatever the device time zone.
        org.joda.time.DateTime debugLogDay = new org.joda.time.DateTime(year, month + 1, dayOfMonth, 0, 0, org.joda.time.DateTimeZone.UTC);
        AppLogger.info("PrefUserActivity", String.format("user uploaded log for %s", org.joda.time.format.ISODateTimeFormat.dateTime().print(debugLogDay)));
        AppLogger.exportLogsWithDefaults(host.requireContext(), debugLogDay, null, 0, 28);
    }

    /** Forgets the Webfleet vehicle the login was locked to. */
    static void removeLockedVehicle(DebugPreferenceFragment host) {
        // Setting null clears the stored value, and a long toast confirms it.
        PreferencesUtil.setString(host.requireContext(), "pref_locked_webfleet_vehicle", null);
        android.widget.Toast.makeText(host.requireContext(), R.string.preference_debug_remove_locked_webfleet_vehicle_toast, android.widget.Toast.LENGTH_LONG).show();
    }
}
