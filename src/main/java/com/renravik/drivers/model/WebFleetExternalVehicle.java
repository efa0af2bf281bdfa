/*
 * Maps a WebFleet vehicle object read by Gson onto the app's Vehicle model. toVehicle derives a
 * numeric id from the third dash-separated part of the object uid, picks a display name, and fills
 * the remaining Vehicle fields with -1 or null, while the other fields are only exposed through
 * getters.
 */
package com.renravik.drivers.model;

import com.renravik.drivers.enums.VehicleSource;
import com.renravik.drivers.util.GlobalHelper;

import com.google.gson.annotations.SerializedName;

public class WebFleetExternalVehicle {
    @SerializedName("licenseplatenumber")
    private String licensePlateNumber;
    @SerializedName("objectclassname")
    private String vehicleType;
    @SerializedName("objectname")
    private String objectName;
    @SerializedName("objectuid")
    private String objectUid;
    @SerializedName("objectno")
    private String objectNo;
    @SerializedName("height")
    private String height;
    @SerializedName("width")
    private String width;
    @SerializedName("length")
    private String length;
    @SerializedName("odometer")
    private int odometer;
    @SerializedName("fueltanksize")
    private int fuelTankSize;
    @SerializedName("vehiclecolor")
    private String vehicleColor;
    @SerializedName("fuelreference")
    private int fuelReference;
    @SerializedName("vh_fueltype")
    private int vhFuelType;
    @SerializedName("fl_fueltype")
    private int flFuelType;

    public Vehicle toVehicle() {
        // Requires objectUid to have at least three dash-separated parts; index 2 is the third
        // part, so "ab-cd-1f" gives "1f".
        String uid = objectUid.split("-")[2];
        int kl = GlobalHelper.UNSET;

        String digits = "0123456789ABCDEF";

        // Third part of the uid is read as a hexadecimal vehicle id
        String hex = uid.toUpperCase();
        long val = 0;
        // Each character shifts the running value one hex digit left and adds its digit: for "1F",
        // 0*16+1 = 1, then 1*16+15 = 31.
        for (int i = 0; i < hex.length(); i++) {
            char c = hex.charAt(i);
            int d = digits.indexOf(c);
            val = 16 * val + d;
        }

        String name = objectName;
        // A null or whitespace-only objectName falls back to objectNo, which must then be non-null
        // for the trim below.
        if(name == null || isBlank(name))
            name = objectNo;
        else
            name = objectName;

        // objectNo becomes the license plate, employee and company ids are set to -1, the full uid
        // is kept as the external id, and the WEB_FLEET source makes Vehicle.toString show only
        // that plate.
        return new Vehicle(
                val,
                name.trim(),
                -1,
                objectNo.trim(),
                null,
                null,
                -1,
                null,
                objectUid,
                null,
                VehicleSource.WEB_FLEET,
                null,
                null,
                null
        );
    }

    /**
     * True if the text is empty or consists only of whitespace characters
     */
    private static boolean isBlank(String text) {
        // Returns false at the first non-whitespace character, so an empty string returns true.
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i)))
                return false;
        }
        return true;
    }

    public int getFlFuelType() {
        return flFuelType;
    }

    public int getFuelReference() {
        return fuelReference;
    }

    public int getFuelTankSize() {
        return fuelTankSize;
    }

    public String getHeight() {
        return height;
    }

    public String getLength() {
        return length;
    }

    public String getLicensePlateNumber() {
        return licensePlateNumber;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getObjectNo() {
        return objectNo;
    }

    public String getObjectUid() {
        return objectUid;
    }

    public int getOdometer() {
        return odometer;
    }

    public String getVehicleColor() {
        return vehicleColor;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public int getVhFuelType() {
        return vhFuelType;
    }

    public String getWidth() {
        return width;
    }
}
