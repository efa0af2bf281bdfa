package app.ui;

import android.app.DatePickerDialog;

import androidx.preference.Preference;

import app.activation.DialogClickDispatcher;

import com.renravik.drivers.activity.DateSetListener;

import nl.filogic.drivers.R;

import sa.i6_2;

/**
 * Click handlers of the debug preferences, selected by {@link #preferenceType}.
 */
public final class DebugPreferenceListener implements y2.n_2 {

    public final int preferenceType;
    public final DebugPreferenceFragment host;

    public DebugPreferenceListener(DebugPreferenceFragment host, int preferenceType) {
        this.preferenceType = preferenceType;
        this.host = host;
    }

    @Override
    public final boolean a(Preference preference) {
        int preferenceType = this.preferenceType;
        DebugPreferenceFragment host = this.host;
        switch (preferenceType) {
            case 0: {
                int i = DebugPreferenceFragment.DEFAULT_INT;
                i6_2.i(host, "this$0");
                al.a_2 dateFormatter = new zk.b_2();
                new DatePickerDialog(host.f0(), R.style.DatePickerStyle,
                        new DateSetListener(1, host), dateFormatter.y(), dateFormatter.x() - 1, dateFormatter.q()).show();
                // Returning false leaves the preference click unconsumed, so the default
                // preference handling still runs.
                return false;
            }
            default: {
                int i = DebugPreferenceFragment.DEFAULT_INT;
                i6_2.i(host, "this$0");
                g.n_2 alertDialogBuilder = new g.n_2(host.f0());
                alertDialogBuilder.k(R.string.preference_debug_remove_locked_webfleet_vehicle_question);
                // Only the yes button acts, through the host's dispatcher with case 6; no just
                // closes the dialog.
                alertDialogBuilder.q(R.string.yes, new DialogClickDispatcher(host, 6));
                alertDialogBuilder.n(R.string.no, null);
                alertDialogBuilder.v();
                return false;
            }
        }
    }
}
