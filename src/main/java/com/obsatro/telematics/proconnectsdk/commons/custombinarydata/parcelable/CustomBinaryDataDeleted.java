/*
 * Wraps a single long, customBinaryDataId, as a VersionableParcel so it can cross an Android
 * Parcel. CREATOR turns the incoming parcel into a tool through VersionableParcel.wrap and hands
 * it to the private constructor. That constructor reads back the one long that writeToParcel
 * writes under Version.V_1_0.
 */
package com.obsatro.telematics.proconnectsdk.commons.custombinarydata.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

public class CustomBinaryDataDeleted extends VersionableParcel {

    public static final Parcelable.Creator<CustomBinaryDataDeleted> CREATOR = new Parcelable.Creator<CustomBinaryDataDeleted>() {
        @Override
        public CustomBinaryDataDeleted createFromParcel(final Parcel parcel) {
            return new CustomBinaryDataDeleted(VersionableParcel.wrap(parcel));
        }

        @Override
        public CustomBinaryDataDeleted[] newArray(final int size) {
            return new CustomBinaryDataDeleted[size];
        }
    };

    public final long customBinaryDataId;

    public CustomBinaryDataDeleted(final Version version, final long customBinaryDataId) {
        super(version);

        this.customBinaryDataId = customBinaryDataId;
    }

    /**
     * Takes its version from tool.version, while the public constructor takes it from the caller.
     */
    private CustomBinaryDataDeleted(final ParcelTool tool) {
        super(tool.version);

        this.customBinaryDataId = tool.readLong(Version.V_1_0);
    }

    @Override
    public void writeToParcel(final ParcelTool tool) {
        tool.writeLong(Version.V_1_0, this.customBinaryDataId);
    }

    @Override
    public String toString() {
        // Because getClass() is used and the class is not final, a subclass would print its own
        // simple name here.
        return getClass().getSimpleName() + " (customBinaryDataId = '" + this.customBinaryDataId + "')";
    }
}
