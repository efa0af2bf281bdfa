/*
 * Describes one form question: its fields are read from JSON through Gson SerializedName keys, its
 * type string is matched against the TYPE_ constants, and it holds Answer objects that carry
 * labels, values and optional next-question ids. Instances come from deserialization, from the
 * setters, or from the nested Builder, which numbers answers by position. getNextQuestionId walks
 * the answers to pick a branch target. saveAnswerLabel maps an entered value to its answer's label
 * and writes it through CheckoutDao under the key plus the label suffix.
 */
package com.renravik.drivers.model;

import android.content.Context;

import androidx.annotation.Keep;

import com.renravik.drivers.questions.QuestionElement;
import com.renravik.drivers.dao.CheckoutDao;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.GlobalHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

@Keep
public class Question implements Serializable, QuestionElement {
    /**
     * Appended to a question key to form a separate storage key for the chosen answer's label; for
     * example, key cargo becomes cargo~label in saveAnswerLabel.
     */
    public static final String KEY_SUFFIX_LABEL = "~label";

    /**
     * Each constant is one expected value of the type field. getType() returns the raw JSON
     * string, so checks must use these exact case-sensitive spellings, including the camel-case
     * dynamicEmballage.
     */
    public static final String TYPE_ACTIVITY_SELECT = "activity_select";
    public static final String TYPE_BARCODE = "barcode";
    public static final String TYPE_CHECKBOX_LIST = "checkbox_list";
    public static final String TYPE_CHECKBOX_TOTAL = "checkbox_total";
    public static final String TYPE_CONDITION = "condition";
    public static final String TYPE_CONTAINER_NUMBER = "container_number";
    public static final String TYPE_DATE_PICKER = "date_picker";
    public static final String TYPE_DATE_TIME = "date_time";
    public static final String TYPE_DECIMAL = "decimal";
    public static final String TYPE_DRAW_ON_IMAGE = "draw_on_image";
    public static final String TYPE_DYNAMIC_EMBALLAGE = "dynamicEmballage";
    public static final String TYPE_EMAIL = "email";
    public static final String TYPE_EMBALLAGE = "emballage";
    public static final String TYPE_ENTITY_QUANTITIES = "entity_quantities";
    public static final String TYPE_EMPLOYEE_API = "employee_api";
    public static final String TYPE_GRID = "grid";
    public static final String TYPE_INFO = "info";
    public static final String TYPE_LICENSE = "license";
    public static final String TYPE_LICENSE_DE = "license_de";
    public static final String TYPE_LICENSE_NL = "license_nl";
    public static final String TYPE_LOCATION = "location";
    public static final String TYPE_NAVIGATE = "navigate";
    public static final String TYPE_NAVIGATION = "navigation";
    public static final String TYPE_NUMBER = "number";
    public static final String TYPE_ODOMETER = "odometer";
    public static final String TYPE_PHOTO = "photo";
    public static final String TYPE_PULL_DOWN = "pull_down";
    public static final String TYPE_PULL_DOWN_ORIGIN_DESTINATION = "pull_down_org_dest";
    public static final String TYPE_QUANTITIES = "quantities";
    public static final String TYPE_RADIO = "radio";
    public static final String TYPE_SCAN = "scan";
    public static final String TYPE_SCAN_SNAP = "scan_snap";
    public static final String TYPE_SCANGAROO = "scangaroo";
    public static final String TYPE_SIGN_ON_GLASS = "sign_on_glass";
    public static final String TYPE_SUMMARY = "summary";
    public static final String TYPE_TIME_PICKER = "time_picker";
    public static final String TYPE_TEXT_AREA = "text_area";
    public static final String TYPE_TEXT_BOX = "text_box";
    public static final String TYPE_TRANSFOLLOW = "transfollow";
    public static final String TYPE_ACTIVITY = "activity";
    public static final String TYPE_NUMBER_MINIMAL_LENGTH = "number_minimal_length";

    public static final String TYPE_VEHICLE_API = "vehicle_api";
    public static final String TYPE_TRAILER_API = "trailer_api";

    /**
     * Read-only list holding only the label suffix. Adding to it or removing from it throws
     * UnsupportedOperationException because of the unmodifiable wrapper.
     */
    public static final java.util.List<String> INTERNAL_KEY_SUFFIXES = Collections.unmodifiableList(
            new ArrayList<String>() {{
                add(KEY_SUFFIX_LABEL);
            }}
    );

    /**
     * Stores the label of the answer whose value matches the entered value under the question's key
     * with the label suffix.
     */
    public static void saveAnswerLabel(Context context, Question question, String enteredValue, String storeId, String labelKind) {
        // Intrinsics.areEqual is a null-safe equals, so a null entered value matches an answer
        // whose value is null. The break means only the first match is written. If nothing
        // matches, nothing is stored and any earlier label stays. A null answers list throws as
        // soon as the loop starts.
        for (Answer answer : question.getAnswers()) {
            if (Intrinsics.areEqual(answer.getValue(), enteredValue)) {
                CheckoutDao.getInstance(context).setAnswer(storeId, labelKind, question.getKey() + KEY_SUFFIX_LABEL, answer.getLabel(context));
                break;
            }
        }
    }

    @SerializedName("id")
    private long id;

    @SerializedName("key")
    private String key;

    @SerializedName("type")
    private String type;

    @SerializedName("label")
    private String label;

    @SerializedName("description")
    private String description;

    @SerializedName("required")
    private boolean required;

    @SerializedName("answers")
    private List<Answer> answers;

    @SerializedName("foreignIds")
    private String[] foreignIds;

    /**
     * Starts true for objects made through the implicit no-arg constructor, so JSON without an
     * enabled key yields an enabled question; the Builder uses the same default.
     */
    @SerializedName("enabled")
    private boolean enabled = true;

    @SerializedName("tags")
    private List<String> tags;

    public String getDescription() {
        return description;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Returns the smallest non-null next-question id among the answers, or -1 if there is none.
     * Example: next ids null, 7, 3 give 7 at the first hit, then 3 because 3 < 7. answers must be
     * non-null or the loop throws.
     */
    public long getNextQuestionId() {
        long nextQuestionId = -1;
        for (Answer answer : answers) {
            if (answer.getNextQuestionId() == null) continue;
            if (nextQuestionId == -1) {
                nextQuestionId = answer.getNextQuestionId();
            } else if (answer.getNextQuestionId() < nextQuestionId) {
                nextQuestionId = answer.getNextQuestionId();
            }
        }
        return nextQuestionId;
    }

    @Override
    public int hashCode() {
        // Hashes id, key, type, label, description, required and answers with the usual 31
        // multiplier, leaving out foreignIds, enabled and tags. Equal questions still hash
        // equally, since equals compares every hashed field.
        int result = Long.valueOf(id).hashCode();
        result = 31 * result + (key != null ? key.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (label != null ? label.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (required ? 1 : 0);
        result = 31 * result + (answers != null ? answers.hashCode() : 0);
        return result;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getTags. Null is
     * accepted here, unlike in the varargs overload.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * These Context overloads return the description or label after GlobalHelper resolution, while
     * the no-argument getters return the stored strings unchanged. The Locale variant resolves for
     * a given locale.
     */
    @Override
    public String getDescription(Context context) {
        return GlobalHelper.resolveStringReference(context, description);
    }

    @Override
    public String getLabel(Context context) {
        return GlobalHelper.resolveStringReference(context, label);
    }

    public void setTags(String... tags) {
        // A null array leaves the current tags untouched. Arrays.asList returns a fixed-size view,
        // so adding or removing tags later throws UnsupportedOperationException.
        if (tags == null) return;
        this.tags = Arrays.asList(tags);
    }

    @Override
    public String getLabel(Context context, Locale locale) {
        return GlobalHelper.resolveStringReferenceLocalized(context, label, locale);
    }

    public java.util.List<Answer> getAnswers() {
        return answers;
    }

    public String[] getForeignIds() {
        return foreignIds;
    }

    public long getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public java.util.List<String> getTags() {
        return tags;
    }

    public String getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isRequired() {
        return required;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // Question. enabled and tags are not compared.
        if (o == null || getClass() != o.getClass()) return false;

        Question question = (Question) o;

        if (id != question.id) return false;
        if (required != question.required) return false;
        if (key != null ? !key.equals(question.key) : question.key != null) return false;
        if (type != null ? !type.equals(question.type) : question.type != null) return false;
        if (label != null ? !label.equals(question.label) : question.label != null) return false;
        if (description != null ? !description.equals(question.description) : question.description != null) return false;
        // Arrays.equals compares foreignIds element by element and treats two null arrays as
        // equal.
        if (!Arrays.equals(foreignIds, question.foreignIds)) return false;
        // List.equals is order-sensitive and delegates to Answer.equals, so the same answers in
        // another order make the questions unequal.
        return answers != null ? answers.equals(question.answers) : question.answers == null;
    }

    public void setAnswers(java.util.List<Answer> answers) {
        this.answers = answers;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setForeignIds(String[] foreignIds) {
        this.foreignIds = foreignIds;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Unset fields keep Java defaults (id 0, null strings, required false), except enabled, which
     * starts true, and the answers and tags lists, which start empty.
     */
    public static class Builder {

        private boolean enabled = true;
        private long id;
        private String key;
        private String type;
        private String label;
        private String description;
        private boolean required;
        private final List<Answer> answers = new ArrayList<>();
        private final List<String> tags = new ArrayList<>();
        private String[] foreignIds;

        public Builder() {
        }

        public Builder answers(Answer... answers) {
            // A null array keeps the current answers; any other array replaces them, so an empty
            // one clears them.
            if (answers == null) return this;
            this.answers.clear();
            this.answers.addAll(Arrays.asList(answers));
            return this;
        }

        public Builder tags(String... tags) {
            if (tags == null) return this;
            this.tags.clear();
            this.tags.addAll(Arrays.asList(tags));
            return this;
        }

        public Question build() {
            final Question question = new Question();
            question.id = id;
            question.key = key;
            question.type = type;
            question.label = label;
            question.description = description;
            question.required = required;
            question.foreignIds = foreignIds;
            // Numbers each Answer by its position by calling setId on the caller's own objects.
            // For example, answers(a, b, c) gives ids 0, 1, 2 and replaces any ids they had.
            for (int i = 0; i < answers.size(); i++) {
                answers.get(i).setId(i);
            }
            // The builder's answers and tags lists are handed over, not copied, so calling answers
            // or tags on this builder after build changes the lists of questions already built.
            question.answers = answers;
            question.tags = tags;
            question.enabled = enabled;
            return question;
        }

        public Builder enabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder foreignIds(String... foreignIds) {
            this.foreignIds = foreignIds;
            return this;
        }

        public Builder foreignIds(Entity... entity) {
            // Collects each entity's foreign id in argument order. Unlike the String overload, a
            // null array here throws NullPointerException in the loop.
            final ArrayList<String> foreignIds = new ArrayList<>();
            for (Entity mEntity : entity) {
                foreignIds.add(mEntity.getForeignId());
            }
            this.foreignIds = foreignIds.toArray(new String[0]);
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder id(long id) {
            this.id = id;
            return this;
        }

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Builder label(String label) {
            this.label = label;
            return this;
        }

        public Builder required(boolean required) {
            this.required = required;
            return this;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }
    }
}
