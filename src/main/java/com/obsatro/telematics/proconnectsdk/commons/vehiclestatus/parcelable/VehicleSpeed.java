/*
 * Carries the vehicle speed in km/h, as a double, through an Android Parcel. writeToParcel writes
 * the one double and the private ParcelTool constructor reads it back, so adding a field means
 * extending both in the same order. CREATOR wraps the incoming Parcel for that constructor.
 */
package com.obsatro.telematics.proconnectsdk.commons.vehiclestatus.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

/**
 * Class representing a VehicleSpeed object.
 */
@SuppressWarnings("PublicField")
public final class VehicleSpeed extends VersionableParcel {

    /**
     * Vehicle speed [km/h]
     */
    public double vehicleSpeedKmh;

    @Override
    public String toString() {
        return "VehicleSpeed (Vehicle speed in km/h = " + vehicleSpeedKmh + ")";
    }

    @Override
    public void writeToParcel(ParcelTool out) {
        out.writeDouble(Version.V_1_4, vehicleSpeedKmh);
    }

    private VehicleSpeed(ParcelTool in) {
        super(in.version);
        vehicleSpeedKmh = in.readDouble(Version.V_1_4);
    }

    public static final Parcelable.Creator<VehicleSpeed> CREATOR = new Creator<VehicleSpeed>() {
        @Override
        public VehicleSpeed createFromParcel(Parcel source) {
            return new VehicleSpeed(wrap(source));
        }

        @Override
        public VehicleSpeed[] newArray(int size) {
            return new VehicleSpeed[size];
        }
    };

    /**
     * vehicleSpeedKmh stays 0.0 until assigned, so an unset instance reports a standstill.
     */
    public VehicleSpeed(Version version) {
        super(version);
    }
}
