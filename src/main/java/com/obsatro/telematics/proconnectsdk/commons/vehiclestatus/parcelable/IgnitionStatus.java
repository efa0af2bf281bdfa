/*
 * Carries the ignition state and a timestamp through an Android Parcel. writeToParcel emits the
 * state as its enum ordinal followed by the timestamp as a long. The private ParcelTool
 * constructor reads them back in that same order, and CREATOR wraps the incoming Parcel for that
 * constructor.
 */
package com.obsatro.telematics.proconnectsdk.commons.vehiclestatus.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

/**
 * Class representing an IgnitionStatus object.
 */
@SuppressWarnings("PublicField")
public final class IgnitionStatus extends VersionableParcel {

    /**
     * Constants travel by ordinal, so OFF is sent as 2, and reordering or inserting constants
     * changes how stored values decode.
     */
    public enum IgnitionState {
        UNKNOWN,
        ON,
        OFF
    }

    /**
     * Ignition state
     */
    public IgnitionState ignitionState;

    /**
     * Ignition timestamp
     */
    public long ignitionTimestamp;

    @Override
    public String toString() {
        return "IgnitionStatus (IgnitionState = '" + ignitionState.toString() + "', "
            + "IgnitionTimestamp = '" + ignitionTimestamp + "')";
    }

    @Override
    public void writeToParcel(ParcelTool out) {
        out.writeInt(Version.V_1_4, ignitionState.ordinal());
        out.writeLong(Version.V_1_4, ignitionTimestamp);
    }

    private IgnitionStatus(ParcelTool in) {
        super(in.version);
        // values() is indexed directly, so an int outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException instead of mapping to UNKNOWN.
        ignitionState = IgnitionState.values()[in.readInt(Version.V_1_4)];
        ignitionTimestamp = in.readLong(Version.V_1_4);
    }

    public static final Parcelable.Creator<IgnitionStatus> CREATOR = new
        Creator<IgnitionStatus>() {
            @Override
            public IgnitionStatus createFromParcel(Parcel source) {
                return new IgnitionStatus(wrap(source));
            }

            @Override
            public IgnitionStatus[] newArray(int size) {
                return new IgnitionStatus[size];
            }
        };

    public IgnitionStatus(Version version) {
        super(version);
    }

}
