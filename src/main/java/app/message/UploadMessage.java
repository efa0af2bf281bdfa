/*
 * Immutable bus message tagged "$UPLOAD" that carries the raw text, timestamp and sequence number
 * plus an integer kind and status. It derives a status flag at construction and maps kind to a
 * readable name on demand.
 */
package app.message;

import kotlin.jvm.internal.Intrinsics;
import org.joda.time.DateTime;

public final class UploadMessage extends BusMessage {

    public final String message;
    public final DateTime timestamp;
    public final String sequenceNumber19;
    public final int kind;
    public final int status;
    public final boolean statusTwo;

    @Override
    public final String getMessage() {
        return message;
    }

    @Override
    public final DateTime getTimestamp() {
        return timestamp;
    }

    public UploadMessage(String message, DateTime timestamp, String sequenceNumber, int kind, int status) {
        super(sequenceNumber, "$UPLOAD");
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(timestamp, "timestamp");
        this.message = message;
        this.timestamp = timestamp;
        sequenceNumber19 = sequenceNumber;
        this.kind = kind;
        this.status = status;
        // Computed once here, so statusTwo is true only when status is exactly 2; status 1 or 3
        // gives false.
        statusTwo = status == 2;
    }

    @Override
    public final String getSequenceNumber() {
        return sequenceNumber19;
    }

    public final String getKindName() {
        // Kinds 1 to 4 map to fixed names, so 2 gives "DCF". Any other value, such as 0 or 5,
        // falls through to "unknown".
        switch (kind) {
            case 1: return "firmware";
            case 2: return "DCF";
            case 3: return "KEY";
            case 4: return "SFD";
            default: return "unknown";
        }
    }
}
