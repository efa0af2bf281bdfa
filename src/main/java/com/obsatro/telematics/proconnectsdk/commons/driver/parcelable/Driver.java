/*
 * Holds a driver record (numeric id, uid, name and number) that moves across a Parcel through
 * ParcelTool. Each field is written and read under a version tag, with uid and number tagged by a
 * newer version than id and name. writeToParcel and the private constructor must keep the same
 * field order: id, name, uid, number.
 */
package com.obsatro.telematics.proconnectsdk.commons.driver.parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

public final class Driver extends VersionableParcel {

    public static final Parcelable.Creator<Driver> CREATOR = new Parcelable.Creator<Driver>() {
        @Override
        public Driver createFromParcel(final Parcel in) {
            return new Driver(wrap(in));
        }

        @Override
        public Driver[] newArray(final int size) {
            return new Driver[size];
        }
    };
    public final long id;
    public final String uid;
    public final String name;
    public final String number;

    public Driver(Version version, long id, String uid, String name, String number) {
        super(version);
        this.id = id;
        // An empty uid or number is stored as null, so readers see empty and absent alike; name is
        // kept exactly as given.
        this.uid = TextUtils.isEmpty(uid) ? null : uid;
        this.name = name;
        this.number = TextUtils.isEmpty(number) ? null : number;
    }

    /**
     * With a ParcelTool. Used internally to read input streams.
     *
     * @param tool the ParcelTool used for initialization.
     */
    private Driver(final ParcelTool tool) {
        super(tool.version);
        // Reads must follow the write order in writeToParcel exactly; swapping any two would shift
        // every later field.
        id = tool.readLong(Version.V_1_2);
        name = tool.readString(Version.V_1_2);
        uid = tool.readString(Version.V_1_5);
        number = tool.readString(Version.V_1_5);
    }

    @Override
    public String toString() {
        return "Driver (" +
                "id = '" + id + "', " +
                "uid = '" + uid + "', " +
                "name = '" + name + "', " +
                "number = '" + number + "')";
    }

    @Override
    public void writeToParcel(ParcelTool tool) {
        tool.writeLong(Version.V_1_2, id);
        tool.writeString(Version.V_1_2, name);
        // uid comes after name here although it is declared before it; the private constructor
        // reads in this same order.
        tool.writeString(Version.V_1_5, uid);
        tool.writeString(Version.V_1_5, number);
    }
}
