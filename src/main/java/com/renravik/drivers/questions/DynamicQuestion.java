package com.renravik.drivers.questions;

import androidx.annotation.Keep;

import com.renravik.drivers.util.QuestionTypeAdapterFactory;
import app.collections.g_2;
import java.util.List;
import sa.i6_2;
import wi.q_2;
import ye.n_2;
import ze.b_2;

@Keep
public final class DynamicQuestion implements QuestionElement {

    // Public entry point to the private constructor; the marker argument is ignored
    public DynamicQuestion(g_2 marker) {
        // Delegates to the no-argument constructor, so every field starts at its declared default:
        // answers empty, required and enabled true, foreignIds an empty array.
        this();
    }

    private DynamicQuestion() {
    }

    /**
     * Builds a dedicated serializer with the question type adapter factory registered for this
     * class instead of reusing a shared instance, so nested question elements serialize through
     * that factory.
     */
    private final String toJson() {
        n_2 builder = new n_2();
        builder.c(new QuestionTypeAdapterFactory(DynamicQuestion.class, 0));

        String json = builder.a().i(this);

        return json;
    }

    @b_2("answers")
    private List<DynamicQuestionAnswer> answers = q_2.a;

    @b_2("description")
    String description;

    @b_2("id")
    long id;

    @b_2("key")
    String key;

    @b_2("label")
    String label;

    @b_2("required")
    boolean isRequired = true;

    @b_2("tags")
    List<String> tags;

    @b_2("type")
    String type;

    @b_2("enabled")
    boolean enabled = true;


    @b_2("foreignIds")
    String[] foreignIds = new String[0];

    /**
     * Transient, so the count is never written to or read from JSON; it is only set at runtime
     * through setFollowUpQuestionCount.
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
     * True only for a count of one or more; zero and negative counts both give false.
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
        // Checks the key with i6_2.f before returning; the same check guards getTags and getType,
        // so a question parsed without these keys should not reach these getters.
        i6_2.f(key);
        return key;
    }

    public final String getLabel() {
        return this.label;
    }

    @Override
    public List<String> getTags() {
        List<String> tags = this.tags;
        i6_2.f(tags);
        return tags;
    }

    @Override
    public String getType() {
        String type = this.type;
        i6_2.f(type);
        return type;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    public final void setAnswers(List<DynamicQuestionAnswer> answers) {
        // Rejects a null list; "<set-?>" is the label passed to the check for the argument.
        i6_2.i(answers, "<set-?>");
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
        i6_2.i(ids, "foreignIds");
        this.foreignIds = ids;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public void setRequired(boolean required) {
        this.isRequired = required;
    }
}
