/*
 * Takes every entity's foreign id for the questions, but the single foreignId and flag come from
 * the first entity only. Callers add DynamicQuestion elements, often numbered through newQuestion,
 * then call build. build fills in missing foreign ids, resolves each answer's jump target, and
 * copies the builder's settings into a new DynamicQuestionnaire.
 */
package com.renravik.drivers.questions;

import android.os.Bundle;

import com.renravik.drivers.model.Entity;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/// Collects the questions of a [DynamicQuestionnaire] for the given entities and builds it,
/// turning each answer's number of questions to skip into the id of the next question.
public final class QuestionnaireBuilder {
   
    public final ArrayList questions = new ArrayList<>();
    public final boolean questionnaireCancelable = true;
    public long startQuestionId = 1L;
    public long nextId;
    public final String foreignId;
    public final String[] foreignIds;
    public final String flag;
    public final Class questionnaireClass = QuestionnaireActivity.class;
    public final Bundle variables = new Bundle();
    public final Bundle extras = new Bundle();
    public boolean hideActivitySelect = false;

    public String json = null;
    public final boolean saveSession = true;

    /**
     * An empty entities array throws at entities[0]. With mixed flags, only the first entity's
     * flag is kept.
     */
    public QuestionnaireBuilder(Entity[] entities, int flags) {
        Intrinsics.checkNotNullParameter(entities, "entities");
        ArrayList local = new ArrayList(entities.length);

        for(Entity entity : entities) {
            local.add(entity.getForeignId());
        }

        this.foreignIds = (String[])local.toArray(new String[0]);
        Entity firstEntity = entities[0];
        String value = firstEntity.getForeignId();
        Intrinsics.checkNotNullExpressionValue(value, "getForeignId(...)");
        this.foreignId = value;
        firstEntity = entities[0];
        value = firstEntity.getFlag();
        Intrinsics.checkNotNullExpressionValue(value, "getFlag(...)");
        this.flag = value;
    }

    public final void addQuestion(DynamicQuestion element) {
        Intrinsics.checkNotNullParameter(element, "element");
        this.questions.add(element);
    }

    public final DynamicQuestionnaire build() {
        DynamicQuestionnaire local = new DynamicQuestionnaire(null);
        ArrayList questions = this.questions;
        int size = questions.size();
        int lastIndex = size - 1;
        String[] foreignIds = this.foreignIds;

        // An empty question list skips the loop and yields a questionnaire with no questions.
        if (lastIndex >= 0) {
            int index = 0;

            while(true) {
                QuestionElement element = (QuestionElement)questions.get(index);
                boolean isQuestion = element instanceof DynamicQuestion;
                if (isQuestion) {
                    DynamicQuestion question = (DynamicQuestion)element;
                    // A question without its own foreign ids inherits all of the builder's, so
                    // saveAnswer later writes to every entity.
                    if (question.getForeignIds().length == 0) {
                        question.setForeignIds(foreignIds);
                    }

                    List<DynamicQuestionAnswer> answers = question.getAnswers();
                    Intrinsics.checkNotNull(answers);

                    for (DynamicQuestionAnswer answer : answers) {
                        // -1 and Long.MAX_VALUE both map to -1, which ends the questionnaire. 0
                        // goes to the next id without a bound check, and n above 0 jumps over n
                        // ids, capped by the element count. Example: question 3 of 5 with skip 1
                        // gives 5, and skip 2 gives 6, which is above 5, so -1. Other negative
                        // values land in the last branch and give an earlier id.
                        long questionsToSkip = answer.getQuestionsToSkip();
                        if (questionsToSkip == -1L) {
                            answer.setNextQuestionId(-1L);
                        } else if (questionsToSkip == Long.MAX_VALUE) {
                            answer.setNextQuestionId(-1L);
                        } else if (questionsToSkip == 0L) {
                            answer.setNextQuestionId(question.getId() + 1L);
                        } else {
                            long nextQuestionId = question.getId() + 1L + questionsToSkip;
                            if (nextQuestionId > size) {
                                answer.setNextQuestionId(-1L);
                            } else {
                                answer.setNextQuestionId(nextQuestionId);
                            }
                        }
                    }
                }

                // Every answer of the last question ends the questionnaire
                if (index == lastIndex && isQuestion) {
                    List<DynamicQuestionAnswer> answers = ((DynamicQuestion)element).getAnswers();
                    Intrinsics.checkNotNull(answers);

                    for (DynamicQuestionAnswer answer : answers) {
                        answer.setNextQuestionId(-1L);
                    }
                }

                // The loop stops at the last index rather than testing size, which is why an empty
                // list is handled by the outer check.
                if (index == lastIndex) {
                    break;
                }

                ++index;
            }
        }

        // Settings the builder does not hold are fixed here: activity click, chronometer hiding
        // and save confirmation are false, and uuid, code and the runtime handler are null.
        local.setQuestions(questions);
        local.hideActivitySelect = this.hideActivitySelect;
        local.allowActivityClick = false;
        local.hideActivityChronometer = false;
        local.questionnaireCancelable = this.questionnaireCancelable;
        local.startQuestionId = this.startQuestionId;
        local.uuid = null;
        local.foreignId = this.foreignId;
        local.flag = this.flag;
        local.questionnaireClass = this.questionnaireClass;
        local.foreignIds = this.foreignIds;
        local.variables = this.variables;
        local.extras = this.extras;
        local.json = this.json;
        local.runtimeQuestionnaireHandler = null;
        local.showSaveConfirmation = false;
        local.code = null;
        local.setSaveSession(this.saveSession);
        return local;
    }

    /**
     * Pre-increments, so the first call returns id 1, matching startQuestionId. Each call uses up
     * an id, whether or not the question is added.
     */
    public final DynamicQuestionBuilder newQuestion() {
        long id = this.nextId += 1L;
        return new DynamicQuestionBuilder(id);
    }
}
