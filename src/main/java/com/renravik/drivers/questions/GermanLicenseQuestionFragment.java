/*
 * Shows a plate-number question in a plate-style font and saves the typed text on the first answer
 * without checking it. createQuestionView builds the binding, reads defaultValue, applies the font
 * and an eight-character uppercase filter, then restores a saved answer. getNextQuestionId2 stores
 * the field text and returns the first answer's next question id.
 */
package com.renravik.drivers.questions;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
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

import nl.filogic.drivers.R;

public class GermanLicenseQuestionFragment
extends TextboxQuestionFragment {
    public LicenseLayoutBinding binding;

    /// The plate is typed into this page's own field (the text page's field is not shown here).
    @Override
    public long getNextQuestionId2() {
        // Text is saved as typed; no format or validity check is applied.
        saveAnswer(this.binding.editText.getText().toString(), this.currentAnswer);
        return this.currentAnswer.getNextQuestionId();
    }

    @Override
    public final String getErrorMessage() {
        // Always null, so any text, including empty text, lets the page advance.
        return null;
    }

    @Override
    public final View createQuestionView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_question_license_de, viewGroup, false);
        int missingId = R.id.description;
        if (ViewBindings.findChildViewById(view, R.id.description) != null) {
            missingId = R.id.edit_text;
            EditText editText = (EditText)ViewBindings.findChildViewById(view, R.id.edit_text);
            if (editText != null) {
                missingId = R.id.label;
                TextView labelView = (TextView)ViewBindings.findChildViewById(view, R.id.label);
                if (labelView != null) {
                    // description is checked for presence only and is not passed to the binding.
                    this.binding = new LicenseLayoutBinding((ScrollView)view, editText, labelView, 0);
                    labelView.setText(this.question.getLabel(this.getContext()));
                    this.currentAnswer = (Answer)this.answers.get(0);
                    JsonObject options = this.currentAnswer.getOptions();
                    if (options != null && !((Object)options instanceof JsonNull)) {
                        JsonElement defaultElement = options.get("defaultValue");
                        if (defaultElement != null && !(defaultElement instanceof JsonNull))
                            this.defaultValue = defaultElement.getAsString();
                    }
                    // The plate-style font is loaded from the app's assets each time the view is
                    // created.
                    Typeface typeface = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/FE-FONT.ttf");
                    this.binding.editText.setTypeface(typeface);
                    EditText input = this.binding.editText;
                    input.setSelection(input.length());
                    // Filters are installed before the saved value is written, so a restored
                    // answer is uppercased and cut to 8 characters.
                    this.binding.editText.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(8)});
                    String savedValue = AppSettings.answerDao.getValueFor(this.foreignId, this.flag, this.question.getKey());
                    // Any non-null saved value, including an empty one, is written in, and the
                    // caret is moved after it.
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
