/*
 * Immutable record for a "$PortDiag" bus message that keeps the message text, timestamp and
 * sequence number along with three integer diagnostic values. The constructor passes the sequence
 * number and "$PortDiag" to BusMessage and null-checks message and timestamp. The getters return
 * the stored fields.
 */
package app.message;

import org.joda.time.DateTime;

import kotlin.jvm.internal.Intrinsics;

public final class PortDiagMessage extends BusMessage {
    public final String message;
    public final DateTime timestamp;
    public final String sequenceNumber;
    public final int portNumber;
    public final int faultCount;
    public final int diagnosticValue;

    public PortDiagMessage(
            String message,
            DateTime timestamp,
            String sequenceNumber,
            int portNumber,
            int faultCount,
            int diagnosticValue
    ) {
        super(sequenceNumber, "$PortDiag");
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
        Intrinsics.checkNotNullParameter(timestamp, "timestamp");
        this.timestamp = timestamp;
        this.sequenceNumber = sequenceNumber;
        // portNumber, faultCount and diagnosticValue are stored without range checks, so negative
        // or zero values pass through unchanged.
        this.portNumber = portNumber;
        this.faultCount = faultCount;
        this.diagnosticValue = diagnosticValue;
    }

    @Override
    public DateTime getTimestamp() {
        return this.timestamp;
    }

    @Override
    public String getMessage() {
        return this.message;
    }

    @Override
    public String getSequenceNumber() {
        return this.sequenceNumber;
    }
}
