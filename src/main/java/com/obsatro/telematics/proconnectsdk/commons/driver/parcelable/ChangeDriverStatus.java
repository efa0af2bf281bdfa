/*
 * Carries a versioned parcel with no payload of its own: only the version passes through the
 * VersionableParcel base. Instances are built with the public constructor. They are read back
 * through CREATOR, which wraps the incoming Parcel in a ParcelTool and hands it to the private
 * constructor.
 */
package com.obsatro.telematics.proconnectsdk.commons.driver.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

public final class ChangeDriverStatus extends VersionableParcel {

    public static final Parcelable.Creator<ChangeDriverStatus> CREATOR = new Parcelable.Creator<ChangeDriverStatus>() {
        @Override
        public ChangeDriverStatus createFromParcel(final Parcel in) {
            return new ChangeDriverStatus(wrap(in));
        }

        @Override
        public ChangeDriverStatus[] newArray(final int size) {
            return new ChangeDriverStatus[size];
        }
    };

    /**
     * The boolean argument is ignored; only the version is kept.
     */
    public ChangeDriverStatus(Version version, boolean dummy) {
        super(version);
    }

    /**
     * With a ParcelTool. Used internally to read input streams.
     *
     * @param tool the ParcelTool used for initialization.
     */
    private ChangeDriverStatus(final ParcelTool tool) {
        super(tool.version);
    }

    @Override
    public String toString() {
        return "ChangeDriverStatus ()";
    }

    /**
     * Writes nothing, which matches the private constructor, since it reads nothing beyond the
     * version held by the tool.
     */
    @Override
    public void writeToParcel(ParcelTool tool) {
    }
}
