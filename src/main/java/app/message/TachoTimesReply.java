package app.message;

import zk.Timestamp;

/**
 * Reply variant. It adds nothing to its parent and shares the "TachoTimes" tag.
 */
public final class TachoTimesReply extends TachoTimesMessage {

    public TachoTimesReply(String message, Timestamp timestamp, String sequenceNumber) {
        super(message, timestamp, sequenceNumber);
    }
}
