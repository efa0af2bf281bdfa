/*
 * Click handler for the buttons of the scan question fragment. Mode 0 starts a scan through the
 * fragment, and any other mode passes the fragment's scan session data to a helper call.
 */
package com.renravik.drivers.questions;

import android.view.View;

import scan.PageLimit;

public final class ButtonClickListener implements View.OnClickListener {
    public final int mode;
    public final BelreRioQuestionFragment owner;

    public ButtonClickListener(BelreRioQuestionFragment belreRioQuestionFragment, int mode) {
        this.mode = mode;
        this.owner = belreRioQuestionFragment;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        BelreRioQuestionFragment belreRioQuestionFragment = this.owner;
        // mode is fixed at construction, so each instance always triggers the same one of the two
        // actions.
        switch (mode) {
            case 0: {
                PageLimit maxPagesPerScan = BelreRioQuestionFragment.MAX_PAGES_PER_SCAN;
                belreRioQuestionFragment.startScan();
                return;
            }
            default: {
                PageLimit maxPagesPerScan = BelreRioQuestionFragment.MAX_PAGES_PER_SCAN;
                com.google.protobuf.z0_2.w(belreRioQuestionFragment.scanSession.data);
                return;
            }
        }
    }
}
