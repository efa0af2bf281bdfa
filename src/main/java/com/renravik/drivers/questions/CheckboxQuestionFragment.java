/*
 * Shows one checkbox per answer of a question and saves the checked answer values as a JSON array.
 * createQuestionView builds the boxes, restoring checks from the saved answer or from each
 * answer's checkedByDefault option, and reads requireAll from the first answer. getErrorMessage
 * validates against that flag. getNextQuestionId2 saves the current checks and returns the first
 * answer's next question, so the answer is only written when moving on.
 */
package com.renravik.drivers.questions;

import androidx.viewbinding.ViewBindings;
import kotlin.text.StringsKt;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renravik.drivers.model.Answer;

import java.util.ArrayList;

import nl.filogic.drivers.R;

import kotlin.jvm.internal.Intrinsics;

public class CheckboxQuestionFragment extends BaseQuestionFragment implements AnswerableQuestion {
    /**
     * Kept in the same order as answers; each box's tag holds its answer's value, which is what
     * gets saved.
     */
    public final ArrayList<CheckBox> checkBoxes = new ArrayList<>();
    /**
     * Taken from the first answer's options only; when false, at least one box must be checked.
     */
    public boolean requireAll = false;

    @Override
    public final void onResume() {
        super.onResume();
        hideKeyboard();
    }

    @Override
    public final long getNextQuestionId2() {
        // Example: with boxes tagged "a", "b" and "c" and only a and c checked, the saved string
        // is ["a","c"].
        com.google.gson.JsonArray result = new com.google.gson.JsonArray();

        for (CheckBox checkBox : checkBoxes) {
            if (checkBox.isChecked()) {
                result.add(checkBox.getTag().toString());
            }
        }

        // Checked values as a JSON array string
        String answer = new com.google.gson.Gson().toJson(result);

        // The whole selection is stored under the first answer, whichever boxes are checked.
        saveAnswer(answer, answers.get(0));
        return answers.get(0).getNextQuestionId();
    }

    @Override
    public final String getErrorMessage() {
        int checked = 0;

        for (CheckBox checkBox : checkBoxes) {
            if (checkBox.isChecked()) {
                checked++;
            }
        }

        // Example: with requireAll and 3 boxes of which 2 are checked, the check-all message is
        // returned. With requireAll and no answers at all, 0 equals 0 and nothing is reported.
        if (requireAll && checked != checkBoxes.size()) {
            return getString(R.string.question_deny_reason_checkbox_check_all);
        } else if (!requireAll && checked <= 0) {
            return getString(R.string.question_deny_reason_checkbox_minimal_one);
        }

        return null;
    }

    @Override
    public final View createQuestionView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_checkbox_list, container, false);

        // i always holds the ID being looked up, so the exception at the end names the first view
        // that was missing.
        int i = R.id.checkboxes_wrapper;
        LinearLayout checkBoxWrapper = ViewBindings.findChildViewById(view, R.id.checkboxes_wrapper);

        if (checkBoxWrapper != null) {
            i = R.id.description;
            // The description view is only required to exist; it is not used.
            if (ViewBindings.findChildViewById(view, R.id.description) != null) {
                i = R.id.label;
                TextView label = ViewBindings.findChildViewById(view, R.id.label);

                if (label != null) {

                    ScrollView root = (ScrollView) view;
                    label.setText(question.getLabel(getContext()));

                    String loadedValue = "";

                    if (loadSavedAnswer() != null) {
                        loadedValue = loadSavedAnswer();
                    }

                    // The field outlives the view, so stale boxes from an earlier view are dropped
                    // before the new ones are built.
                    checkBoxes.clear();
                    for (Answer answer : answers) {
                        CheckBox checkBox = new CheckBox(getActivity());
                        checkBox.setText(answer.getLabel());
                        // Unit 0 is pixels, matching getDimension, which already returns the
                        // dimension in pixels.
                        checkBox.setTextSize(0, getResources().getDimension(R.dimen.text_larger));
                        checkBox.setTag(answer.getValue());

                        // Defaults apply only when nothing is saved. A saved empty array such as
                        // [] is not blank, so then no box is checked and checkedByDefault is
                        // ignored.
                        if ((loadedValue == null || StringsKt.isBlank(loadedValue))) {
                            com.google.gson.JsonObject options = answer.getOptions();
                            if (options != null) {
                                com.google.gson.JsonElement checkedByDefaultOption = options.get("checkedByDefault");
                                if (checkedByDefaultOption != null && !(checkedByDefaultOption instanceof com.google.gson.JsonNull)) {
                                    checkBox.setChecked(checkedByDefaultOption.getAsBoolean());
                                }
                            }
                        } else {
                            // Matching on the quoted value keeps prefixes apart: a saved ["ab"]
                            // does not check the box whose value is a.
                            if (loadedValue.contains("\"" + answer.getValue() + "\"")) {
                                checkBox.setChecked(true);
                            }
                        }


                        // Set margin
                        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Each box gets the padding dimension as top and bottom margin, with no
                        // side margins.
                        linearParams.setMargins(0, (int) getResources().getDimension(R.dimen.padding), 0,
                                (int) getResources().getDimension(R.dimen.padding));
                        checkBox.setLayoutParams(linearParams);

                        checkBoxWrapper.addView(checkBox);
                        checkBoxes.add(checkBox);
                    }

                    // Requires at least one answer; an empty answer list fails here with an index
                    // error.
                    Answer answer = answers.get(0);
                    com.google.gson.JsonObject globalOptions = answer.getOptions();
                    if (globalOptions != null) {
                        com.google.gson.JsonElement requireAllOption = globalOptions.get("requireAll");
                        if (requireAllOption != null && !(requireAllOption instanceof com.google.gson.JsonNull)) {
                            requireAll = requireAllOption.getAsBoolean();
                        }
                    }


                    return root;
                }
            }
        }

        String resourceName = view.getResources().getResourceName(i);
        // Reached only when a required child view is missing from the inflated layout.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
