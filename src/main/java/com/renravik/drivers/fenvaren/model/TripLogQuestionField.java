/*
 * Carries one question and its answer inside a trip log item; only QuestionName and Answer appear
 * in JSON, while the id, parent id and question id exist only in memory, set through the
 * constructor or setters.
 */
package com.renravik.drivers.fenvaren.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class TripLogQuestionField {

    /**
     * transient makes Gson skip these three fields in both directions, so an instance parsed from
     * JSON has id and parentId 0 and questionId null.
     */
    private transient long id;

    private transient String questionId;

    private transient long parentId;

    @SerializedName("QuestionName")
    private String questionName;

    @SerializedName("Answer")
    private String answer;

    /**
     * Takes parentId before questionId, unlike the field order above.
     */
    public TripLogQuestionField(long id, long parentId, String questionId, String questionName, String answer) {
        this.id = id;
        this.parentId = parentId;
        this.questionId = questionId;
        this.questionName = questionName;
        this.answer = answer;
    }

    public String getAnswer() {
        return answer;
    }

    public long getId() {
        return id;
    }

    public long getParentId() {
        return parentId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getQuestionName() {
        return questionName;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setQuestionName(String questionName) {
        this.questionName = questionName;
    }
}
