/*
 * Casts its raw argument to DistanceMatrixDrive and returns getTravelTime() as a double; other
 * types throw ClassCastException.
 */
package com.renravik.drivers.net.model;

import java.util.function.ToDoubleFunction;

public final class TravelTimeToDoubleFunction implements ToDoubleFunction {
    @Override
    public final double applyAsDouble(Object distanceMatrixDrive) {
        return ((DistanceMatrixDrive) distanceMatrixDrive).getTravelTime();
    }
}
