/*
 * Every method returns a new ArrayList and leaves its input lists unchanged. intersect merges both
 * inputs and merges its own result again. afterThreshold, filterPeriods and totalDuration take any
 * list and do not merge it, so overlapping periods passed to them unmerged are counted twice.
 */
package com.renravik.drivers.soldara.model;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Period arithmetic of the driver awareness metrics: merging, intersecting and summing the
 * periods in which an FMS counter rose, and rounding the results.
 */
public final class Periods {
    /**
     * How long a period must last before it counts for the "after time threshold" metrics; only
     * the part after this time counts.
     */
    public static final long TIME_THRESHOLD_MILLIS = 60_000L;

    private Periods() {
    }

    /** The periods sorted by start, with overlapping or touching periods joined into one. */
    public static ArrayList<Period> merge(List<Period> periods) {
        ArrayList<Period> sorted = new ArrayList<>(periods);
        // Sorting a copy leaves the caller's list as it is. After sorting, each period only needs
        // to be compared with the last merged one.
        sorted.sort(Comparator.comparing(Period::getStart));
        ArrayList<Period> merged = new ArrayList<>();
        for (Period period : sorted) {
            if (!merged.isEmpty()) {
                Period last = merged.get(merged.size() - 1);
                // Touching counts as overlapping: 10:00-10:05 and 10:05-10:07 become 10:00-10:07.
                // A period inside the last one, such as 10:01-10:02, leaves it unchanged. A joined
                // period is a new Period, so its counted flag starts false.
                if (!period.getStart().isAfter(last.getEnd())) {
                    DateTime end = period.getEnd().isAfter(last.getEnd()) ? period.getEnd() : last.getEnd();
                    merged.set(merged.size() - 1, new Period(last.getStart(), end));
                    continue;
                }
            }
            merged.add(period);
        }
        return merged;
    }

    /** The time covered by both lists, as merged periods. */
    public static ArrayList<Period> intersect(List<Period> first, List<Period> second) {
        ArrayList<Period> result = new ArrayList<>();
        for (Period a : merge(first)) {
            for (Period b : merge(second)) {
                // Each overlap runs from the later start to the earlier end. For example,
                // 10:00-10:10 with 10:05-10:20 gives 10:05-10:10, while pairs that only touch or
                // never meet add nothing.
                DateTime start = a.getStart().isAfter(b.getStart()) ? a.getStart() : b.getStart();
                DateTime end = a.getEnd().isBefore(b.getEnd()) ? a.getEnd() : b.getEnd();
                if (start.isBefore(end)) {
                    result.add(new Period(start, end));
                }
            }
        }
        // The final merge joins pieces that touch at their ends. An empty input list gives an
        // empty result.
        return merge(result);
    }

    /** Of each period, only the part after the first TIME_THRESHOLD_MILLIS. */
    public static ArrayList<Period> afterThreshold(List<Period> periods) {
        ArrayList<Period> result = new ArrayList<>();
        for (Period period : periods) {
            // For example, 10:00-10:03 becomes 10:01-10:03, and a period of one minute or less
            // drops out entirely.
            DateTime start = period.getStart().plus(TIME_THRESHOLD_MILLIS);
            if (start.isBefore(period.getEnd())) {
                result.add(new Period(start, period.getEnd()));
            }
        }
        return result;
    }

    /** Only the periods that last at least TIME_THRESHOLD_MILLIS. */
    public static ArrayList<Period> filterPeriods(List<Period> periods) {
        ArrayList<Period> result = new ArrayList<>();
        for (Period period : periods) {
            // A period of exactly one minute passes here, although afterThreshold would leave
            // nothing of it.
            if (period.getDurationMillis() >= TIME_THRESHOLD_MILLIS) {
                result.add(period);
            }
        }
        return result;
    }

    /** The summed length of the periods in whole seconds. */
    public static TotalDuration totalDuration(List<Period> periods) {
        long millis = 0L;
        for (Period period : periods) {
            millis += period.getDurationMillis();
        }
        // Summing before dividing keeps 600 ms plus 600 ms as 1 second rather than 0. The integer
        // division then drops the remainder, so a total of 1999 ms counts as 1 second.
        return new TotalDuration(millis / 1000L);
    }

    /** The value rounded to the given number of decimals (half up, or half even when not). */
    public static double round(double value, int decimals, boolean halfUp) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            // NaN and infinities are returned as they are, because BigDecimal cannot represent
            // them and would throw.
            return value;
        }
        // new BigDecimal(double) uses the exact binary value. So 2.675 rounded to 2 decimals gives
        // 2.67 even with HALF_UP, because the stored double is slightly below 2.675.
        return new BigDecimal(value).setScale(decimals, halfUp ? RoundingMode.HALF_UP : RoundingMode.HALF_EVEN).doubleValue();
    }
}
