package app.queue;

import ye.AnswerOptions;

/**
 * Parsed request variant carrying an AnswerOptions payload.
 */
public final class ParsedRequestWrapperC extends BaseParsedRequest {
    public final AnswerOptions payload;

    public ParsedRequestWrapperC(AnswerOptions payload) {
        this.payload = payload;
    }
}
