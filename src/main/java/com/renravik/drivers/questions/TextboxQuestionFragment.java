/*
 * Shows a free-text question whose behaviour is set by the first answer's options. Those options
 * cover default text, a paste source, regex, uppercase, length limits, emoji filtering and
 * password masking. createQuestionView parses them into fields, fills the field from the default
 * and then the saved answer, and only then installs counters and input filters. getErrorMessage
 * checks the text against the parsed rules, and getNextQuestionId2 saves it when moving on. Both
 * are overridable, as EmailQuestionFragment does.
 */
package com.renravik.drivers.questions;

import androidx.viewbinding.ViewBindings;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renravik.drivers.model.Answer;
import com.renravik.drivers.util.AppSettings;
import com.mikepenz.iconics.view.IconicsImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import app.databinding.TextboxQuestionBinding;
import ui.input.ControlCharFilter;
import ui.input.CounterWatcher;
import ui.input.NumberInputFilter;
import nl.filogic.drivers.R;

public class TextboxQuestionFragment extends BaseQuestionFragment implements AnswerableQuestion {
    public static final int DEFAULT_FLAG = 0;

    /**
     * Empty unless the defaultValue option is set; it is replaced by a saved answer when one
     * exists.
     */
    public String defaultValue = "";
    /**
     * Key for the stored value that the paste button copies from; it stays empty unless the
     * globalVarName option is given.
     */
    public String globalVarName = "";

    /**
     * Set together with regexPattern from the regex option. The source string also feeds the input
     * filter, while the compiled pattern is used for validation.
     */
    public String regexSource = null;
    public Pattern regexPattern;

    // Auxconfig
    public boolean uppercase = false;
    /**
     * 0 disables the minimum check. A maxLength of 0 or below removes both the counter and the
     * length filter.
     */
    public int minLength = 0;
    public int maxLength = 256;
    public boolean allowEmojis = true;
    public boolean password = false;

    public TextboxQuestionBinding binding;
    public Answer currentAnswer;

    @Override
    public View createQuestionView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_question_textbox, container, false);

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
                            binding = new TextboxQuestionBinding((ScrollView) view, pasteButton, editText, label, counterView, 1);
                            // Copies the value saved under savedVariable for globalVarName into
                            // the field. A null or empty value leaves the field unchanged, and the
                            // cursor is moved to the end.
                            binding.pasteButton.setOnClickListener(view2 -> { String lastValue = AppSettings.answerDao.getValueFor("savedVariable", "savedVariable", globalVarName); if (!android.text.TextUtils.isEmpty(lastValue)) { binding.editText.setText(lastValue); binding.editText.setSelection(binding.editText.length()); } });
                            binding.label.setText(question.getLabel(getContext()));
                            currentAnswer = answers.get(0);

                            // Load  options
                            com.google.gson.JsonObject options = currentAnswer.getOptions();
                            // Each option is read only when present and not JSON null, so missing
                            // options keep the field defaults above.
                            if (options != null && !((Object) options instanceof com.google.gson.JsonNull)) {

                                // Set default value
                                com.google.gson.JsonElement defaultValueOption = options.get("defaultValue");
                                if (defaultValueOption != null && !(defaultValueOption instanceof com.google.gson.JsonNull)) {
                                    defaultValue = defaultValueOption.getAsString();
                                }

                                // A global var name makes the paste button visible
                                com.google.gson.JsonElement globalVarOption = options.get("globalVarName");
                                if (globalVarOption != null && !(globalVarOption instanceof com.google.gson.JsonNull)) {
                                    globalVarName = globalVarOption.getAsString();
                                    // The paste button is made visible only here, when a global
                                    // variable name is configured.
                                    binding.pasteButton.setVisibility(View.VISIBLE);
                                }

                                com.google.gson.JsonElement regexOption = options.get("regex");
                                if (regexOption != null && !(regexOption instanceof com.google.gson.JsonNull)) {
                                    regexSource = regexOption.getAsString();
                                    // An invalid pattern throws PatternSyntaxException here, while
                                    // the view is being created.
                                    regexPattern = Pattern.compile(regexSource);
                                }

                                com.google.gson.JsonElement uppercaseOption = options.get("uppercase");
                                if (uppercaseOption != null && !(uppercaseOption instanceof com.google.gson.JsonNull)) {
                                    uppercase = uppercaseOption.getAsBoolean();
                                }

                                com.google.gson.JsonElement minimalLengthOption = options.get("minLength");
                                if (minimalLengthOption != null && !(minimalLengthOption instanceof com.google.gson.JsonNull)) {
                                    minLength = minimalLengthOption.getAsInt();
                                }

                                com.google.gson.JsonElement maximumLengthOption = options.get("maxLength");
                                if (maximumLengthOption != null && !(maximumLengthOption instanceof com.google.gson.JsonNull)) {
                                    maxLength = maximumLengthOption.getAsInt();
                                }

                                com.google.gson.JsonElement allowEmojisOption = options.get("allowEmojis");
                                if (allowEmojisOption != null && !(allowEmojisOption instanceof com.google.gson.JsonNull)) {
                                    allowEmojis = allowEmojisOption.getAsBoolean();
                                }

                                com.google.gson.JsonElement passwordOption = options.get("password");
                                if (passwordOption != null && !(passwordOption instanceof com.google.gson.JsonNull)) {
                                    password = passwordOption.getAsBoolean();
                                }
                            }

                            // Set default value
                            binding.editText.setText(defaultValue);

                            // Example: maxLength 20 gives a counter and a 20-character limit;
                            // maxLength 0 gives neither.
                            if (maxLength > 0) {
                                binding.editText.addTextChangedListener(new CounterWatcher(binding.counterView, maxLength));
                                binding.counterView.setVisibility(View.VISIBLE); // Make sure the counter is visible
                            } else {
                                binding.counterView.setVisibility(View.GONE); // Hide counter if no max length
                            }

                            // Load saved answer
                            String loadedValue = loadSavedAnswer();
                            // Any non-null saved value, even an empty one, replaces the default.
                            if (loadedValue != null) {
                                binding.editText.setText(loadedValue);
                            }

                            binding.editText.setSelection(binding.editText.length());

                            // Filters are installed after the text is loaded. A default or saved
                            // value that breaks them stays in the field as loaded until it is
                            // edited.
                            List<InputFilter> filters = new ArrayList<>();
                            if (maxLength > 0) {
                                filters.add(new InputFilter.LengthFilter(maxLength));
                            }
                            if (regexSource != null) {
                                filters.add(new NumberInputFilter(regexSource));
                            }
                            if (uppercase) {
                                filters.add(new InputFilter.AllCaps());
                            }
                            if (!allowEmojis) {
                                filters.add(new ControlCharFilter());
                            }

                            // setFilters replaces the field's existing filters, so it is only
                            // called when at least one filter applies.
                            if (!filters.isEmpty()) {
                                InputFilter[] inputFilters = filters.toArray(new InputFilter[0]);
                                binding.editText.setFilters(inputFilters);
                            }

                            if (password) {
                                binding.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            }

                            return binding.root;
                        }
                    }
                }
            }
        }

        String i2 = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(i2));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Focus is only requested when this class built the binding; subclasses that use their own
        // binding skip it.
        if (binding != null)
            focusView(binding.editText);
    }

    /**
     * Used by underlying if subclass requires a change
     *
     * @return a nextQuestionId
     */
    @Override
    public long getNextQuestionId2() {
        // The raw text is saved, untrimmed, against the first answer.
        saveAnswer(binding.editText.getText().toString(), currentAnswer);
        return currentAnswer.getNextQuestionId();
    }

    /**
     * Used by underlying if subclass requires a change
     *
     * @return error, null means everything has been answered correctly
     */
    @Override
    public String getErrorMessage() {

        String value = binding.editText.getText().toString();

        // Empty text is always rejected, whatever minLength says.
        if (value.equals("") || value.length() == 0) {
            return getString(R.string.question_deny_reason_required);
        }

        // Example: with minLength 4, "abc" fails with a message that includes 4.
        if (value.length() < minLength) {
            return getString(R.string.question_deny_reason_number_min_length, minLength);
        }

        if (regexPattern != null) {
            // matches() needs the whole text to fit. Example: with regex [0-9]+, "12a" fails and
            // "12" passes.
            if (!regexPattern.matcher(value).matches()) {
                return getString(R.string.question_deny_reason_regex);
            }
        }

        return null;
    }
}
