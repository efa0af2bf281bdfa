/*
 * Classifies how a trip differs, pairing each constant with an int code and a flag; only NONE,
 * with code 0, reports no changes.
 */
package com.renravik.drivers.enums;

import androidx.annotation.Keep;

@Keep

public enum TripDiffType {
    NONE(0, false),
    NEW(1, true),
    UPDATE(2, true),
    REMOVED(3, true);
    private final int value;
    private final boolean hasChanges;

    TripDiffType( final int newValue, final boolean hasChanges ) {
        this.value = newValue;
        this.hasChanges = hasChanges;
    }

    public int getValue() {
        return this.value;
    }

    public boolean hasChanges() {
        return this.hasChanges;
    }
}
