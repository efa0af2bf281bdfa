/*
 * Packs one long id into a VersionableParcel for transport over an Android Parcel. CREATOR wraps
 * the parcel with VersionableParcel.wrap and builds the object from the resulting tool. The
 * private constructor reads exactly the single long that writeToParcel writes, both tagged
 * Version.V_1_0.
 */
package com.obsatro.telematics.proconnectsdk.commons.custombinarydata.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

public class CustomBinaryDataId extends VersionableParcel {

    public static final Parcelable.Creator<CustomBinaryDataId> CREATOR = new Parcelable.Creator<CustomBinaryDataId>() {
        @Override
        public CustomBinaryDataId createFromParcel(final Parcel parcel) {
            return new CustomBinaryDataId(VersionableParcel.wrap(parcel));
        }

        @Override
        public CustomBinaryDataId[] newArray(final int size) {
            return new CustomBinaryDataId[size];
        }
    };

    public final long id;

    public CustomBinaryDataId(final Version version, final long id) {
        super(version);

        this.id = id;
    }

    /**
     * Reading more or fewer values than writeToParcel writes would shift any later reads from the
     * same parcel.
     */
    private CustomBinaryDataId(final ParcelTool tool) {
        super(tool.version);

        this.id = tool.readLong(Version.V_1_0);
    }

    @Override
    public void writeToParcel(final ParcelTool tool) {
        tool.writeLong(Version.V_1_0, this.id);
    }

    @Override
    public String toString() {
        // With id 42 this yields "CustomBinaryDataId (id = '42')", or a subclass's name, since
        // getClass() is used.
        return getClass().getSimpleName() + " (id = '" + this.id + "')";
    }
}
