/*
 * Shows a plate-number question in a plate-style font, checks the text with
 * ContainerNumberFormatter.matchGroup and saves it on the first answer. createQuestionView builds
 * the binding, reads defaultValue and shows it formatted. It then attaches a LicenseTextWatcher,
 * limits input to eight uppercase characters and restores a saved answer. getErrorMessage rejects
 * text whose match group is negative.
 */
package com.renravik.drivers.questions;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.renravik.drivers.model.Answer;
import com.renravik.drivers.util.AppSettings;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import app.databinding.LicenseLayoutBinding;

import ui.input.ContainerNumberFormatter;

import nl.filogic.drivers.R;


public class DutchLicenseQuestionFragment
extends TextboxQuestionFragment {
    public LicenseLayoutBinding binding;

    /// The plate is typed into this page's own field (the text page's field is not shown here).
    @Override
    public long getNextQuestionId2() {
        // Saves the field text exactly as shown, with no further reformatting, on the answer taken
        // in createQuestionView.
        saveAnswer(this.binding.editText.getText().toString(), this.currentAnswer);
        return this.currentAnswer.getNextQuestionId();
    }

    @Override
    public final String getErrorMessage() {
        String string = this.binding.editText.getText().toString();
        // A negative group means no accepted pattern matched and the invalid-license message is
        // returned; zero or above passes with null.
        int sidecode = ContainerNumberFormatter.matchGroup(string);
        Log.e("SIDECODE", sidecode + " ");
        if (sidecode < 0)
            return this.getString(R.string.question_deny_reason_invalid_license);

        return null;
    }

    @Override
    public final View createQuestionView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_question_license_nl, viewGroup, false);
        int missingId = R.id.description;
        // The description view is checked for presence only and is not kept.
        if (ViewBindings.findChildViewById(view, R.id.description) != null) {
            missingId = R.id.edit_text;
            EditText editText = (EditText)ViewBindings.findChildViewById(view, R.id.edit_text);
            if (editText != null) {
                missingId = R.id.label;
                TextView labelView = (TextView)ViewBindings.findChildViewById(view, R.id.label);
                if (labelView != null) {
                    this.binding = new LicenseLayoutBinding((ScrollView)view, editText, labelView, 1);
                    labelView.setText(this.question.getLabel(this.getContext()));
                    this.currentAnswer = (Answer)this.answers.get(0);
                    JsonObject options = this.currentAnswer.getOptions();
                    if (options != null && !((Object)options instanceof JsonNull)) {
                        JsonElement defaultElement = options.get("defaultValue");
                        if (defaultElement != null && !(defaultElement instanceof JsonNull))
                            this.defaultValue = defaultElement.getAsString();
                    }
                    // The font is loaded from the app's assets each time the view is created.
                    Typeface typeface = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/Kenteken.ttf");
                    this.binding.editText.setTypeface(typeface);
                    // The default passes through ContainerNumberFormatter.format before display.
                    // It is set before the watcher and filters exist, so neither acts on it.
                    this.binding.editText.setText(ContainerNumberFormatter.format(this.defaultValue));
                    EditText input = this.binding.editText;
                    input.setSelection(input.length());
                    TextView watchedView = this.binding.editText;
                    // The watcher is attached before the saved value is written, so it sees that
                    // setText.
                    watchedView.addTextChangedListener(new LicenseTextWatcher(watchedView, 6));
                    // Filters are set before the saved value is written, so a restored answer is
                    // uppercased and cut to 8 characters.
                    this.binding.editText.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(8)});
                    String savedValue = AppSettings.answerDao.getValueFor(this.foreignId, this.flag, this.question.getKey());
                    // Any non-null saved value, even an empty one, replaces the formatted default,
                    // and the caret moves after it.
                    if (savedValue != null) {
                        this.binding.editText.setText(savedValue);
                        input = this.binding.editText;
                        input.setSelection(input.length());
                    }
                    return this.binding.root;
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        StringBuilder message = new StringBuilder("Missing required view with ID: ");
        message.append(resourceName);
        throw new NullPointerException(message.toString());
    }
}
