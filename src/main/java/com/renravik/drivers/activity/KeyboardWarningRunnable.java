/*
 * Shows the hardware keyboard warning dialog on the dashboard host, but only when flag is true and
 * count is 0 or 1; otherwise run does nothing.
 */
package com.renravik.drivers.activity;

import nl.filogic.drivers.R;

public final class KeyboardWarningRunnable implements Runnable {

    public final DashboardHost host;
    public final boolean flag;
    public final int count;

    public KeyboardWarningRunnable(DashboardHost host, boolean hasKeyboard, int showCount) {
        this.host = host;
        this.flag = hasKeyboard;
        this.count = showCount;
    }

    @Override
    public final void run() {
        DashboardHost activity = this.host;
        // Example: flag true with count 2 shows nothing; flag true with count 1 shows the dialog
        // with an OK button and no listener.
        if (flag && this.count < 2) {
            activity.showDialog(
                    "hardware_keyboard_dialog",
                    activity.getString(R.string.agr_software_scanner_detected),
                    activity.getString(R.string.agr_turn_software_show_input_on_to_continue),
                    activity.getString(R.string.ok),
                    null
            );
        }
    }
}
