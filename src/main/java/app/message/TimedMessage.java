package app.message;

import app.time.Timestamp;

/**
 * Common view of a message with a receive time, raw text and sequence number.
 */
public interface TimedMessage {
    Timestamp getTimestamp();
    String getMessage();
    String getSequenceNumber();
}
