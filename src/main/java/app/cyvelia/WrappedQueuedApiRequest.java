package app.cyvelia;

import answers.AnswerOptions;

/**
 * Parsed queue request carrying an AnswerOptions payload.
 */
public final class WrappedQueuedApiRequest extends ParsedQueuedApiRequestBase {
    public final AnswerOptions payload;

    public WrappedQueuedApiRequest(AnswerOptions oipfConfiguration) {
        this.payload = oipfConfiguration;
    }
}
