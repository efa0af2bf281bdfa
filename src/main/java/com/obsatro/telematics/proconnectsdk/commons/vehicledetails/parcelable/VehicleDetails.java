/*
 * Carries a vehicle name across processes as a versioned parcelable. CREATOR wraps the incoming
 * Parcel into a ParcelTool, the private constructor takes the version from it and reads the name,
 * and writeToParcel writes the name under the same Version.V_1_0 tag. The read and write sides
 * must stay in step.
 */
package com.obsatro.telematics.proconnectsdk.commons.vehicledetails.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

/**
 * The details of the vehicle the device is fitted in, as the services component knows them.
 */
public final class VehicleDetails extends VersionableParcel {

    public final String vehicleName;

    public VehicleDetails(Version version, String vehicleName) {
        super(version);
        this.vehicleName = vehicleName;
    }

    public static final Parcelable.Creator<VehicleDetails> CREATOR = new Parcelable.Creator<VehicleDetails>() {
        @Override
        public VehicleDetails createFromParcel(Parcel source) {
            return new VehicleDetails(VersionableParcel.wrap(source));
        }

        @Override
        public VehicleDetails[] newArray(int size) {
            return new VehicleDetails[size];
        }
    };

    @Override
    public void writeToParcel(ParcelTool parcel) {
        parcel.writeString(Version.V_1_0, vehicleName);
    }

    private VehicleDetails(ParcelTool parcel) {
        super(parcel.version);
        // Must read the same fields, in the same order and under the same version tag, that
        // writeToParcel writes.
        this.vehicleName = parcel.readString(Version.V_1_0);
    }

    @Override
    public String toString() {
        return "VehicleDetails (vehicleName = '" + vehicleName + "')";
    }
}
