/*
 * An immutable pair of start and end times plus one mutable counted flag. Equality and hashing use
 * only the two instants in milliseconds. The flag therefore does not affect set or map lookups,
 * and two periods at the same instants in different time zones are equal.
 */
package com.renravik.drivers.soldara.model;

import org.joda.time.DateTime;

/**
 * A stretch of time between two FMS samples (start inclusive, end exclusive), such as a stretch in
 * which a counter kept rising.
 */
public final class Period {
    private final DateTime start;
    private final DateTime end;
    private boolean counted;

    public Period(DateTime start, DateTime end) {
        this.start = start;
        this.end = end;
    }

    public DateTime getStart() {
        return start;
    }

    public DateTime getEnd() {
        return end;
    }

    /** The length in milliseconds; 0 for a period that ends before it starts. */
    public long getDurationMillis() {
        // For example, 10:00:00 to 10:01:30 gives 90000 ms.
        return Math.max(0L, end.getMillis() - start.getMillis());
    }

    /** Whether this period was counted already (a harsh acceleration counts once). */
    public boolean isCounted() {
        return counted;
    }

    public void setCounted(boolean counted) {
        this.counted = counted;
    }

    /** Whether this period starts within the other period. */
    public boolean isInPeriod(Period other) {
        // Both ends of the other period count as inside here, so a period that starts exactly at
        // the other's end is in it.
        return !start.isBefore(other.start) && !start.isAfter(other.end);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Period && ((Period) other).start.isEqual(start) && ((Period) other).end.isEqual(end);
    }

    @Override
    public int hashCode() {
        return Long.hashCode(start.getMillis()) * 31 + Long.hashCode(end.getMillis());
    }

    @Override
    public String toString() {
        return "Period(" + start + " - " + end + ")";
    }
}
