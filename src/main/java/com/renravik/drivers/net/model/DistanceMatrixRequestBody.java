/*
 * Collects drives for a distance request in insertion order; getDrives returns the live list, so
 * changes made through it show up here.
 */
package com.renravik.drivers.net.model;

import java.util.ArrayList;
import java.util.List;

public class DistanceMatrixRequestBody {

    private List<DistanceMatrixDrive> drives = new ArrayList<>();

    public void addDrive(DistanceMatrixDrive drive) {
        drives.add(drive);
    }

    public List<DistanceMatrixDrive> getDrives() {
        return drives;
    }
}
