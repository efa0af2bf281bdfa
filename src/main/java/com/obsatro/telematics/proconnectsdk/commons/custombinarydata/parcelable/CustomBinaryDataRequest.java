/*
 * Wraps a long customBinaryDataId in a VersionableParcel for passing through an Android Parcel.
 * CREATOR wraps the parcel with VersionableParcel.wrap and hands the tool to the private
 * constructor. That constructor reads the single long that writeToParcel writes under
 * Version.V_1_0.
 */
package com.obsatro.telematics.proconnectsdk.commons.custombinarydata.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

public final class CustomBinaryDataRequest extends VersionableParcel {

    public static final Parcelable.Creator<CustomBinaryDataRequest> CREATOR = new Parcelable.Creator<CustomBinaryDataRequest>() {
        @Override
        public CustomBinaryDataRequest createFromParcel(final Parcel parcel) {
            return new CustomBinaryDataRequest(VersionableParcel.wrap(parcel));
        }

        @Override
        public CustomBinaryDataRequest[] newArray(final int size) {
            return new CustomBinaryDataRequest[size];
        }
    };

    public final long customBinaryDataId;

    /**
     * Takes no version, so the superclass's no-argument constructor runs implicitly. Only the
     * parcel constructor passes a version, namely tool.version.
     */
    public CustomBinaryDataRequest(final long customBinaryDataId) {
        this.customBinaryDataId = customBinaryDataId;
    }

    private CustomBinaryDataRequest(final ParcelTool tool) {
        super(tool.version);
        // Must mirror writeToParcel's single writeLong, since the parcel is consumed in order.
        this.customBinaryDataId = tool.readLong(Version.V_1_0);
    }

    @Override
    public String toString() {
        // For id 5 this prints "CustomBinaryDataRequest (customBinaryDataId = '5')".
        return CustomBinaryDataRequest.class.getSimpleName() + " (customBinaryDataId = '" + this.customBinaryDataId + "')";
    }

    @Override
    public void writeToParcel(final ParcelTool tool) {
        tool.writeLong(Version.V_1_0, this.customBinaryDataId);
    }
}
