/*
 * Shows a free-text question for a container number, checks it, and saves it in a configurable
 * layout. createQuestionView inflates the layout and builds the binding. It then reads
 * defaultValue, maxLength and format from the first answer's options, attaches a length counter
 * and a container-number watcher, restores a saved answer and installs input filters.
 * getErrorMessage blocks empty or invalid text, and getNextQuestionId2 rewrites a valid entry
 * through the chosen label template, saves it on the first answer and returns that answer's next
 * question id. All of these except onResume dereference the binding, so they depend on
 * createQuestionView having run first.
 */
package com.renravik.drivers.questions;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.renravik.drivers.model.Answer;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.ContainerLabelFormat;
import com.renravik.drivers.util.ContainerNumberValidator;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import app.databinding.MultiLayoutBinding2;

import ui.input.ContainerNumberWatcher;
import ui.input.CounterWatcher;
import ui.input.NumberInputFilter;

import java.util.ArrayList;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.filogic.drivers.R;

import kotlin.jvm.internal.Intrinsics;
import android.text.TextUtils;

public class ContainerNumberQuestionFragment
extends BaseQuestionFragment
implements AnswerableQuestion {
    /**
     * Built in createQuestionView. onResume tolerates it being null, but getErrorMessage,
     * isRequired and getNextQuestionId2 use it directly.
     */
    public MultiLayoutBinding2 binding;
    /**
     * Limits typed characters for both the counter watcher and the length filter, and is replaced
     * by the maxLength option. The default 13 equals the length of a spaced entry such as 'ABCU
     * 123456 7' (4+1+6+1+1).
     */
    public int maxLength = 13;
    /**
     * First entry of answers; the value is saved on it and its next question id is returned.
     */
    public Answer currentAnswer;
    public String defaultValue = "";
    /**
     * Template used to lay out a valid number on save. Option format 1 selects WITHOUT_SPACE, and
     * any other integer selects DEFAULT.
     */
    public ContainerLabelFormat format = ContainerLabelFormat.DEFAULT;

    @Override
    public final void onResume() {
        super.onResume();
        // Null-checked so that resuming before createQuestionView has built the binding does not
        // throw.
        MultiLayoutBinding2 binding = this.binding;
        if (binding != null)
            this.focusView((EditText)binding.inputView);

    }

    @Override
    public final long getNextQuestionId2() {
        // Raw text as typed; it is saved unchanged when it fails validation or the pattern match
        // below.
        String string = ((EditText)this.binding.inputView).getText().toString();
        ContainerLabelFormat containerLabelFormat = this.format;
        if (ContainerNumberValidator.isValidContainerNumber(string)) {
            // Normalised before matching: outer blanks and inner spaces are removed and letters
            // are uppercased, so 'abcu 123456 7' becomes 'ABCU1234567'.
            String string2 = string.trim().replace(" ", "").toUpperCase();
            Matcher matcher = ContainerNumberValidator.CONTAINER_PATTERN.matcher(string2);
            // The group-count check keeps group(3) from throwing, and requireNonNull then throws
            // if a group took no part in the match.
            if (matcher.matches() && matcher.groupCount() >= 3) {
                String string3 = matcher.group(1);
                Objects.requireNonNull(string3);
                string3 = string3.replaceAll(" ", "").toUpperCase();
                String string4 = matcher.group(2);
                Objects.requireNonNull(string4);
                string4 = string4.replaceAll(" ", "");
                String string5 = matcher.group(3);
                Objects.requireNonNull(string5);
                string5 = string5.replaceAll(" ", "");
                // Each placeholder is quoted so its braces match literally. For example, groups
                // ABCU, 123456 and 7 with a template '{{containerLineCode}} {{containerNumber}}
                // {{checkDigit}}' yield 'ABCU 123456 7'.
                string = containerLabelFormat.template.replaceAll(Pattern.quote("{{containerLineCode}}"), string3).replaceAll(Pattern.quote("{{containerNumber}}"), string4).replaceAll(Pattern.quote("{{checkDigit}}"), string5);
            }
        }
        // The value is saved whether or not it was reformatted, and only then is the next id read
        // from the same answer.
        this.saveAnswer(string, this.currentAnswer);
        return this.currentAnswer.getNextQuestionId();
    }

    @Override
    public final String getErrorMessage() {
        String string = ((EditText)this.binding.inputView).getText().toString();
        // Empty text gets the required message, text failing ContainerNumberValidator gets the
        // invalid message, and anything else passes with null.
        if (!string.equals("") && string.length() != 0) {
            if (!ContainerNumberValidator.isValidContainerNumber(string))
                return this.getString(R.string.question_deny_reason_invalid_container_number);

            return null;
        }
        return this.getString(R.string.question_deny_reason_required);
    }

    @Override
    public final boolean isRequired() {
        // True when the field holds any text, even for an optional question, or when the question
        // itself is required.
        return !TextUtils.isEmpty(((EditText)this.binding.inputView).getText().toString()) || this.question.isRequired();
    }

    @Override
    public final View createQuestionView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Children are looked up one by one, and missingId is advanced before each lookup, so the
        // exception at the end names the first view not found.
        View view = inflater.inflate(R.layout.fragment_question_container_number, container, false);
        int missingId = R.id.description;
        TextView descriptionView = (TextView)ViewBindings.findChildViewById(view, R.id.description);
        if (descriptionView != null) {
            missingId = R.id.edit_text;
            EditText editText = (EditText)ViewBindings.findChildViewById(view, R.id.edit_text);
            if (editText != null) {
                missingId = R.id.label;
                TextView labelView = (TextView)ViewBindings.findChildViewById(view, R.id.label);
                if (labelView != null) {
                    missingId = R.id.tv_countdown;
                    TextView countdownView = (TextView)ViewBindings.findChildViewById(view, R.id.tv_countdown);
                    if (countdownView != null) {
                        missingId = R.id.validityDescription;
                        TextView validityDescriptionView = (TextView)ViewBindings.findChildViewById(view, R.id.validityDescription);
                        if (validityDescriptionView != null) {
                            missingId = R.id.validityIcon;
                            ImageView validityIconView = (ImageView)ViewBindings.findChildViewById(view, R.id.validityIcon);
                            if (validityIconView != null) {
                                // The binding is created only once all six children have been
                                // found.
                                this.binding = new MultiLayoutBinding2((ScrollView)view, descriptionView, editText, labelView, countdownView, validityDescriptionView, validityIconView);
                                labelView.setText(this.question.getLabel(this.getContext()));
                                // Only the first answer is used; an empty answers list throws
                                // here.
                                this.currentAnswer = (Answer)this.answers.get(0);
                                JsonObject options = this.currentAnswer.getOptions();
                                // Each option is applied only when it is present and not JSON
                                // null; otherwise the field keeps its initial value.
                                if (options != null && !((Object)options instanceof JsonNull)) {
                                    JsonElement option = options.get("defaultValue");
                                    if (option != null && !(option instanceof JsonNull))
                                        this.defaultValue = option.getAsString();

                                    option = options.get("maxLength");
                                    if (option != null && !(option instanceof JsonNull))
                                        this.maxLength = option.getAsInt();

                                    if ((option = options.get("format")) != null && !(option instanceof JsonNull))
                                        this.format = option.getAsInt() != 1 ? ContainerLabelFormat.DEFAULT : ContainerLabelFormat.WITHOUT_SPACE;

                                }
                                // The default is written before the watchers are attached, so they
                                // react only to later changes, starting with any saved value.
                                if (!TextUtils.isEmpty(this.defaultValue))
                                    ((EditText)this.binding.inputView).setText(this.defaultValue);

                                // The counter receives maxLength, which is why the options must be
                                // read first.
                                CounterWatcher counterWatcher = new CounterWatcher((TextView)this.binding.selectorView, this.maxLength);
                                ((EditText)this.binding.inputView).addTextChangedListener(counterWatcher);
                                ContainerNumberWatcher containerNumberWatcher = new ContainerNumberWatcher(this.binding.textView, (ImageView)this.binding.trailingView);
                                ((EditText)this.binding.inputView).addTextChangedListener(containerNumberWatcher);
                                // A non-empty saved answer for this record and question replaces
                                // the default.
                                String savedValue = AppSettings.answerDao.getValueFor(this.foreignId, this.flag, this.question.getKey());
                                if (!TextUtils.isEmpty(savedValue))
                                    ((EditText)this.binding.inputView).setText(savedValue);

                                EditText input = (EditText)this.binding.inputView;
                                // Moves the caret to the end so typing continues after the
                                // restored text.
                                input.setSelection(input.length());
                                // Filters are installed last, after the default and saved text are
                                // set, so those values are not cut or uppercased by them; they act
                                // on later edits. The pattern given to NumberInputFilter describes
                                // three letters, one of U, J or Z, an optional space, six digits,
                                // an optional space and one digit.
                                ArrayList filterList = new ArrayList();
                                filterList.add(new InputFilter.LengthFilter(this.maxLength));
                                filterList.add(new InputFilter.AllCaps());
                                filterList.add(new NumberInputFilter("([a-zA-Z]{3}[uUjJzZ]{1} ?)([0-9]{6} ?)([0-9])"));
                                InputFilter[] filters = (InputFilter[]) filterList.toArray(new InputFilter[0]);
                                ((EditText)this.binding.inputView).setFilters(filters);
                                return this.binding.getScrollRoot();
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; the resource name of missingId goes into the message.
        String resourceName = view.getResources().getResourceName(missingId);
        StringBuilder message = new StringBuilder("Missing required view with ID: ");
        message.append(resourceName);
        throw new NullPointerException(message.toString());
    }
}
