/*
 * Immutable bus message tagged "$ExtendedVersion" that holds the raw text, timestamp and sequence
 * number plus a device code, a numeric version, dcfName, several optional numeric identifiers and
 * a suffix.
 */
package app.message;

import kotlin.jvm.internal.Intrinsics;
import org.joda.time.DateTime;

public final class ExtendedVersionMessage extends BusMessage {

    public final String message;
    public final DateTime timestamp;
    public final String sequenceNumber22;
    public final String deviceCode;
    public final int version;
    public final String dcfName;
    /**
     * The boxed Integer fields and suffix can be null, because the constructor checks none of
     * them, so test for null before unboxing.
     */
    public final Integer fmsId;
    public final Integer fmsRevision;
    public final Integer sysA;
    public final Integer sysB;
    public final Integer sysC;
    public final String suffix;

    @Override
    public final String getMessage() {
        return message;
    }

    @Override
    public final DateTime getTimestamp() {
        return timestamp;
    }

    /**
     * deviceCode and dcfName join message and timestamp as required non-null arguments, or the
     * check throws. version is a primitive int, so it always holds a value.
     */
    public ExtendedVersionMessage(String message, DateTime timestamp, String sequenceNumber, String deviceCode, int version, String dcfName, Integer fmsId, Integer fmsRevision, Integer sysA, Integer sysB, Integer sysC, String suffix) {
        super(sequenceNumber, "$ExtendedVersion");
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(timestamp, "timestamp");
        Intrinsics.checkNotNullParameter(deviceCode, "deviceCode");
        Intrinsics.checkNotNullParameter(dcfName, "dcfName");
        this.message = message;
        this.timestamp = timestamp;
        sequenceNumber22 = sequenceNumber;
        this.deviceCode = deviceCode;
        this.version = version;
        this.dcfName = dcfName;
        this.fmsId = fmsId;
        this.fmsRevision = fmsRevision;
        this.sysA = sysA;
        this.sysB = sysB;
        this.sysC = sysC;
        this.suffix = suffix;
    }

    @Override
    public final String getSequenceNumber() {
        return sequenceNumber22;
    }
}
