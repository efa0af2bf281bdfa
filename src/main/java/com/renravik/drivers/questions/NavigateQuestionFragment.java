/*
 * Shows one row per answer, each with the answer's label as an address and a navigation button.
 * Pressing a button opens a map search for that answer's value through a geo: URI, saves the
 * value, and moves the questionnaire straight to that answer's next question. When the view is
 * built, a previously saved value preselects the matching answer and hands its next question ID to
 * the activity. Without a match, the first answer stays selected, and getNextQuestionId2 saves it.
 */
package com.renravik.drivers.questions;

import androidx.viewbinding.ViewBindings;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import android.content.Intent;
import android.net.Uri;
import com.renravik.drivers.model.Answer;


import nl.filogic.drivers.R;

public class NavigateQuestionFragment extends BaseQuestionFragment implements AnswerableQuestion {

    /**
     * Starts as the first answer and is replaced by the saved match or by the last pressed row;
     * getNextQuestionId2 reads it.
     */
    public Answer selectedAnswer;
    public static final int FIRST_INDEX = 0;

    @Override
    public final void onResume() {
        super.onResume();
        onQuestionResumed();
    }

    @Override
    public final View createQuestionView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_question_navigate, viewGroup, false);
        int i = R.id.address_layout;
        ViewGroup linearLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.address_layout);
        if (linearLayout != null) {
            i = R.id.description;
            if (ViewBindings.findChildViewById(inflate, R.id.description) != null) {
                i = R.id.label;
                TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.label);
                if (textView != null) {
                    ScrollView scrollView = (ScrollView) inflate;
                    textView.setText(this.question.getLabel(getContext()));
                    String savedAnswer = loadSavedAnswer();
                    // Default before the loop; the loop replaces it only when a row's value equals
                    // the saved text, so with duplicate values the last match wins.
                    selectedAnswer = answers.get(FIRST_INDEX);
                    for (Answer answer : answers) {
                        // Rows are inflated without a parent and then added to address_layout at
                        // the end of each pass.
                        View answerRow = layoutInflater.inflate(R.layout.question_navigate_answer, null);
                        TextView addressText = (TextView) answerRow.findViewById(R.id.txt_address);
                        View navButton = answerRow.findViewById(R.id.btn_nav);
                        if (answer.getValue() != null && answer.getValue().equals(savedAnswer)) {
                            selectedAnswer = answer;
                            QuestionnaireActivity questionnaireActivity = (QuestionnaireActivity) getActivity();
                            if (!(selectedAnswer == null || selectedAnswer.getNextQuestionId() == null)) {
                                questionnaireActivity.setNextQuestionId(selectedAnswer.getNextQuestionId());
                            }
                        }
                        navButton.setOnClickListener(v -> {
                            // A geo URI with 0,0 coordinates and a q query asks a map app to
                            // search for the answer's value.
                            Intent mapIntent = new Intent("android.intent.action.VIEW", Uri.parse("geo:0,0?q=" + answer.getValue()));
                            requireActivity().startActivity(mapIntent);
                            // The answer is saved here because this path goes to the next question
                            // through navigateTo, not through getNextQuestionId2.
                            saveAnswer(answer.getValue(), answer);
                            selectedAnswer = answer;
                            if (selectedAnswer != null && selectedAnswer.getNextQuestionId() != null) {
                                ((QuestionnaireActivity) getActivity()).navigateTo(selectedAnswer.getNextQuestionId());
                            }
                        });
                        addressText.setText(answer.getLabel(getActivity()));
                        linearLayout.addView(answerRow);
                    }
                    return scrollView;
                }
            }
        }
        String resourceName = inflate.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final long getNextQuestionId2() {
        // Saves the current selection again and returns its next question ID as a long.
        this.saveAnswer(this.selectedAnswer.getValue(), this.selectedAnswer);
        return this.selectedAnswer.getNextQuestionId().longValue();
    }

    @Override
    public final String getErrorMessage() {
        // No input is required, since the first answer counts as selected by default.
        return null;
    }
}
