/*
 * Reacts to a radio selection in RadioQuestionFragment: finds the Answer for the checked button,
 * records its next question id on both the fragment and the activity, and may submit right away.
 * When the chosen answer has no next id, the first answer's next id is used instead. Auto-submit
 * happens only when the answer has "autoSubmit" set to true and no value is stored yet for the
 * current question.
 */
package com.renravik.drivers.questions;

import android.widget.RadioGroup;

import com.renravik.drivers.model.Answer;
import com.renravik.drivers.util.AppSettings;

public final class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final RadioQuestionFragment owner;

    public RadioCheckedListener(RadioQuestionFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        RadioQuestionFragment fragment = owner;
        // The checked id is read again from the fragment's radio group instead of using the
        // checkedId argument.
        Answer answer = fragment.findAnswerById(((RadioGroup) fragment.binding.fourthView).getCheckedRadioButtonId());
        QuestionnaireActivity activity = (QuestionnaireActivity) fragment.getActivity();
        Long nextQuestionId = answer.getNextQuestionId();
        fragment.nextQuestionId = nextQuestionId;
        if (nextQuestionId == null) {
            // Fallback so the activity always receives the first answer's target when the chosen
            // one leaves it open.
            fragment.nextQuestionId = ((Answer) fragment.question.getAnswers().get(0)).getNextQuestionId();
        }
        activity.setNextQuestionId(fragment.nextQuestionId);
        if (answer.getOptions() != null && answer.getOptions().get("autoSubmit") != null && answer.getOptions().get("autoSubmit").getAsBoolean()) {
            QuestionnaireActivity activity2 = (QuestionnaireActivity) fragment.host;
            String key = activity2.currentQuestion.getKey();
            // Submits only when nothing is stored under this question's key for the
            // questionnaire's foreign id and flag, so reselecting an already answered question
            // does not move on by itself.
            if (AppSettings.answerDao.getValueFor(activity2.questionnaire.getForeignId(), activity2.questionnaire.getFlag(), key) == null) {
                activity2.submitQuestion();
            }
        }
    }
}
