/*
 * Looks up enum constants by numeric id, by a tuple of ids or by ordinal. Each lookup scans the
 * constants of the default value's class and falls back to that default when nothing matches; a
 * null default throws IllegalArgumentException.
 */
package com.obsatro.telematics.proconnectsdk.commons;

public class EnumTool {

    /**
     * Linear scan that returns the first constant whose getId equals id.
     */
    public static <E extends Enum<?> & IntIdentifiable> E fromId(int id, E defaultValue) {
        @SuppressWarnings("unchecked")
        final E[] enumConstants = (E[]) AssertTool.notNull(defaultValue).getClass().getEnumConstants();
        for (E candidate : enumConstants) {
            if (candidate.getId() == id) {
                return candidate;
            }
        }
        return defaultValue;
    }

    /**
     * ids must have as many entries as the default's getIds, else IllegalStateException. A
     * candidate matches only when every position is equal, so (2,5) against (2,6) fails at index
     * 1. If several constants match, the last one in declaration order wins.
     */
    public static <E extends Enum<?> & CompositeIntIdentifiable> E fromIds(E defaultValue, int... ids) {
        AssertTool.notNull(defaultValue);
        final CompositeIntIdentifiable castedDefaultValue = (CompositeIntIdentifiable) defaultValue;
        AssertTool.notNull(castedDefaultValue.getIds());
        AssertTool.notNull(ids);
        if (ids.length != castedDefaultValue.getIds().length) {
            throw new IllegalStateException("specified ID range does not match ID range of specified enum");
        }

        @SuppressWarnings("unchecked")
        final E[] enumConstants = (E[]) defaultValue.getClass().getEnumConstants();
        for (E candidate : enumConstants) {
            final int[] candidateIds = ((CompositeIntIdentifiable) candidate).getIds();
            boolean oneSuccessfulComparison = false;
            for (int idx = 0; idx < candidateIds.length; ++idx) {
                if (ids[idx] == candidateIds[idx]) {
                    oneSuccessfulComparison = true;
                }
                else {
                    oneSuccessfulComparison = false;
                    break;
                }
            }
            if (oneSuccessfulComparison) {
                defaultValue = candidate;
            }
        }

        return defaultValue;
    }

    public static <E extends Enum<?>> E fromOrdinal(int ordinal, E defaultValue) {
        @SuppressWarnings("unchecked")
        final E[] enumConstants = (E[]) AssertTool.notNull(defaultValue).getClass().getEnumConstants();
        // Ordinals below zero or at least the constant count, such as 5 for an enum of five
        // constants, give the default.
        return (ordinal < 0) || (ordinal >= enumConstants.length) ? defaultValue : enumConstants[ordinal];
    }

}
