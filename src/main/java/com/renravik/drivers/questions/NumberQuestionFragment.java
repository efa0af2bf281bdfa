/*
 * Shows a numeric question with an optional range, a range hint and an optional paste button.
 * createQuestionView reads minValue, maxValue, defaultValue, globalVarName and decimals from the
 * first answer's options, writes the hint, and fills the field from the default and then the saved
 * value. getErrorMessage checks the number against the range, and getNextQuestionId2 saves it with
 * commas turned into dots. getLayoutId is the hook a subclass overrides to inflate another layout.
 */
package com.renravik.drivers.questions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renravik.drivers.model.Answer;
import com.renravik.drivers.util.AppSettings;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mikepenz.iconics.view.IconicsImageView;

import com.renravik.drivers.questions.viewmodel.JsonOptions;
import com.renravik.drivers.util.OptionsReader;


import nl.filogic.drivers.R;

public class NumberQuestionFragment
extends BaseQuestionFragment
implements AnswerableQuestion {
    public static final int DEFAULT_ID = 0;
    public Answer answer;
    public EditText editInput;
    /**
     * Both bounds stay null when the options lack them, and the hint is then cleared.
     */
    public Double maxValue = null;
    public Double minValue = null;
    public IconicsImageView pasteButton;
    public TextView tvHint;
    public TextView tvLabel;
    /**
     * Number of digits after the point in the hint, read from the decimals option with a default
     * of 0.
     */
    public int decimals = 0;
    public String defaultValue = null;
    /**
     * Key the paste button uses to look up a value stored under the savedVariable scope; empty
     * unless the globalVarName option is set.
     */
    public String globalVarName = "";

    @Override
    public final void onResume() {
        super.onResume();
        this.focusView(this.editInput);
    }

    @Override
    public long getNextQuestionId2() {
        String input = this.editInput.getText().toString();
        String value = input;
        // Commas become dots, so '3,5' is stored as '3.5'.
        if (input.contains(","))
            value = input.replace(",", ".");

        this.saveAnswer(value, this.answer);
        this.hideKeyboard();
        return this.answer.getNextQuestionId();
    }

    @Override
    public String getErrorMessage() {
        String input = this.editInput.getText().toString();
        if (!input.equals("") && input.length() != 0) {
            try {
                // As on the save path, commas are converted to dots so "3,5" is checked as 3.5.
                double value = Double.parseDouble(input.replace(",", "."));
                double max = this.maxValue;
                double min = this.minValue;
                // The order of the bounds does not matter. With min 10 and max 0 the second branch
                // accepts 0 to 10, and with equal bounds only that exact value passes.
                boolean inRange = max > min ? (value >= min && value <= max) : (value >= max && value <= min);
                if (!inRange)
                    return String.format(this.getString(R.string.question_deny_reason_number_range), this.minValue, this.maxValue);
            }
            catch (Exception exception) {
                // A parse failure or any other exception in the check is recorded to Crashlytics,
                // and the method then returns null, so no message is shown.
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(exception);
            }
            return null;
        }
        // Empty text is the only case rejected as missing.
        return this.getString(R.string.question_deny_reason_required);
    }

    @Override
    public View createQuestionView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view2 = inflater.inflate(this.getLayoutId(), container, false);
        this.editInput = (EditText)view2.findViewById(R.id.edit_text);
        this.tvHint = (TextView)view2.findViewById(R.id.tv_hint);
        this.tvLabel = (TextView)view2.findViewById(R.id.label);
        // The paste button is optional in the layout. Its click copies a non-empty stored value
        // into the field and moves the caret to the end.
        IconicsImageView pasteButton = (IconicsImageView)view2.findViewById(R.id.btn_paste);
        this.pasteButton = pasteButton;
        if (pasteButton != null) {
            pasteButton.setOnClickListener(v -> { String lastValue = AppSettings.answerDao.getValueFor("savedVariable", "savedVariable", globalVarName); if (!android.text.TextUtils.isEmpty(lastValue)) { editInput.setText(lastValue); editInput.setSelection(editInput.length()); } });
        }

        this.answer = this.answers.get(0);
        if (this.answer.getOptions() != null) {
            JsonObject options = this.answer.getOptions();
            this.minValue = JsonOptions.optDouble("minValue", options);
            this.maxValue = JsonOptions.optDouble("maxValue", options);
            JsonElement defaultElement = this.answer.getOptions().get("defaultValue");
            if (defaultElement != null)
                this.defaultValue = defaultElement.getAsString();

            JsonElement globalVarElement = this.answer.getOptions().get("globalVarName");
            if (globalVarElement != null) {
                this.globalVarName = globalVarElement.getAsString();
                // The button becomes visible only when a globalVarName option exists.
                View button = this.pasteButton;
                if (button != null)
                    button.setVisibility(View.VISIBLE);

            }
            this.decimals = OptionsReader.getInt(options, "decimals", 0);
        }
        // The range hint is shown only when both bounds exist. With decimals 2, min 0 and max 100
        // the format is '%.2f', and the bounds print as 0.00 and 100.00 with the default locale's
        // separator.
        if (this.minValue != null && this.maxValue != null) {
            String format = "%.".concat(String.valueOf(this.decimals)).concat("f");
            this.tvHint.setText(String.format(this.getString(R.string.question_number_hint_range), String.format(format, this.minValue), String.format(format, this.maxValue)));
        } else {
            this.tvHint.setText("");
        }
        this.tvLabel.setText(this.question.getLabel(this.getContext()));
        // The default goes in first, and a non-null saved answer then overwrites it.
        this.editInput.setText(this.defaultValue);
        String savedValue = AppSettings.answerDao.getValueFor(this.foreignId, this.flag, this.question.getKey());
        if (savedValue != null)
            this.editInput.setText(savedValue);

        this.editInput.setSelection(this.editInput.length());
        return view2;
    }

    /**
     * A subclass layout must contain edit_text, tv_hint and label, because createQuestionView uses
     * them without null checks.
     */
    public int getLayoutId() {
        return R.layout.fragment_question_number;
    }
}
