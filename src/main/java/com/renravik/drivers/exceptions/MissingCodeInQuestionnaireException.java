package com.renravik.drivers.exceptions;

/**
 * Custom exception when a questionnaire for an activity result contract is called, but questionnaire doesn't have a code.
 */
public final class MissingCodeInQuestionnaireException extends RuntimeException {
    /**
     * The message is fixed, and no constructor takes the questionnaire that lacks a code.
     */
    public MissingCodeInQuestionnaireException() {
        super("when using the QuestionnaireForActivityContract the questionnaire requires a code");
    }
}
