/*
 * Bus message that wraps another BusMessage together with its own raw text, sequence number and
 * timestamp, and exposes the inner message through getActualMessage.
 */
package app.message;

import kotlin.jvm.internal.Intrinsics;
import org.joda.time.DateTime;

public final class WrappedMessage extends BusMessage {

    public final String message;
    public final String sequenceNumber8;
    public final DateTime timestamp;
    public final BusMessage actualMessage;

    @Override
    public final String getMessage() {
        return message;
    }

    @Override
    public final DateTime getTimestamp() {
        return timestamp;
    }

    public WrappedMessage(String message, String sequenceNumber, DateTime timestamp, BusMessage actualMessage) {
        super(sequenceNumber, "");
        Intrinsics.checkNotNullParameter(message, "message");
        // Unlike the other message classes, the sequence number here must be non-null, and the
        // wrapped message is required as well.
        Intrinsics.checkNotNullParameter(sequenceNumber, "sequenceNumber");
        Intrinsics.checkNotNullParameter(actualMessage, "actualMessage");
        this.message = message;
        sequenceNumber8 = sequenceNumber;
        this.timestamp = timestamp;
        this.actualMessage = actualMessage;
    }

    @Override
    public final String getSequenceNumber() {
        return sequenceNumber8;
    }

    @Override
    public final boolean hasSequenceNumber() {
        // Returns false even though a non-null sequence number is required, so callers of
        // hasSequenceNumber treat a wrapped message as having none.
        return false;
    }

    public final BusMessage getActualMessage() {
        return actualMessage;
    }
}
