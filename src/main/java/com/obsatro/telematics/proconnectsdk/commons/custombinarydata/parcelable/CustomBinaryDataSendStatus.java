/*
 * Carries a single boolean, pending, as a VersionableParcel over an Android Parcel. CREATOR wraps
 * the parcel with VersionableParcel.wrap and builds the object through the private constructor.
 * That constructor reads back the one flag that writeToParcel writes with Version.V_1_0.
 */
package com.obsatro.telematics.proconnectsdk.commons.custombinarydata.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

public final class CustomBinaryDataSendStatus extends VersionableParcel {

    public static final Parcelable.Creator<CustomBinaryDataSendStatus> CREATOR = new Parcelable.Creator<CustomBinaryDataSendStatus>() {
        @Override
        public CustomBinaryDataSendStatus createFromParcel(final Parcel parcel) {
            return new CustomBinaryDataSendStatus(VersionableParcel.wrap(parcel));
        }

        @Override
        public CustomBinaryDataSendStatus[] newArray(final int size) {
            return new CustomBinaryDataSendStatus[size];
        }
    };

    public final boolean pending;

    public CustomBinaryDataSendStatus(final Version version, final boolean pending) {
        super(version);
        this.pending = pending;
    }

    /**
     * Uses the version carried by the tool, whereas the public constructor takes the version from
     * its caller.
     */
    private CustomBinaryDataSendStatus(final ParcelTool tool) {
        super(tool.version);
        this.pending = tool.readBoolean(Version.V_1_0);
    }

    @Override
    public String toString() {
        // Prints the class literal's simple name, e.g. "CustomBinaryDataSendStatus (pending =
        // 'false')".
        return CustomBinaryDataSendStatus.class.getSimpleName() + " (pending = '" + this.pending + "')";
    }

    @Override
    public void writeToParcel(final ParcelTool tool) {
        // Only the flag is written here, so any new field must be appended both here and in the
        // tool constructor in the same order.
        tool.writeBoolean(Version.V_1_0, this.pending);
    }
}
