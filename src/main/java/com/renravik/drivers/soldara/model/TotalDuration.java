/*
 * Immutable holder of a single long total, fixed by the constructor and read directly.
 */
package com.renravik.drivers.soldara.model;

/**
 * The summed length of a set of periods, in whole seconds (the unit of the time metrics).
 */
public final class TotalDuration {
    public final long value;

    public TotalDuration(long value) {
        this.value = value;
    }
}
