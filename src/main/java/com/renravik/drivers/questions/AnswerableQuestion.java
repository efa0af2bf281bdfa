package com.renravik.drivers.questions;

/// A question fragment that exposes the id of the next question, an error message and whether
/// an answer is required.
public interface AnswerableQuestion {
    /**
     * Implementations may save the current answer as a side effect before returning the id.
     */
    long getNextQuestionId2();

    String getErrorMessage();

    boolean isRequired();
}
