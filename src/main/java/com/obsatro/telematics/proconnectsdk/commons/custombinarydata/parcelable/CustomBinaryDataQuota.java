/*
 * Carries one boolean, quotaAvailable, as a VersionableParcel that can be written to and rebuilt
 * from an Android Parcel. CREATOR passes the parcel through VersionableParcel.wrap and constructs
 * the object from the tool. writeToParcel and the private constructor write and read that one flag
 * with Version.V_1_0, so both must change together if fields are added.
 */
package com.obsatro.telematics.proconnectsdk.commons.custombinarydata.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

public final class CustomBinaryDataQuota extends VersionableParcel {

    public static final Parcelable.Creator<CustomBinaryDataQuota> CREATOR = new Parcelable.Creator<CustomBinaryDataQuota>() {
        @Override
        public CustomBinaryDataQuota createFromParcel(final Parcel parcel) {
            return new CustomBinaryDataQuota(VersionableParcel.wrap(parcel));
        }

        @Override
        public CustomBinaryDataQuota[] newArray(final int size) {
            return new CustomBinaryDataQuota[size];
        }
    };

    public final boolean quotaAvailable;

    public CustomBinaryDataQuota(
            final Version version,
            final boolean quotaAvailable) {
        super(version);
        this.quotaAvailable = quotaAvailable;
    }

    /**
     * Sets the version from tool.version, not from a caller as in the public constructor.
     */
    private CustomBinaryDataQuota(final ParcelTool tool) {
        super(tool.version);
        this.quotaAvailable = tool.readBoolean(Version.V_1_0);
    }

    @Override
    public String toString() {
        // The class literal fixes the printed name, e.g. "CustomBinaryDataQuota (quotaAvailable =
        // 'true')".
        return CustomBinaryDataQuota.class.getSimpleName() + " (quotaAvailable = '" + this.quotaAvailable + "')";
    }

    @Override
    public void writeToParcel(final ParcelTool tool) {
        tool.writeBoolean(Version.V_1_0, this.quotaAvailable);
    }
}
