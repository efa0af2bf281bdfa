/*
 * Carries the distance covered since ignition on, in metres, as an arbitrary-precision integer
 * through an Android Parcel. writeToParcel stores the value as its BigInteger byte form, and the
 * private ParcelTool constructor rebuilds it from that array, so the two must stay in step.
 * CREATOR is the entry point that wraps an incoming Parcel and calls that constructor.
 */
package com.obsatro.telematics.proconnectsdk.commons.vehiclestatus.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

import java.math.BigInteger;

/**
 * Class representing a DistanceSinceIgnitionOn object.
 */
@SuppressWarnings("PublicField")
public final class DistanceSinceIgnitionOn extends VersionableParcel {

    /**
     * Distance since ignition on [m]
     */
    public BigInteger distanceM;

    @Override
    public String toString() {
        return "DistanceSinceIgnitionOn (Distance since ignition on = " + distanceM + " m)";
    }

    @Override
    public void writeToParcel(ParcelTool out) {
        // distanceM must be set before this call, since toByteArray is called on it directly.
        // toByteArray gives the minimal big-endian two's-complement bytes, so 1000 becomes {0x03,
        // 0xE8}.
        out.writeByteArray(Version.V_1_4, distanceM.toByteArray());
    }

    private DistanceSinceIgnitionOn(ParcelTool in) {
        super(in.version);
        distanceM = new BigInteger(in.readByteArray(Version.V_1_4));
    }

    public static final Parcelable.Creator<DistanceSinceIgnitionOn> CREATOR = new
        Creator<DistanceSinceIgnitionOn>() {
            @Override
            public DistanceSinceIgnitionOn createFromParcel(Parcel source) {
                return new DistanceSinceIgnitionOn(wrap(source));
            }

            @Override
            public DistanceSinceIgnitionOn[] newArray(int size) {
                return new DistanceSinceIgnitionOn[size];
            }
        };

    public DistanceSinceIgnitionOn(Version version) {
        super(version);
    }
}
