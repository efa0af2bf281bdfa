/*
 * Handles a picked date for one of three fragments, chosen by id: 0 casts to
 * PrefUserActivity.SettingsFragment, 1 to DebugPreferenceFragment and any other id to
 * DateTimeQuestionFragment. The first two build a day from the picked values, log it and pass it
 * to AppLogger.exportLogsWithDefaults. The third formats the day and writes it into the question's
 * date text. The fragment field must be of the type its id expects, otherwise the cast throws
 * ClassCastException.
 */
package com.renravik.drivers.activity;

import app.ui.DebugPreferenceFragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.Toast;

import com.renravik.drivers.questions.DateTimeQuestionFragment;
import com.renravik.drivers.util.AppLogger;

import nl.filogic.drivers.R;

import app.databinding.QuestionDateTimeBinding;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {

    public final int id;

    public final l2.y_2 fragment;

    public DateSetListener(int id, l2.y_2 fragment) {
        this.id = id;
        this.fragment = fragment;
    }

    @Override // android.app.DatePickerDialog.OnDateSetListener
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        int id = this.id;
        final l2.y_2 fragment = this.fragment;
        switch (id) {
            case 0:
                PrefUserActivity.SettingsFragment settingsFragment = (PrefUserActivity.SettingsFragment) fragment;
                int initialSyncCode = PrefUserActivity.SettingsFragment.LOGGING_REQUEST_CODE_INITIAL_SYNC;
                settingsFragment.getClass();
                // DatePicker months are zero-based, so month + 1 is needed: picking March arrives
                // as 2 and is stored as 3.
                zk.b_2 logDay = new zk.b_2(year, month + 1, dayOfMonth, zk.h_2.b);
                AppLogger.info("PrefUserActivity", String.format("user uploaded log for %s", logDay));
                Context context = settingsFragment.s();
                sa.i6_2.i(context, "context");
                AppLogger.exportLogsWithDefaults(context, logDay, null, 0, 28);
                // Duration 1 is Toast.LENGTH_LONG; only this path shows a confirmation.
                Toast.makeText(settingsFragment.f0(), R.string.preference_send_log_confirmation_toast, 1).show();
                break;
            case 1:
                DebugPreferenceFragment debugPreferenceFragment = (DebugPreferenceFragment) fragment;
                int flags = DebugPreferenceFragment.NO_FLAGS;
                sa.i6_2.i(debugPreferenceFragment, "this$0");
                zk.b_2 debugLogDay = new zk.b_2(year, month + 1, dayOfMonth, zk.h_2.b);
                // Unlike the settings path, this path runs the day through a formatter before
                // logging it.
                AppLogger.info("PrefUserActivity", String.format("user uploaded log for %s", el.x_2.E.e(debugLogDay)));
                AppLogger.exportLogsWithDefaults(debugPreferenceFragment.f0(), debugLogDay, null, 0, 28);
                break;
            default:
                DateTimeQuestionFragment dateTimeQuestionFragment = (DateTimeQuestionFragment) fragment;
                int defaultValue = DateTimeQuestionFragment.DEFAULT_VALUE;
                sa.i6_2.i(dateTimeQuestionFragment, "this$0");
                zk.n_2 selectedDay = new zk.n_2(year, month + 1, dayOfMonth);
                QuestionDateTimeBinding questionDateTimeBinding = dateTimeQuestionFragment.binding;
                sa.i6_2.f(questionDateTimeBinding);
                el.d_2 dateFormatter = dateTimeQuestionFragment.dateFormatter;
                // The formatter must be set before a date is picked; if the call below returns,
                // throw null raises a NullPointerException.
                if (dateFormatter == null) {
                    sa.i6_2.P("dateFormatter");
                    throw null;
                }
                questionDateTimeBinding.dateText.setText(dateFormatter.d(selectedDay));
                break;
        }
    }
}
