/*
 * Number question that can demand an exact count of decimal places and restricts typing with a
 * min/max filter and a decimals filter. It reuses NumberQuestionFragment for the view, the range
 * hint, the range check and saving, and places its own checks in front of them.
 */
package com.renravik.drivers.questions;

import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import ui.input.MinMaxFilter;
import ui.input.NumberInputFilter;

import nl.filogic.drivers.R;

public class QuestionDecimalFragment
extends NumberQuestionFragment {
    @Override
    public final String getErrorMessage() {
        // The decimal rule runs only when decimalsRequired is set; otherwise only the parent's
        // check applies.
        if (this.answer.getOptions().get("decimalsRequired") != null) {
            int decimalsRequired = this.answer.getOptions().get("decimalsRequired").getAsInt();
            String string = this.editInput.getText().toString();
            if (string.equals("") || string.length() == 0) {
                return this.getString(R.string.question_deny_reason_required);
            }
            // Commas become dots and the text is split on the point. With decimalsRequired 2,
            // '3,50' passes on to the range check, while '3,5', '3' and '3.5.1' are rejected. '3.'
            // also fails, because split drops a trailing empty string and leaves one part.
            String[] parts = string.replaceAll(",", "\\.").split("\\.");
            if (parts.length != 2) {
                return String.format(this.getString(R.string.question_deny_reason_decimal_points), decimalsRequired);
            }
            if (parts[1].length() != decimalsRequired) {
                return String.format(this.getString(R.string.question_deny_reason_decimal_points), decimalsRequired);
            }
        }
        return super.getErrorMessage();
    }

    @Override
    public final View createQuestionView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.createQuestionView(inflater, container, savedInstanceState);
        // Without a decimals option, no filters are installed and the parent's view is returned as
        // built.
        if (this.answer.getOptions().get("decimals") == null) {
            Log.e("QuestionDecimalFragment", "Decimals missing");
            return view;
        }
        if (this.answer.getOptions().get("decimalsRequired") != null) {
            int decimalsRequired = this.answer.getOptions().get("decimalsRequired").getAsInt();
            TextView hintView = this.tvHint;
            // The decimal rule is appended as a second line under the range hint.
            hintView.setText(String.format("%s\n%s", hintView.getText().toString(), String.format(this.getString(R.string.question_deny_reason_decimal_points), decimalsRequired)));
        }
        EditText input = this.editInput;
        InputFilter[] filters = new InputFilter[2];
        this.getActivity();
        MinMaxFilter minMaxFilter = new MinMaxFilter();
        // A missing bound becomes 0.0 in the filter.
        minMaxFilter.min = this.minValue != null ? this.minValue : 0.0;
        minMaxFilter.max = this.maxValue != null ? this.maxValue : 0.0;
        filters[0] = minMaxFilter;
        filters[1] = new NumberInputFilter(this.decimals);
        // setFilters replaces any filters already on the field.
        input.setFilters(filters);

        return view;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_question_decimal;
    }
}
