/*
 * Number question for odometer readings, limited to 0 to 9999999, that can prefill the last known
 * mileage, warn about large jumps, reject readings below the last known one, and store the answer
 * as the new last known mileage. createQuestionView reads the autoFill, saveToPref, diffWarning
 * and requireHigherMileage options from the answer into fields. getErrorMessage and
 * getNextQuestionId2 act on those fields when the user moves on. The stored mileage read through
 * AppPreferences.getMileage is the shared state: the text watcher and the validation compare
 * against it, and getNextQuestionId2 overwrites it under PREF_MILEAGE when saveToPref is set.
 */
package com.renravik.drivers.questions;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.PreferencesUtil;

import android.text.Editable;
import android.text.TextWatcher;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormatter;

import nl.filogic.drivers.R;

/**
 * Number question for the mileage.
 *
 */
public class MileageQuestionFragment extends NumberQuestionFragment {

    /**
     * Set from the "saveToPref" option; when true, moving on stores the typed reading as the
     * current mileage.
     */
    public boolean saveToPref = false;
    /**
     * Largest difference from the last known mileage that passes without a hint; overridden by the
     * "diffWarning" option.
     */
    public int diffWarningLimit = 1000;
    /**
     * Set from the "requireHigherMileage" option; turns on the lower-than-last check in
     * getErrorMessage.
     */
    public boolean requireHigherMileage = false;

    @Override
    public final long getNextQuestionId2() {
        if (saveToPref) {
            // Text that is no whole number is stored as 0 through parseMileage.
            int mileage = parseMileage(editInput.getText().toString());

            Context context = requireContext();
            DateTimeFormatter dateFormatter = AppPreferences.dateFormatter;

            // Save current answer as the current mileage
            PreferencesUtil.putDateTime(context, "PREF_MILEAGE_TIMESTAMP",
                    new DateTime().withZone(DateTimeZone.UTC));
            // The timestamp written just above is taken in UTC, so it does not depend on the
            // device time zone.
            PreferencesUtil.putInt(mileage, context, "PREF_MILEAGE");
        }

        // The next question is still chosen by NumberQuestionFragment; the preference write above
        // is only a side effect.
        return super.getNextQuestionId2();
    }

    @Override
    public final String getErrorMessage() {
        // Only validate if enabled
        if (requireHigherMileage) {
            int startMileage = parseMileage(editInput.getText().toString());
            int currMileage = AppPreferences.getMileage(getContext());
            // Example: with 120000 stored, a typed 119500 returns the message naming 120000, while
            // 120000 itself passes. Unparsable input counts as 0, so it fails whenever a mileage
            // above 0 is stored.
            if (startMileage < currMileage) {
                return getString(R.string.question_deny_mileage_too_low, currMileage);
            }
        }

        // Range and other number checks of the parent run only when the mileage check above
        // passes.
        return super.getErrorMessage();
    }

    @Override
    public final View createQuestionView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Range for NumberQuestionFragment, assigned before super.createQuestionView runs.
        minValue = 0d;
        maxValue = 9999999d;
        View view = super.createQuestionView(inflater, container, savedInstanceState);

        boolean autoFill = true;

        // Without options the defaults stay: autoFill true, saveToPref false, warning limit 1000,
        // requireHigherMileage false.
        com.google.gson.JsonObject options = answer.getOptions();
        if (options != null) {
            // Check auto fill
            com.google.gson.JsonElement autoFillOption = options.get("autoFill");
            if (autoFillOption != null) {
                autoFill = autoFillOption.getAsBoolean();
            }

            // Check save to pref
            com.google.gson.JsonElement saveToPrefOption = options.get("saveToPref");
            if (saveToPrefOption != null) {
                saveToPref = saveToPrefOption.getAsBoolean();
            }

            // Check warning limit
            com.google.gson.JsonElement warningLimitOption = options.get("diffWarning");
            if (warningLimitOption != null) {
                diffWarningLimit = warningLimitOption.getAsInt();
            }

            com.google.gson.JsonElement requireHigherMileageOption = options.get("requireHigherMileage");
            if (requireHigherMileageOption != null) {
                requireHigherMileage = requireHigherMileageOption.getAsBoolean();
            }
        }

        // A saved answer is shown again, otherwise the last known mileage
        String val = AppSettings.answerDao.getValueFor(foreignId, flag, this.question.getKey());
        // A stored answer wins over autofill, and autofill only applies when a mileage above 0 is
        // stored.
        if (val != null) {
            editInput.setText(val);
        } else if (autoFill && AppPreferences.getMileage(getContext()) > 0) {
            editInput.setText(String.valueOf(AppPreferences.getMileage(getContext())));
        }

        // The watcher is added after the initial setText, so the prefilled value does not trigger
        // the hint.
        editInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // A reading that differs from the last known mileage by more than the warning limit
            // is pointed out in the hint; it is no error.
            @Override
            public void afterTextChanged(Editable editable) {
                int lastMileage = AppPreferences.getMileage(getContext());
                int mileage = parseMileage(editable.toString());
                // Example: last 50000 and limit 1000; typing 51200 gives a difference of 1200 and
                // shows the hint, while 51000 gives exactly 1000 and shows none. With no stored
                // mileage (0) the hint never appears.
                if (lastMileage > 0 && Math.abs(mileage - lastMileage) > diffWarningLimit) {
                    tvHint.setText(getString(R.string.question_mileage_diff_warning, lastMileage));
                    tvHint.setVisibility(View.VISIBLE);
                } else {
                    // Only the text is cleared; the hint keeps whatever visibility it had.
                    tvHint.setText("");
                }
            }
        });

        return view;
    }

    @Override
    public final int getLayoutId() {
        // Reuses the plain number question layout.
        return R.layout.fragment_question_number;
    }


    /** The mileage typed in; input that is no whole number counts as 0. */
    private static int parseMileage(String text) {
        try {
            // Surrounding spaces are trimmed; empty text or a value outside int range throws
            // NumberFormatException and yields 0.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
