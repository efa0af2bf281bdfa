/*
 * Groups question lines into one array, which Gson with default naming serialises under
 * "question"; a call with no arguments gives an empty array.
 */
package com.renravik.drivers.tms.artsystems.model.trace;

@Deprecated
public class QuestionPath {
    private QuestionLine[] question;

    public QuestionPath(QuestionLine... questionLine) {
        this.question = questionLine;
    }

    public QuestionLine[] getQuestion() {
        return question;
    }

    public void setQuestion(QuestionLine[] question) {
        this.question = question;
    }
}
