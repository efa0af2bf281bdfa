/*
 * Lists the question's answers in a searchable spinner, with a placeholder entry at position 0
 * whose label asks the user to select an answer. A previously saved value selects the first entry
 * whose value matches; otherwise the placeholder stays selected. On leaving, the chosen value and
 * its label are saved under the first answer, and the first answer's next question is returned
 * whatever was chosen. getErrorMessage treats the placeholder, recognised by its label text, as no
 * selection.
 */
package com.renravik.drivers.questions;

import androidx.viewbinding.ViewBindings;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import app.databinding.ViewBindingWrapper;

import com.renravik.drivers.model.Answer;
import com.renravik.drivers.model.Question;
import com.renravik.drivers.ui.SearchableSpinner;

import java.util.ArrayList;

import nl.filogic.drivers.R;

public class PullDownQuestionFragment extends BaseQuestionFragment implements AnswerableQuestion {

    public ViewBindingWrapper binding;

    @Override
    public final void onResume() {
        super.onResume();
        onQuestionResumed();
    }

    @Override
    public final View createQuestionView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_question_pull_down, viewGroup, false);
        int i = R.id.description;
        TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.description);
        if (textView != null) {
            i = R.id.label;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, R.id.label);
            if (textView2 != null) {
                i = R.id.spinner;
                SearchableSpinner searchableSpinner = (SearchableSpinner) ViewBindings.findChildViewById(inflate, R.id.spinner);
                if (searchableSpinner != null) {
                    binding = new ViewBindingWrapper((ScrollView) inflate, textView, textView2, searchableSpinner, 4);
                    int selectedIndex = 0;
                    textView2.setText(this.question.getLabel(getContext()));
                    ArrayList arrayList = new ArrayList();
                    // The placeholder gets only a label here; the loop below skips entries whose
                    // value is null.
                    Answer emptyAnswer = new Answer();
                    emptyAnswer.setLabel(getString(R.string.question_pull_down_label_select_answer));
                    arrayList.add(emptyAnswer);
                    arrayList.addAll(this.question.getAnswers());
                    // The search starts at index 0 and stops at the first match; with no match
                    // selectedIndex stays 0, which is the placeholder.
                    if (loadSavedAnswer() != null) {
                        int index = 0;
                        while (true) {
                            if (index >= arrayList.size()) {
                                break;
                            } else if (((Answer) arrayList.get(index)).getValue() != null && ((Answer) arrayList.get(index)).getValue().equals(loadSavedAnswer())) {
                                selectedIndex = index;
                                break;
                            } else {
                                index++;
                            }
                        }
                    }
                    // The adapter receives the placeholder followed by all of the question's
                    // answers, in that order, so spinner positions match the indexes used above.
                    TrailerSpinnerAdapter trailerSpinnerAdapter = new TrailerSpinnerAdapter(getActivity(), (SearchableSpinner) binding.fourthView, arrayList, 0);
                    ((SearchableSpinner) binding.fourthView).setAdapter(trailerSpinnerAdapter);
                    ((SearchableSpinner) binding.fourthView).setSelection(selectedIndex);
                    return binding.getScrollView();
                }
            }
        }
        String resourceName = inflate.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final long getNextQuestionId2() {
        // With no selected item nothing is saved, and the first answer's next question is
        // returned.
        Answer answer = (Answer) ((SearchableSpinner) binding.fourthView).getSelectedItem();
        if (answer == null) {
            return ((Answer) answers.get(0)).getNextQuestionId();
        }
        // The value is stored against the first answer, not the picked one;
        // Question.saveAnswerLabel then records the label for the same question, foreign ID and
        // flag.
        saveAnswer(answer.getValue(), (Answer) answers.get(0));
        Question.saveAnswerLabel(requireContext(), this.question, answer.getValue(), foreignId, flag);
        return ((Answer) answers.get(0)).getNextQuestionId();
    }

    @Override
    public final String getErrorMessage() {
        // Labels are compared, not values, so an answer whose label equals the placeholder text
        // would also count as no selection.
        if (!((Answer) ((SearchableSpinner) binding.fourthView).getSelectedItem()).getLabel().equals(getString(R.string.question_pull_down_label_select_answer))) {
            return null;
        }
        return getString(R.string.question_deny_reason_none_selected);
    }
}
