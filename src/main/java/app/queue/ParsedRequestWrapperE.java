package app.queue;

import ye.AnswerOptions;

/**
 * Parsed request variant carrying an AnswerOptions payload.
 */
public final class ParsedRequestWrapperE extends BaseParsedRequest {
    public final AnswerOptions payload;

    public ParsedRequestWrapperE(AnswerOptions payload) {
        this.payload = payload;
    }
}
