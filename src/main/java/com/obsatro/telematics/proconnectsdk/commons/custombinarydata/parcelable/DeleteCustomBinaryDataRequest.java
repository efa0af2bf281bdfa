/*
 * Holds one long, customBinaryDataId, as a VersionableParcel for an Android Parcel. CREATOR wraps
 * the incoming parcel through VersionableParcel.wrap and passes the tool to the private
 * constructor. That constructor reads the single long that writeToParcel writes under
 * Version.V_1_0.
 */
package com.obsatro.telematics.proconnectsdk.commons.custombinarydata.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

public class DeleteCustomBinaryDataRequest extends VersionableParcel {

    public static final Parcelable.Creator<DeleteCustomBinaryDataRequest> CREATOR = new Parcelable.Creator<DeleteCustomBinaryDataRequest>() {
        @Override
        public DeleteCustomBinaryDataRequest createFromParcel(final Parcel parcel) {
            return new DeleteCustomBinaryDataRequest(VersionableParcel.wrap(parcel));
        }

        @Override
        public DeleteCustomBinaryDataRequest[] newArray(final int size) {
            return new DeleteCustomBinaryDataRequest[size];
        }
    };

    public final long customBinaryDataId;

    /**
     * Calls the superclass's no-argument constructor explicitly, so no version is supplied on this
     * path. The parcel constructor instead passes tool.version.
     */
    public DeleteCustomBinaryDataRequest(final long customBinaryDataId) {
        super();

        this.customBinaryDataId = customBinaryDataId;
    }

    private DeleteCustomBinaryDataRequest(final ParcelTool tool) {
        super(tool.version);

        // One read to match the one writeLong in writeToParcel; the counts must agree or later
        // parcel data is misread.
        this.customBinaryDataId = tool.readLong(Version.V_1_0);
    }

    @Override
    public void writeToParcel(final ParcelTool tool) {
        tool.writeLong(Version.V_1_0, this.customBinaryDataId);
    }

    @Override
    public String toString() {
        // getClass() means a subclass of this non-final class prints its own simple name.
        return getClass().getSimpleName() + " (customBinaryDataId = '" + this.customBinaryDataId + "')";
    }
}
