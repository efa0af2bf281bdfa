package com.renravik.drivers.questions;

import androidx.annotation.Keep;

import com.renravik.drivers.util.AppSettings;
import app.collections.g_2;
import java.util.List;
import sa.i6_2;
import wi.q_2;
import ze.b_2;

@Keep
public final class DynamicQuestionAnswer {

    // Public entry point to the private constructor; the marker argument is ignored
    public DynamicQuestionAnswer(g_2 marker) {
        // Same delegation as DynamicQuestion: the marker is unused and the fields take their
        // declared defaults.
        this();
    }

    private DynamicQuestionAnswer() {
    }

    public final String toJson() {
        String json = AppSettings.gson.i(this);
        return json;
    }

    @b_2("checkoutKey")
    Object checkoutKey;

    @b_2("id")
    long id;

    @b_2("label")
    String label;

    /**
     * The JSON key "nextQuestionId" fills questionsToSkip, so getNextQuestionId and
     * getQuestionsToSkip read the same value and each setter overwrites what the other wrote.
     */
    @b_2("nextQuestionId")
    private long questionsToSkip;

    @b_2("options")
    DynamicQuestionOption options;

    @b_2("type")
    Object type;

    @b_2("value")
    Object value;

    private transient int followUpQuestionCount;

    /**
     * Transient and starting as the shared q_2.a list, so follow-up questions are never serialized
     * and getQuestions gives an empty list until setQuestions runs.
     */
    private transient List<? extends QuestionElement> questions = q_2.a;

    public final Object getCheckoutKey() {
        return this.checkoutKey;
    }

    public final int getFollowUpQuestionCount() {
        return this.followUpQuestionCount;
    }

    public final long getId() {
        return this.id;
    }

    public final String getLabel() {
        return this.label;
    }

    public final long getNextQuestionId() {
        return this.questionsToSkip;
    }

    public final DynamicQuestionOption getOptions() {
        return this.options;
    }

    /**
     * Unchecked cast from the wildcard list; callers get it typed as QuestionElement and should
     * only read from it.
     */
    public final List<QuestionElement> getQuestions() {
        return (List<QuestionElement>) this.questions;
    }

    public final long getQuestionsToSkip() {
        return this.questionsToSkip;
    }

    public final Object getType() {
        return this.type;
    }

    public final Object getValue() {
        return this.value;
    }

    public final void setFollowUpQuestionCount(int count) {
        this.followUpQuestionCount = count;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setNextQuestionId(long questionsToSkip) {
        this.questionsToSkip = questionsToSkip;
    }

    public final void setQuestions(List<? extends QuestionElement> questions) {
        i6_2.i(questions, "<set-?>");
        this.questions = questions;
    }

    public final void setQuestionsToSkip(long questionsToSkip) {
        this.questionsToSkip = questionsToSkip;
    }
}
