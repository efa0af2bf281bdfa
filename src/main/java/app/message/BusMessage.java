/*
 * Abstract base for bus messages. Each subclass passes a sequence number and a type tag up to this
 * constructor and supplies the message text and timestamp. hasSequenceNumber and isRecent both
 * read through the overridable getters, so a subclass's getSequenceNumber or getTimestamp decides
 * their result.
 */
package app.message;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;
import org.joda.time.DateTimeZone;
import org.joda.time.DateTime;

public abstract class BusMessage {

    public final String sequenceNumber;
    public final String typeCode;

    public BusMessage(String sequenceNumber, String typeCode) {
        this.sequenceNumber = sequenceNumber;
        this.typeCode = typeCode;
    }

    public abstract String getMessage();

    public abstract DateTime getTimestamp();

    public String getSequenceNumber() {
        return sequenceNumber;
    }

    /**
     * Reads through getSequenceNumber, so a subclass override counts here: null gives false and
     * "7" gives true.
     */
    public boolean hasSequenceNumber() {
        String seq = getSequenceNumber();
        return seq != null && seq.length() > 0;
    }

    // True when the message is at most five units of the given time unit old.
    public final boolean isRecent(TimeUnit timeUnit) {
        Intrinsics.checkNotNullParameter(timeUnit, "timeUnit");
        DateTime now = DateTime.now(DateTimeZone.getDefault());
        DateTime msgTime = getTimestamp();
        // With TimeUnit.MINUTES the limit is 300000 ms, so a message 240000 ms old passes and one
        // 360000 ms old fails. A future timestamp gives a negative difference and also passes.
        long diffMs = now.getMillis() - msgTime.getMillis();
        return diffMs <= timeUnit.toMillis(5);
    }
}
