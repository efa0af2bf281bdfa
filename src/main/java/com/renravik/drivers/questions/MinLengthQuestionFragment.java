/*
 * Number question that rejects input shorter than a length read from the "minLength" option and
 * shows that length as its hint. createQuestionView must run first to set minLength. Without the
 * option, minLength stays 0, so the length check never fails and only the parent's validation
 * applies.
 */
package com.renravik.drivers.questions;

import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import nl.filogic.drivers.R;

/**
 * Number question with a minimum input length.
 *
 */
public class MinLengthQuestionFragment extends NumberQuestionFragment {
    public int minLength;

    @Override
    public final String getErrorMessage() {
        String error = editInput.getText().toString();
        // Counts characters, so minLength 4 rejects "123" and lets "1234" through to the parent's
        // checks.
        if (error.length() < minLength) {
            return String.format(getString(R.string.question_deny_reason_number_min_length), Integer.valueOf(minLength));
        }
        return super.getErrorMessage();
    }

    @Override
    public final View createQuestionView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.createQuestionView(inflater, container, savedInstanceState);
        // A missing option is logged and the view is returned without a filter or hint.
        if (answer.getOptions().get("minLength") == null) {
            Log.e("QuestionNumberMinLeng", "minLength missing");
            return view;
        }
        minLength = answer.getOptions().get("minLength").getAsInt();
        // LengthFilter caps the text at minLength characters, so together with the check above
        // only inputs of exactly that length pass.
        editInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(minLength)});
        tvHint.setText(String.format(getString(R.string.question_deny_reason_number_min_length), Integer.valueOf(minLength)));
        return view;
    }

}
