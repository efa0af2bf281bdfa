/*
 * Mutable builder: callers set its public fields and fill answers, then build() copies them into a
 * new DynamicQuestion.
 */
package com.renravik.drivers.questions;

import java.util.ArrayList;
import java.util.List;

/// Builds one [DynamicQuestion] for a [QuestionnaireBuilder], which hands out its id
/// (QuestionnaireBuilder.newQuestion).
public final class DynamicQuestionBuilder {
    public final long id;
    public String key;
    public String label;
    public String description;
    public String type;
    /**
     * Questions are required unless a caller clears this.
     */
    public boolean required = true;
    public List<String> tags = new ArrayList<>();
    public final ArrayList<DynamicQuestionAnswer> answers = new ArrayList<>();

    public DynamicQuestionBuilder(long id) {
        this.id = id;
    }

    public DynamicQuestion build() {
        DynamicQuestion question = new DynamicQuestion(null);
        question.setId(this.id);
        question.key = this.key;
        question.label = this.label;
        question.description = this.description;
        question.type = this.type;
        // The tag list is handed over, not copied, so later changes to the builder's tags show in
        // the built question.
        question.tags = this.tags;
        question.setRequired(this.required);
        // Each answer is numbered by its place (from 1): the radio page tells the checked answer by its id.
        for (int i = 0; i < this.answers.size(); i++) {
            // The answer objects are renumbered in place, so three answers get ids 1, 2 and 3 each
            // time build runs.
            this.answers.get(i).setId(i + 1);
        }
        // The question gets its own list, but it holds the same answer objects as the builder.
        question.setAnswers(new ArrayList<>(this.answers));
        return question;
    }
}
