/*
 * Click handler that sends taps to one of DateTimeQuestionFragment's pickers, chosen by an action
 * code fixed at construction. Actions 0 and 1 open the date picker; 2 and any other value open the
 * time picker. Each branch first checks that the target is not null and fails at once if it is.
 */
package com.renravik.drivers.questions;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class OptionClickListener implements View.OnClickListener {
    /**
     * Picker selector: 0 or 1 means date, anything else means time.
     */
    public final int action;

    public final DateTimeQuestionFragment target;

    public OptionClickListener(DateTimeQuestionFragment target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        DateTimeQuestionFragment target = this.target;
        // Example: a listener built with action 3 falls to the default branch and opens the time
        // picker.
        switch (action) {
            case 0: {
                int defaultValue = DateTimeQuestionFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(target, "this$0");
                target.openDatePicker();
                break;
            }
            case 1: {
                int defaultValue = DateTimeQuestionFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(target, "this$0");
                target.openDatePicker();
                break;
            }
            case 2: {
                int defaultValue = DateTimeQuestionFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(target, "this$0");
                target.openTimePicker();
                break;
            }
            default: {
                int defaultValue = DateTimeQuestionFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(target, "this$0");
                target.openTimePicker();
            }
        }
    }
}
