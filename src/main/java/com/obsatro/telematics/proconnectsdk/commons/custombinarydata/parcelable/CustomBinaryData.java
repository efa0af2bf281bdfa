/*
 * Carries one custom binary data record, a long id plus its byte array, across an Android Parcel
 * as a VersionableParcel. CREATOR passes the incoming parcel to VersionableParcel.wrap and gives
 * the resulting tool to the private constructor. That constructor reads the id and then the bytes,
 * in the same order writeToParcel writes them, each tagged with Version.V_1_0.
 */
package com.obsatro.telematics.proconnectsdk.commons.custombinarydata.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

import java.util.Arrays;

public final class CustomBinaryData extends VersionableParcel {

    public static final Parcelable.Creator<CustomBinaryData> CREATOR = new Parcelable.Creator<CustomBinaryData>() {
        @Override
        public CustomBinaryData createFromParcel(final Parcel parcel) {
            return new CustomBinaryData(VersionableParcel.wrap(parcel));
        }

        @Override
        public CustomBinaryData[] newArray(final int size) {
            return new CustomBinaryData[size];
        }
    };

    public final long id;

    /**
     * The constructor stores the caller's array reference as is, so later changes to that array
     * show through this field.
     */
    public final byte[] data;

    public CustomBinaryData(
            final Version version,
            final long id,
            final byte[] data) {
        super(version);
        this.id = id;
        this.data = data;
    }

    private CustomBinaryData(final ParcelTool tool) {
        super(tool.version);
        // A Parcel is read in sequence, so these two reads must stay in the order of the writes in
        // writeToParcel.
        this.id = tool.readLong(Version.V_1_0);
        this.data = tool.readByteArray(Version.V_1_0);
    }

    @Override
    public String toString() {
        // Arrays.toString prints signed bytes and gives "null" for a null array, e.g. id 7 with
        // bytes {1, (byte) 0xFF} prints "CustomBinaryData (id = '7', data = '[1, -1]')".
        return CustomBinaryData.class.getSimpleName() + " (id = '" + this.id + "', data = '" + Arrays.toString(this.data) + "')";
    }

    @Override
    public void writeToParcel(final ParcelTool tool) {
        tool.writeLong(Version.V_1_0, this.id);
        tool.writeByteArray(Version.V_1_0, this.data);
    }
}
