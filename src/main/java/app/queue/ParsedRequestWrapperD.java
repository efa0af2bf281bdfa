package app.queue;

import ye.AnswerOptions;

/**
 * Parsed request variant carrying an AnswerOptions payload.
 */
public final class ParsedRequestWrapperD extends BaseParsedRequest {
    public final AnswerOptions payload;

    public ParsedRequestWrapperD(AnswerOptions payload) {
        this.payload = payload;
    }
}
