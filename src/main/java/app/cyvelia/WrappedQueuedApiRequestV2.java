package app.cyvelia;

import answers.AnswerOptions;

/**
 * Second parsed request type with the same AnswerOptions payload, kept distinct by class.
 */
public final class WrappedQueuedApiRequestV2 extends ParsedQueuedApiRequestBase {
    public final AnswerOptions payload;

    public WrappedQueuedApiRequestV2(AnswerOptions oipfConfiguration) {
        this.payload = oipfConfiguration;
    }
}
