/*
 * Holds the serialisable state of one questionnaire run: the questions keyed by id, a stack of
 * visited question ids whose top is the current question, and display and entity settings copied
 * from the launching Intent's extras. The SerializedName annotations fix the Gson field names. New
 * question ids come first from a stack of ids freed by tag-based removal, and otherwise from a
 * counter that starts at the highest id passed in. Tag-based operations look up matching ids with
 * TagLookup and then change or remove those questions in place.
 */
package com.renravik.drivers.questionnaire;

import android.content.Intent;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.renravik.drivers.model.Answer;
import com.renravik.drivers.model.Question;
import com.renravik.drivers.util.AppLogger;
import com.renravik.drivers.util.AppSettings;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.UUID;
import java.util.stream.Collectors;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

@Keep
public class QuestionnaireState {

    @SerializedName("uuid")
    private final String uuid;
    /**
     * Visited question ids; pushHistory appends to the top, and popHistory moves currentId back to
     * the new top.
     */
    @SerializedName("history")
    public final Stack<Long> history;
    @SerializedName("currentId")
    public long currentId;
    @SerializedName("elements")
    @Nullable
    public Map<Long, Question> elements;
    /**
     * Ids freed by removeWithTags, which newQuestionId hands out again last-in first-out before
     * advancing the counter.
     */
    @SerializedName("removedQuestionIds")
    @NonNull
    private final Stack<Long> removedQuestionIds;
    /**
     * Last id handed out by the counter, or the highest initial question id; newQuestionId
     * increments it before returning it.
     */
    @SerializedName("nextAvailableId")
    private long nextAvailableId;
    @SerializedName("cancelable")
    private boolean cancelable;
    @SerializedName("hideActivity")
    private final boolean hideActivity;
    @SerializedName("hideActivityChronoMeter")
    private final boolean hideActivityChronoMeter;
    @SerializedName("allowActivityClick")
    private final boolean allowActivityClick;
    @SerializedName("foreignIds")
    @Nullable
    private String[] foreignIds;
    @SerializedName("foreignId")
    @Nullable
    private String foreignId;
    @SerializedName("flag")
    @Nullable
    private final String flag;

    public QuestionnaireState(@NonNull final Intent intent, @Nullable final List<Question> questions) {
        this.removedQuestionIds = new Stack<>();
        this.history = new Stack();
        // A uuid passed in the Intent keeps the same identity for the run; otherwise a random one
        // is made.
        if (intent.hasExtra("nl.filogic.drivers.EXTRA_QUESTIONNAIRE_UUID")) {
            this.uuid = intent.getStringExtra("nl.filogic.drivers.EXTRA_QUESTIONNAIRE_UUID");
        } else {
            this.uuid = UUID.randomUUID().toString();
        }

        this.cancelable = intent.getBooleanExtra("nl.filogic.drivers.EXTRA_QUESTIONNAIRE_CANCELABLE", true);
        this.hideActivity = intent.getBooleanExtra("nl.filogic.drivers.EXTRA_QUESTIONNAIRE_ACTIVITY_HIDE", false);
        this.hideActivityChronoMeter = intent.getBooleanExtra("nl.filogic.drivers.EXTRA_QUESTIONNAIRE_ACTIVITY_HIDE_CHRONOMETER", false);
        // When the Intent has no click extra, the app config decides.
        this.allowActivityClick = intent.getBooleanExtra("nl.filogic.drivers.EXTRA_QUESTIONNAIRE_ACTIVITY_ALLOW_CLICK", AppSettings.config.isQuestionnaireAllowActivityClick());
        this.foreignIds = intent.getStringArrayExtra("nl.filogic.drivers.EXTRA_QUESTIONNAIRE_ENTITY_FOREIGN_IDS");
        this.foreignId = intent.getStringExtra("nl.filogic.drivers.EXTRA_FOREIGN_ID");
        this.flag = intent.getStringExtra("nl.filogic.drivers.EXTRA_ENTITY_FLAG");
        this.currentId = intent.getLongExtra("nl.filogic.drivers.EXTRA_QUESTIONNAIRE_START_ID", -9223372036854775808L);
        // Long.MIN_VALUE means no long extra was read. The Intent returns the default both when
        // the extra is absent and when it holds another type, so an int start id is tried next,
        // and 0 is used when neither exists.
        if (this.currentId == Long.MIN_VALUE) {
            // The start id may also have been passed as an int extra
            this.currentId = (long)intent.getIntExtra("nl.filogic.drivers.EXTRA_QUESTIONNAIRE_START_ID", 0);
        }

        final ArrayMap<Long, Question> questionMap = new ArrayMap<>();
        long maxId = 0L;
        // A later question with the same id replaces an earlier one in the map. Ids 3, 7 and 5
        // make nextAvailableId 7, so the first new id is 8; with no questions, or only ids of 0 or
        // less, it stays 0 and the first new id is 1.
        if (questions != null && !questions.isEmpty()) {
            for (Question question : questions) {
                questionMap.put(question.getId(), question);
                maxId = Math.max(maxId, question.getId());
            }
        }

        this.nextAvailableId = maxId;
        this.elements = questionMap;
    }

    private static boolean isNotInList(@NonNull final String name, @NonNull final List<String> names) {
        // XOR with true negates contains, giving true when name is absent from names.
        return names.contains(name) ^ true;
    }

    /**
     * Overwrites any id already on the question and requires elements to be non-null.
     */
    public long addQuestion(@NonNull final Question newQuestion) {
        final long questionId = this.newQuestionId();
        newQuestion.setId(Long.valueOf(questionId));
        this.elements.put(questionId, newQuestion);

        return questionId;
    }

    public void clearHistory() {
        this.history.clear();
    }

    public int disableWithTags(@NonNull final String... tags) {
        return this.setEnabledForTags(false, tags);
    }

    public int enableWithTags(@NonNull final String... tags) {
        return this.setEnabledForTags(true, tags);
    }

    /**
     * The key comparison is null-safe; the first match in map iteration order wins, and -1 means
     * no question has the key.
     */
    public long findIdForKey(@NonNull final String key) {
        for (Map.Entry<Long, Question> entry : this.elements.entrySet()) {
            Question question = entry.getValue();
            if (question != null && Intrinsics.areEqual(question.getKey(), key)) {
                return entry.getKey();
            }
        }

        return -1L;
    }

    public Long getCurrentId() {
        return this.currentId;
    }

    public int historySize() {
        return this.history.size();
    }

    /**
     * Points every answer of the question at toId; false means no question has that id and nothing
     * changed.
     */
    public boolean link(long questionId, long toId) {
        Question question = elements.get(questionId);
        if (question != null) {
            for (Answer answer : question.getAnswers()) {
                answer.setNextQuestionId(toId);
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * With removed ids pushed as 4 then 9, successive calls return 9, then 4, then nextAvailableId
     * + 1.
     */
    public long newQuestionId() {
        if (this.removedQuestionIds.isEmpty()) {
            return ++this.nextAvailableId;
        } else {
            // Reuse the id of a removed question
            Long removedId = this.removedQuestionIds.pop();
            return removedId;
        }
    }

    /**
     * Throws EmptyStackException when the history is empty.
     */
    public long peekHistory() {
        return ((Long)this.history.peek()).longValue();
    }

    public long popHistory() {
        // Needs at least two entries: after the pop, the new top is read to become currentId, and
        // an empty stack throws EmptyStackException.
        long poppedId = ((Long)this.history.pop()).longValue();
        this.currentId = ((Long)this.history.peek()).longValue();
        return poppedId;
    }

    public void pushHistory(long id) {
        this.history.add(id);
        this.currentId = id;
    }

    public void removeForeignIds(@NonNull final List<String> removedForeignIds) {
        // Requires foreignIds to be non-null. With foreignIds A, B, C and A removed, the array
        // becomes B, C, and a current foreignId of A switches to B; if every id is removed, both
        // fields stay unchanged.
        final List<String> foreignIdList = Arrays.stream(foreignIds).filter(s -> isNotInList(s, removedForeignIds)).collect(Collectors.toList());
        if (foreignIdList.isEmpty()) {
            AppLogger.warn("QuestionnaireActivity", "no foreignId's remain, keep original values");
        } else {
            if (removedForeignIds.contains(foreignId))
                foreignId = (String) foreignIdList.get(0);

            foreignIds = (String[]) foreignIdList.toArray(new String[0]);
        }
    }

    public int removeWithTags(@NonNull final String...tags) {
        List<Long> taggedIds = TagLookup.findIdsByTags(elements, tags);
        // Each id is pushed before its question is removed, so the last tagged id is the first one
        // newQuestionId reuses. The returned count is of ids found, not of questions actually
        // present.
        for (Long id : taggedIds) {
            removedQuestionIds.add(id);
            elements.remove(id);
        }

        return taggedIds.size();
    }

    public int setDescriptionForTags(@Nullable final String text, @NonNull final String... tags) {
        List<Long> taggedIds = TagLookup.findIdsByTags(elements, tags);
        for (long id : taggedIds) {
            Question question = elements.get(id);
            if (question != null) {
                question.setDescription(text);
                // Storing the same object again keeps the entry in place; the returned count also
                // includes any id whose entry was null.
                elements.put(id, question);
            }
        }
        return taggedIds.size();
    }

    public int setEnabledForTags(boolean enabled, @NonNull String... tags) {
        List<Long> taggedIds = TagLookup.findIdsByTags(elements, tags);
        for (long id : taggedIds) {
            Question question = elements.get(id);
            if (question != null) {
                question.setEnabled(enabled);
                elements.put(id, question);
            }
        }

        return taggedIds.size();
    }

    public int setRequiredForTags(boolean required, @NonNull String... tags) {
        List<Long> taggedIds = TagLookup.findIdsByTags(elements, tags);
        for (long id : taggedIds) {
            Question question = elements.get(id);
            if (question != null) {
                question.setRequired(required);
                elements.put(id, question);
            }
        }

        return taggedIds.size();
    }

    @Nullable
    public Map<Long, Question> getElements() {
        return this.elements;
    }

    public String getFlag() {
        return this.flag;
    }

    public String getForeignId() {
        return this.foreignId;
    }

    public String[] getForeignIds() {
        String[] ids = this.foreignIds;
        // Without a foreignIds extra, the single foreignId, which may be null, is returned as a
        // one-element array.
        if (ids == null) {
            ids = new String[]{this.foreignId};
        }

        return ids;
    }

    public List<Long> getHistory() {
        // Returns the history stack itself, so changes made through this list change the state.
        return this.history;
    }

    public String getUuid() {
        return this.uuid;
    }

    public boolean isAllowActivityClick() {
        return this.allowActivityClick;
    }

    public boolean isCancelable() {
        return this.cancelable;
    }

    public boolean isHideActivity() {
        return this.hideActivity;
    }

    public boolean isHideActivityChronoMeter() {
        return this.hideActivityChronoMeter;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * Replaces the whole question map; nextAvailableId and the removed-id stack are not recomputed
     * from the new map.
     */
    public void setElements(@Nullable ArrayMap<Long, Question> elements) {
        this.elements = elements;
    }
}
