/*
 * Holds one question of a form built from JSON, with each @SerializedName key mapped onto a field
 * and each choice held as a DynamicQuestionAnswer in answers. It implements QuestionElement, so
 * question code can read id, key, type, tags, enabled state and labels through one interface.
 * getKey, getTags and getType throw when their field is null, so those properties must be filled
 * before they are read. The follow-up count is transient and lives only in memory through its
 * setter.
 */
package com.renravik.drivers.questions;

import androidx.annotation.Keep;

import com.renravik.drivers.util.QuestionTypeAdapterFactory;
import kotlin.jvm.internal.DefaultConstructorMarker;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

@Keep
public final class DynamicQuestion implements QuestionElement {

    // Public entry point to the private constructor; the marker argument is ignored
    public DynamicQuestion(DefaultConstructorMarker marker) {
        this();
    }

    private DynamicQuestion() {
    }

    private final String toJson() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapterFactory(new QuestionTypeAdapterFactory(DynamicQuestion.class, 0));

        String json = builder.create().toJson(this);

        return json;
    }

    /**
     * Starts as an empty list, not null, and setAnswers throws on null, so setter calls cannot
     * leave it null.
     */
    @SerializedName("answers")
    private List<DynamicQuestionAnswer> answers = CollectionsKt.emptyList();

    @SerializedName("description")
    String description;

    @SerializedName("id")
    long id;

    @SerializedName("key")
    String key;

    @SerializedName("label")
    String label;

    /**
     * isRequired and enabled default to true in their initializers, so an instance built through
     * the constructor is required and enabled until the JSON or a setter says otherwise.
     */
    @SerializedName("required")
    boolean isRequired = true;

    @SerializedName("tags")
    List<String> tags;

    @SerializedName("type")
    String type;

    @SerializedName("enabled")
    boolean enabled = true;


    /**
     * Starts as a zero-length array, and setForeignIds throws on null, so setter calls always
     * leave an array here.
     */
    @SerializedName("foreignIds")
    String[] foreignIds = new String[0];

    /**
     * Gson's default settings skip transient fields, so this count never goes into or comes from
     * the JSON.
     */
    private transient int followUpQuestionCount;

    public final List<DynamicQuestionAnswer> getAnswers() {
        return this.answers;
    }

    public final int getFollowUpQuestionCount() {
        return this.followUpQuestionCount;
    }

    public final String[] getForeignIds() {
        return this.foreignIds;
    }

    /**
     * True only for a positive count: 2 gives true, while 0 or a negative value gives false.
     */
    public final boolean getHasFollowUpQuestions() {
        boolean hasFollowUps;
        if (this.followUpQuestionCount > 0) {
            hasFollowUps = true;
        } else {
            hasFollowUps = false;
        }

        return hasFollowUps;
    }

    @Override
    public long getId() {
        return this.id;
    }

    @Override
    public String getKey() {
        String key = this.key;
        // Throws when key was never filled, for example when the JSON had no key property, instead
        // of passing null to callers that expect a value.
        Intrinsics.checkNotNull(key);
        return key;
    }

    public final String getLabel() {
        return this.label;
    }

    @Override
    public List<String> getTags() {
        List<String> tags = this.tags;
        // Same non-null rule as getKey: a question without tags throws here.
        Intrinsics.checkNotNull(tags);
        return tags;
    }

    @Override
    public String getType() {
        String type = this.type;
        // A missing type throws here rather than returning null.
        Intrinsics.checkNotNull(type);
        return type;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    public final void setAnswers(List<DynamicQuestionAnswer> answers) {
        Intrinsics.checkNotNullParameter(answers, "<set-?>");
        this.answers = answers;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    public final void setFollowUpQuestionCount(int count) {
        this.followUpQuestionCount = count;
    }

    public final void setForeignIds(String[] ids) {
        Intrinsics.checkNotNullParameter(ids, "foreignIds");
        this.foreignIds = ids;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public void setRequired(boolean required) {
        this.isRequired = required;
    }

    // The labels of a dynamic question are resolved when it is built, so no context is needed.
    @Override
    public String getDescription(android.content.Context context) {
        return this.description;
    }

    @Override
    public String getLabel(android.content.Context context) {
        return this.label;
    }

    @Override
    public String getLabel(android.content.Context context, java.util.Locale locale) {
        return this.label;
    }
}
