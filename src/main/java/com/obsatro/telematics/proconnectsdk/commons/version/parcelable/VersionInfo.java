/*
 * Carries the version of the answering service across a Parcel, on top of the version that
 * VersionableParcel itself records. Writing puts the service's major and minor numbers after the
 * base part, and CREATOR reads them back in the same order through the private constructor.
 */
package com.obsatro.telematics.proconnectsdk.commons.version.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

/**
 * The version of the PRO.connect Services component that answered a version request.
 */
public final class VersionInfo extends VersionableParcel {

    public final Version serviceVersion;

    public VersionInfo(Version version, Version serviceVersion) {
        super(version);
        this.serviceVersion = serviceVersion;
    }

    public static final Parcelable.Creator<VersionInfo> CREATOR = new Parcelable.Creator<VersionInfo>() {
        @Override
        public VersionInfo createFromParcel(Parcel source) {
            // The private constructor takes the ParcelTool from wrap and passes its version to the
            // base class before it reads any field.
            return new VersionInfo(VersionableParcel.wrap(source));
        }

        @Override
        public VersionInfo[] newArray(int size) {
            return new VersionInfo[size];
        }
    };

    @Override
    public void writeToParcel(ParcelTool parcel) {
        // Both numbers are tagged Version.V_1_0, the parcel version they belong to, and the
        // private constructor must read them in exactly this order: major first, then minor.
        parcel.writeInt(Version.V_1_0, serviceVersion.major);
        parcel.writeInt(Version.V_1_0, serviceVersion.minor);
    }

    private VersionInfo(ParcelTool parcel) {
        super(parcel.version);
        final int major = parcel.readInt(Version.V_1_0);
        this.serviceVersion = Version.from(major, parcel.readInt(Version.V_1_0));
    }

    @Override
    public String toString() {
        return "VersionInfo (serviceVersion = '" + serviceVersion + "')";
    }
}
