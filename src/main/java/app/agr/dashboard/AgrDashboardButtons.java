/*
 * Every lookup calls context.getString afresh, so labels follow the current resources and nothing
 * is cached.
 */
package app.agr.dashboard;

import android.content.Context;

import nl.filogic.drivers.R;

/**
 * The buttons of the AGR dashboard. A button is found back from its label, since the grid hands
 * out the label of the tapped button: {@link #label} takes the 1-based button number, {@link
 * #indexOf} gives the 0-based index the dashboard switches on (back, load, monitor, history,
 * devices, cancel, Atomosign error, Belgium, settings, MAD scan, load procedure, test message,
 * unload, end of cycle).
 */
public final class AgrDashboardButtons {
    /**
     * The order fixes the numbers: index 0, agr_dashboard_back, is button 1, and
     * agr_dashboard_end_cycle, at index 13, is button 14.
     */
    private static final int[] LABELS = {
            R.string.agr_dashboard_back,
            R.string.agr_dashboard_load,
            R.string.agr_dashboard_monitor,
            R.string.agr_dashboard_history,
            R.string.agr_dashboard_devices,
            R.string.agr_dashboard_cancel,
            R.string.agr_dashboard_atomosign_error,
            R.string.agr_belgium,
            R.string.agr_dashboard_settings,
            R.string.agr_dashboard_mad_scan,
            R.string.agr_dashboard_load_procedure,
            R.string.agr_dashboard_test_message,
            R.string.agr_dashboard_unload,
            R.string.agr_dashboard_end_cycle,
    };

    private AgrDashboardButtons() {
    }

    /** The label of button {@code number} (1-based). */
    public static String label(int number, Context context) {
        // number must be 1 to 14; 0 or 15 goes past the array and throws
        // ArrayIndexOutOfBoundsException.
        return context.getString(LABELS[number - 1]);
    }

    /** The 1-based number of the button with this label, or 0. */
    public static int numberOf(Context context, String label) {
        // An unknown label gives -1 + 1 = 0, never a valid button number.
        return indexOf(context, label) + 1;
    }

    /** The 0-based index of the button with this label, or -1. */
    public static int indexOf(Context context, String label) {
        for (int i = 0; i < LABELS.length; i++) {
            // An exact, case-sensitive match on the shown text; a null label matches nothing, and
            // of two equal texts the first would win.
            if (context.getString(LABELS[i]).equals(label)) {
                return i;
            }
        }
        return -1;
    }
}
