package app.queue;

import ye.AnswerOptions;

/**
 * Parsed request variant carrying an AnswerOptions payload.
 */
public final class ParsedRequestWrapperB extends BaseParsedRequest {
    public final AnswerOptions payload;

    public ParsedRequestWrapperB(AnswerOptions payload) {
        this.payload = payload;
    }
}
