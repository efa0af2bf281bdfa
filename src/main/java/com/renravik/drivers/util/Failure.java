package com.renravik.drivers.util;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

/**
 * Wraps an exception; equality and hash follow the wrapped exception.
 */
public final class Failure implements Serializable {
    public final Throwable exception;

    /**
     * Creates a new failure
     *
     * @param exception The failure
     */
    public Failure(Exception exception) {
        super();

        this.exception = exception;
    }

    @Override
    public boolean equals(Object that) {
        // Equal when the other object is a Failure whose exception Intrinsics.areEqual accepts as
        // equal.
        return (that instanceof Failure)
                && (Intrinsics.areEqual(exception, ((Failure) that).exception));
    }

    @Override
    public int hashCode() {
        return exception.hashCode();
    }

    @Override
    public String toString() {
        return "Failure(" + exception + ")";
    }
}
