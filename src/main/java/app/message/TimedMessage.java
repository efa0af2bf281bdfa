/*
 * Shared read access to a message's timestamp, text and sequence number.
 */
package app.message;

import org.joda.time.DateTime;

public interface TimedMessage {
    DateTime getTimestamp();
    String getMessage();
    String getSequenceNumber();
}
