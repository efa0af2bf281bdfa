package com.renravik.drivers.questions;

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

import sa.i6_2;

/**
 * Checkbox list with one box per answer; the answer value is kept in each box's tag.
 */
public class CheckboxQuestionFragment extends BaseQuestionFragment implements AnswerableQuestion {
    public final ArrayList<CheckBox> checkBoxes = new ArrayList<>();
    public boolean requireAll = false;

    @Override
    public final void onResume() {
        H0 = true;
        hideKeyboard();
    }

    @Override
    public final long getNextQuestionId2() {
        ye.o_2 result = new ye.o_2();

        for (CheckBox checkBox : checkBoxes) {
            if (checkBox.isChecked()) {
                // Checked values are collected in list order into the array.
                result.z(checkBox.getTag().toString());
            }
        }

        // Checked values as a JSON array string
        String answer = new ye.m_2().j(result);

        // The array string is saved on the first answer and its next id is used, whichever boxes
        // are checked.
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

        // With requireAll every box must be checked; otherwise at least one. An empty list passes
        // with requireAll and fails without it.
        if (requireAll && checked != checkBoxes.size()) {
            return x(R.string.question_deny_reason_checkbox_check_all);
        } else if (!requireAll && checked <= 0) {
            return x(R.string.question_deny_reason_checkbox_minimal_one);
        }

        return null;
    }

    @Override
    public final View createQuestionView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_checkbox_list, container, false);

        int i = R.id.checkboxes_wrapper;
        LinearLayout checkBoxWrapper = d0.g_2.g(view, R.id.checkboxes_wrapper);

        if (checkBoxWrapper != null) {
            i = R.id.description;
            if (d0.g_2.g(view, R.id.description) != null) {
                i = R.id.label;
                TextView label = d0.g_2.g(view, R.id.label);

                if (label != null) {

                    ScrollView root = (ScrollView) view;
                    label.setText(question.getLabel(s()));

                    String loadedValeu = "";

                    // loadSavedAnswer is called twice; the second result is the one used.
                    if (loadSavedAnswer() != null) {
                        loadedValeu = loadSavedAnswer();
                    }

                    for (Answer answer : answers) {
                        CheckBox checkBox = new CheckBox(q());
                        checkBox.setText(answer.getLabel());
                        checkBox.setTextSize(0, w().getDimension(R.dimen.text_larger));
                        checkBox.setTag(answer.getValue());

                        // With no saved answer, each box takes its checkedByDefault option;
                        // otherwise a box is checked when its value appears quoted in the saved
                        // string.
                        if (i6_2.B(loadedValeu)) {
                            ye.t_2 options = answer.getOptions();
                            if (options != null) {
                                ye.r_2 checkedByDefaultOption = options.D("checkedByDefault");
                                if (checkedByDefaultOption != null && !(checkedByDefaultOption instanceof ye.s_2)) {
                                    checkBox.setChecked(checkedByDefaultOption.d());
                                }
                            }
                        } else {
                            // This is a substring test on the saved text, so a value that appears
                            // quoted inside another entry also counts as a match.
                            if (loadedValeu.contains("\"" + answer.getValue() + "\"")) {
                                checkBox.setChecked(true);
                            }
                        }


                        // Set margin
                        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Vertical margin of one padding dimension above and below each box.
                        linearParams.setMargins(0, (int) w().getDimension(R.dimen.padding), 0,
                                (int) w().getDimension(R.dimen.padding));
                        checkBox.setLayoutParams(linearParams);

                        checkBoxWrapper.addView(checkBox);
                        checkBoxes.add(checkBox);
                    }

                    // requireAll is read from the first answer only, after the boxes have been
                    // built.
                    Answer answer = answers.get(0);
                    ye.t_2 globalOptions = answer.getOptions();
                    if (globalOptions != null) {
                        ye.r_2 requireAllOption = globalOptions.D("requireAll");
                        if (requireAllOption != null && !(requireAllOption instanceof ye.s_2)) {
                            requireAll = requireAllOption.d();
                        }
                    }


                    return root;
                }
            }
        }

        String i2 = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(i2));
    }
}
