/*
 * Carries a byte array of custom data as a VersionableParcel across an Android Parcel, with a
 * public length limit of 2560 bytes. The public constructor passes the array through
 * AssertTool.byteArrayLengthLe against that limit. CREATOR rebuilds the object via
 * VersionableParcel.wrap and the private constructor, which reads the array that writeToParcel
 * writes under Version.V_1_0.
 */
package com.obsatro.telematics.proconnectsdk.commons.custombinarydata.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.AssertTool;
import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

import java.util.Arrays;

public final class SendCustomBinaryDataRequest extends VersionableParcel {

    /**
     * Upper bound passed to AssertTool.byteArrayLengthLe by the public constructor.
     */
    public static final int MAX_DATA_LENGTH = 2560;

    public static final Parcelable.Creator<SendCustomBinaryDataRequest> CREATOR = new Parcelable.Creator<SendCustomBinaryDataRequest>() {
        @Override
        public SendCustomBinaryDataRequest createFromParcel(final Parcel parcel) {
            return new SendCustomBinaryDataRequest(VersionableParcel.wrap(parcel));
        }

        @Override
        public SendCustomBinaryDataRequest[] newArray(final int size) {
            return new SendCustomBinaryDataRequest[size];
        }
    };

    public final byte[] data;

    public SendCustomBinaryDataRequest(final byte[] data) {
        // Stores whatever array AssertTool.byteArrayLengthLe returns for this input and the 2560
        // limit.
        this.data = AssertTool.byteArrayLengthLe(data, MAX_DATA_LENGTH);
    }

    private SendCustomBinaryDataRequest(final ParcelTool tool) {
        super(tool.version);
        // Unlike the public constructor, this path does not call AssertTool, so the array is kept
        // exactly as read from the parcel.
        this.data = tool.readByteArray(Version.V_1_0);
    }

    @Override
    public String toString() {
        // Arrays.toString lists signed byte values, e.g. {0x10, (byte) 0x80} prints "[16, -128]".
        return SendCustomBinaryDataRequest.class.getSimpleName() + " (data = '" + Arrays.toString(this.data) + "')";
    }

    @Override
    public void writeToParcel(final ParcelTool tool) {
        tool.writeByteArray(Version.V_1_0, this.data);
    }
}
