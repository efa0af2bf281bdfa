/*
 * Carries the vehicle odometer reading in metres, as a BigInteger, through an Android Parcel. The
 * value crosses as its two's-complement byte array: writeToParcel produces it, and the private
 * ParcelTool constructor turns it back into the same number. CREATOR is the unmarshalling entry
 * point.
 */
package com.obsatro.telematics.proconnectsdk.commons.vehiclestatus.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

import java.math.BigInteger;

/**
 * Class representing a TotalDistance object.
 */
@SuppressWarnings("PublicField")
public final class TotalDistance extends VersionableParcel {

    /**
     * Odometer [m]
     */
    public BigInteger distanceM;

    @Override
    public String toString() {
        return "TotalDistance (Total distance = " + distanceM + " m)";
    }

    @Override
    public void writeToParcel(ParcelTool out) {
        out.writeByteArray(Version.V_1_4, distanceM.toByteArray());
    }

    private TotalDistance(ParcelTool in) {
        super(in.version);
        // The byte array round-trips exactly; for example, 255 arrives as {0x00, 0xFF}, where the
        // leading zero keeps it positive.
        distanceM = new BigInteger(in.readByteArray(Version.V_1_4));
    }

    public static final Parcelable.Creator<TotalDistance> CREATOR = new Creator<TotalDistance>() {
        @Override
        public TotalDistance createFromParcel(Parcel source) {
            return new TotalDistance(wrap(source));
        }

        @Override
        public TotalDistance[] newArray(int size) {
            return new TotalDistance[size];
        }
    };

    public TotalDistance(Version version) {
        super(version);
    }
}
