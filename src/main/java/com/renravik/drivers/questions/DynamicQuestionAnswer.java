/*
 * Holds one answer choice of a dynamic question: its id, label, an untyped type and value, an
 * options object, and the id stored under the JSON key nextQuestionId. toJson writes it through
 * the shared AppSettings.gson instance. The follow-up count and the list of attached
 * QuestionElements are transient, so they stay in memory and are filled only through their
 * setters.
 */
package com.renravik.drivers.questions;

import androidx.annotation.Keep;

import com.renravik.drivers.util.AppSettings;
import kotlin.jvm.internal.DefaultConstructorMarker;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import com.google.gson.annotations.SerializedName;

@Keep
public final class DynamicQuestionAnswer {

    // Public entry point to the private constructor; the marker argument is ignored
    public DynamicQuestionAnswer(DefaultConstructorMarker marker) {
        this();
    }

    private DynamicQuestionAnswer() {
    }

    public final String toJson() {
        String json = AppSettings.gson.toJson(this);
        return json;
    }

    @SerializedName("checkoutKey")
    Object checkoutKey;

    @SerializedName("id")
    long id;

    @SerializedName("label")
    String label;

    /**
     * Read and written under the JSON key nextQuestionId. getNextQuestionId, getQuestionsToSkip
     * and both setters use this one field, so the two names always give the same value.
     */
    @SerializedName("nextQuestionId")
    private long questionsToSkip;

    @SerializedName("options")
    DynamicQuestionOption options;

    /**
     * type and value are Object, so their runtime class follows the JSON: with Gson's default
     * number handling, 3 arrives as a Double 3.0 and text arrives as a String.
     */
    @SerializedName("type")
    Object type;

    @SerializedName("value")
    Object value;

    private transient int followUpQuestionCount;

    /**
     * Starts empty, and setQuestions throws on null, so setter calls keep the list non-null.
     */
    private transient List<? extends QuestionElement> questions = CollectionsKt.emptyList();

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

    public final List<QuestionElement> getQuestions() {
        // Returns the stored list itself, not a copy, seen as List<QuestionElement> through an
        // unchecked cast.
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
        Intrinsics.checkNotNullParameter(questions, "<set-?>");
        this.questions = questions;
    }

    public final void setQuestionsToSkip(long questionsToSkip) {
        this.questionsToSkip = questionsToSkip;
    }
}
