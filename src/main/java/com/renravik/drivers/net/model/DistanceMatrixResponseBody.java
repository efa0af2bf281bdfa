/*
 * Wraps a list of drives and sums their distances and travel times by streaming over it.
 */
package com.renravik.drivers.net.model;

import java.util.List;

public class DistanceMatrixResponseBody {
    private final List<DistanceMatrixDrive> drives;

    public DistanceMatrixResponseBody(List<DistanceMatrixDrive> drives) {
        this.drives = drives;
    }

    /**
     * An empty list gives 0; for distances 1200 and 800 the total is 2000. A null list throws.
     */
    public long getTotalDistance() {
        return this.drives.stream().mapToLong(DistanceMatrixDrive::getDistance).sum();
    }

    public double getTotalTravelTime() {
        return this.drives.stream().mapToDouble(DistanceMatrixDrive::getTravelTime).sum();
    }

    public List<DistanceMatrixDrive> getDrives() {
        return drives;
    }
}
