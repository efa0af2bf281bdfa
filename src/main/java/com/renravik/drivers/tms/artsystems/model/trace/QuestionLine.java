/*
 * Serialisable form of one answered question, built by ASQuestion.toQuestionLine or directly; the
 * annotations give each of its keys an "@" prefix.
 */
package com.renravik.drivers.tms.artsystems.model.trace;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class QuestionLine {
    @SerializedName("@code")
    private String code;

    @SerializedName("@description")
    private String description;

    /**
     * Typed as Object so an answer can be a string, a number or another value; Gson writes it
     * according to its runtime type.
     */
    @SerializedName("@answer")
    private Object answer;

    public QuestionLine(String code, String description, Object answer) {
        this.code = code;
        this.description = description;
        this.answer = answer;
    }

    public Object getAnswer() {
        return answer;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
