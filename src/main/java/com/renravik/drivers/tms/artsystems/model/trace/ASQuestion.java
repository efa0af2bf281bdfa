/*
 * Holds one trace question with its code, description and answer, tied to a foreign id and type,
 * and converts it to the serialisable QuestionLine. The builder is one way in: it takes the
 * foreign id and type, copies code and description from an ASQuestionType, takes a string answer,
 * and then builds. The no-argument constructor with the setters is the other way.
 */
package com.renravik.drivers.tms.artsystems.model.trace;

@Deprecated
public class ASQuestion {

    private int foreignId;
    private String foreignType;
    private String code;
    private String description;
    private Object answer;

    public ASQuestion() {
    }

    /**
     * Only code, description and answer carry over; foreignId and foreignType stay on this object.
     */
    public QuestionLine toQuestionLine(){
        return new QuestionLine(code,description,answer);
    }

    public ASQuestion(QuestionBuilder builder) {
        this.foreignId = builder.foreignId;
        this.foreignType = builder.foreignType;
        this.code = builder.code;
        this.description = builder.description;
        this.answer = builder.answer;
    }

    public static class QuestionBuilder {

        private int foreignId;
        private String foreignType;
        private String code;
        private String description;
        private String answer;

        public QuestionBuilder(int foreignId, String foreignType) {
            this.foreignId = foreignId;
            this.foreignType = foreignType;
        }

        public ASQuestion build() {
            return new ASQuestion(this);
        }

        /**
         * Both values come from the enum constant, so NAAM gives code "300" and description
         * "Naam".
         */
        public QuestionBuilder question(ASQuestionType questionType) {
            this.code = questionType.getCode();
            this.description = questionType.getDesc();
            return this;
        }

        /**
         * Calling answer again replaces the earlier value; if it is never called, the built
         * question's answer is null.
         */
        public QuestionBuilder answer(String answer) {
            this.answer = answer;
            return this;
        }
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

    public int getForeignId() {
        return foreignId;
    }

    public String getForeignType() {
        return foreignType;
    }

    public void setAnswer(Object answer) {
        this.answer = answer;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setForeignId(int foreignId) {
        this.foreignId = foreignId;
    }

    public void setForeignType(String foreignType) {
        this.foreignType = foreignType;
    }
}
