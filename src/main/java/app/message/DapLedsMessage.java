/*
 * Immutable bus message tagged "$DAPLEDS" that carries the raw text, timestamp and sequence number
 * plus six FmsField values and an enabled flag, all assigned once in the constructor.
 */
package app.message;

import kotlin.jvm.internal.Intrinsics;
import org.joda.time.DateTime;

public final class DapLedsMessage extends BusMessage {

    public final String message;
    public final DateTime timestamp;
    public final String sequenceNumber10;
    public final FmsField fms1;
    public final FmsField fms2;
    public final FmsField fms3;
    public final FmsField fms4;
    public final FmsField fms5;
    public final FmsField fms6;
    public final boolean enabled;

    @Override
    public final String getMessage() {
        return message;
    }

    @Override
    public final DateTime getTimestamp() {
        return timestamp;
    }

    /**
     * Only message and timestamp are null-checked. The six FmsField arguments and the sequence
     * number may be null and are stored as given, fms1 through fms6 in parameter order.
     */
    public DapLedsMessage(String message, DateTime timestamp, String sequenceNumber, FmsField fms1, FmsField fms2, FmsField fms3, FmsField fms4, FmsField fms5, FmsField fms6, boolean enabled) {
        super(sequenceNumber, "$DAPLEDS");
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(timestamp, "timestamp");
        this.message = message;
        this.timestamp = timestamp;
        sequenceNumber10 = sequenceNumber;
        this.fms1 = fms1;
        this.fms2 = fms2;
        this.fms3 = fms3;
        this.fms4 = fms4;
        this.fms5 = fms5;
        this.fms6 = fms6;
        this.enabled = enabled;
    }

    @Override
    public final String getSequenceNumber() {
        return sequenceNumber10;
    }
}
