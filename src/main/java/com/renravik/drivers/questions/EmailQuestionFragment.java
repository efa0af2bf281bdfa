/*
 * Handles an email question as a text box with its own layout and its own binding, binding2. It
 * overrides validation, saving and view creation from TextboxQuestionFragment. Only the
 * defaultValue option is read, so the parent's length, regex, case, emoji, password and paste
 * settings are not applied. Validation requires a value matching the platform's email pattern, and
 * the typed text is saved as is when moving on.
 */
package com.renravik.drivers.questions;

import androidx.viewbinding.ViewBindings;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renravik.drivers.util.AppSettings;
import com.mikepenz.iconics.view.IconicsImageView;

import app.databinding.TextboxQuestionBinding;
import ui.input.EmailWatcher;
import nl.filogic.drivers.R;

public class EmailQuestionFragment extends TextboxQuestionFragment {
    /**
     * The parent's binding field is never assigned here, so the parent's onResume finds it null
     * and does not focus the input.
     */
    public TextboxQuestionBinding binding2;

    @Override
    public final String getErrorMessage() {
        String value = binding2.editText.getText().toString();

        if (TextUtils.isEmpty(value) || !Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
            return getString(R.string.question_deny_reason_invalid_email);
        }

        return null;
    }

    @Override
    public final long getNextQuestionId2() {
        // The text is saved untrimmed against the first answer, which createQuestionView stored in
        // currentAnswer.
        saveAnswer(binding2.editText.getText().toString(), currentAnswer);
        return currentAnswer.getNextQuestionId();
    }

    @Override
    public final View createQuestionView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_email, container, false);

        // i always holds the ID being looked up, so the exception at the end names the first view
        // that was missing.
        int i = R.id.btn_paste;
        IconicsImageView pasteButton = ViewBindings.findChildViewById(view, R.id.btn_paste);
        if (pasteButton != null) {
            i = R.id.description;
            if (ViewBindings.findChildViewById(view, R.id.description) != null) {
                i = R.id.edit_text;
                EditText editText = ViewBindings.findChildViewById(view, R.id.edit_text);
                if (editText != null) {
                    i = R.id.label;
                    TextView label = ViewBindings.findChildViewById(view, R.id.label);
                    if (label != null) {
                        i = R.id.tv_countdown;
                        TextView counterView = ViewBindings.findChildViewById(view, R.id.tv_countdown);
                        if (counterView != null) {
                            binding2 = new TextboxQuestionBinding((ScrollView) view, pasteButton, editText, label, counterView, 0);

                            binding2.label.setText(question.getLabel(getContext()));
                            currentAnswer = answers.get(0);

                            // Load  options
                            com.google.gson.JsonObject options = currentAnswer.getOptions();
                            // Only defaultValue is taken from the options here.
                            if (options != null && !((Object) options instanceof com.google.gson.JsonNull)) {
                                com.google.gson.JsonElement defaultValueOption = options.get("defaultValue");
                                if (defaultValueOption != null && !(defaultValueOption instanceof com.google.gson.JsonNull)) {
                                    defaultValue = defaultValueOption.getAsString();
                                }
                            }

                            // The watcher gets the activity as context and the counter view as its
                            // target, and reacts to every edit of the field.
                            EmailWatcher emailWatcher = new EmailWatcher();
                            emailWatcher.context = getActivity();
                            emailWatcher.target = binding2.counterView;
                            binding2.editText.addTextChangedListener(emailWatcher);

                            // The default is set first and the cursor moved to the end. A saved
                            // value then replaces it.
                            binding2.editText.setText(defaultValue);
                            binding2.editText.setSelection(binding2.editText.length());

                            // Load saved answer
                            String loadedVal = AppSettings.answerDao.getValueFor(foreignId, flag, question.getKey());
                            if (loadedVal != null) {
                                binding2.editText.setText(loadedVal);
                                binding2.editText.setSelection(binding2.editText.length());
                            }

                            return binding2.root;
                        }
                    }
                }
            }
        }
        String i2 = view.getResources().getResourceName(i);
        // Reached only when a required child view is missing from the inflated layout.
        throw new NullPointerException("Missing required view with ID: ".concat(i2));
    }
}
