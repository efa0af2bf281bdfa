/*
 * Concrete TachoTimesMessage that forwards its three constructor arguments unchanged to the
 * parent.
 */
package app.message;

import org.joda.time.DateTime;

public final class TachoTimesReply extends TachoTimesMessage {

    public TachoTimesReply(String message, DateTime timestamp, String sequenceNumber) {
        super(message, timestamp, sequenceNumber);
    }
}
