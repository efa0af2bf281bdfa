/*
 * Sets up a DynamicQuestionAnswer from public fields that callers fill in before calling build.
 * The constructor only null-checks foreignIds and never keeps it, and context is always null, so
 * the label is resolved with a null context. build copies the fields, substitutes empty options
 * when none were set, and sums a follow-up count from the question list.
 */
package com.renravik.drivers.questions;

import android.content.Context;

import java.util.ArrayList;



import kotlin.jvm.internal.Intrinsics;
import android.text.TextUtils;

/**
 * Builds a DynamicQuestionAnswer with id 0; the label comes from labelKey (a string resource's name,
 * else the label's text itself).
 */
public final class DynamicQuestionAnswerBuilder {
    public String labelKey;
    public long questionsToSkip;
    public Object value;
    public DynamicQuestionOption options;
    public final Context context;
    public final ArrayList<QuestionElement> questions;

    /**
     * foreignIds is checked and then dropped; nothing from it reaches the built answer.
     */
    public DynamicQuestionAnswerBuilder(String[] foreignIds, int defaultsMask) {
        // bit 2 of the mask means foreignIds was left at its default
        Intrinsics.checkNotNullParameter((defaultsMask & 2) != 0 ? new String[0] : foreignIds, "foreignIds");
        this.context = null;
        this.questions = new ArrayList<>();
    }

    public final DynamicQuestionAnswer build() {
        DynamicQuestionAnswer dynamicQuestionAnswer = new DynamicQuestionAnswer(null);
        dynamicQuestionAnswer.id = 0L;
        LabelKey labelText = LabelKey.fromKey(this.labelKey);
        dynamicQuestionAnswer.label = labelText != null ? labelText.resolve(this.context) : null;
        dynamicQuestionAnswer.setQuestionsToSkip(this.questionsToSkip);
        dynamicQuestionAnswer.value = this.value;
        DynamicQuestionOption dynamicQuestionOption = this.options;
        // With no options set, the answer gets a fresh option from DynamicQuestionOptionBuilder in
        // which every field is null.
        dynamicQuestionAnswer.options = dynamicQuestionOption == null ? new DynamicQuestionOptionBuilder().build() : dynamicQuestionOption;
        ArrayList<QuestionElement> questions = this.questions;
        dynamicQuestionAnswer.setQuestions(questions);
        // The follow-up total is the number of direct questions plus, for each DynamicQuestion
        // among them, the stored follow-up counts of its answers; e.g. two questions, one with
        // answers reporting 1 and 2, gives 2 + 3 = 5.
        int size = questions.size();
        int followUps = 0;
        for (QuestionElement questionElement : questions) {
            int nested;
            if (questionElement instanceof DynamicQuestion) {
                nested = 0;
                for (DynamicQuestionAnswer answer : ((DynamicQuestion) questionElement).getAnswers()) {
                    nested += answer.getFollowUpQuestionCount();
                }
            } else {
                nested = 0;
            }
            followUps += nested;
        }
        dynamicQuestionAnswer.setFollowUpQuestionCount(size + followUps);
        dynamicQuestionAnswer.type = null;
        dynamicQuestionAnswer.checkoutKey = null;
        return dynamicQuestionAnswer;
    }
}
