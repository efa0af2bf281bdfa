/*
 * Casts its raw argument to DistanceMatrixDrive and returns getDistance() as a long; other
 * argument types throw ClassCastException.
 */
package com.renravik.drivers.net.model;

import java.util.function.ToLongFunction;

public final class DistanceToLongFunction implements ToLongFunction {
    @Override
    public final long applyAsLong(Object distanceMatrixDrive) {
        return ((DistanceMatrixDrive) distanceMatrixDrive).getDistance();
    }
}
