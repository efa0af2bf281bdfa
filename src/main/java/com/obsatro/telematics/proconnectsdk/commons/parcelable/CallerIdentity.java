/*
 * Describes the calling client as a package name, a client version and an API key, and carries
 * that identity across a Parcel. Instances built locally always take the current Version.
 * Instances read back through CREATOR get the version stored in the parcel, which is written as
 * two ints and rebuilt with Version.from. equals and hashCode both cover all three fields, so two
 * identities differ whenever any one of them differs.
 */
package com.obsatro.telematics.proconnectsdk.commons.parcelable;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.obsatro.telematics.proconnectsdk.commons.AssertTool;
import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

/**
 * Instances of this class describe who is requesting something from the Pro Connect Application.
 */
public class CallerIdentity extends VersionableParcel {

    public final String packageName;

    public final Version clientVersion;

    public final String apiKey;

    /**
     * Constructor for client identity with user defined API key.
     *
     * @param packageName The package identifying the calling application.
     * @param apiKey      The key to identify this application to cloud services.
     */
    public CallerIdentity(@NonNull String packageName, @NonNull String apiKey) {
        this.packageName = AssertTool.notNull(packageName);
        // The client version is not a parameter, so every identity built here reports
        // Version.CURRENT and can only differ in version from one that came out of a parcel.
        this.clientVersion = Version.CURRENT;
        this.apiKey = AssertTool.notNull(apiKey);
    }

    @SuppressLint("ParcelClassLoader")
    public static final Parcelable.Creator<CallerIdentity> CREATOR = new Parcelable.Creator<CallerIdentity>() {
        @Override
        public CallerIdentity createFromParcel(Parcel in) {
            // wrap adapts the raw Parcel into the ParcelTool that the private constructor below
            // reads from.
            return new CallerIdentity(wrap(in));
        }

        @Override
        public CallerIdentity[] newArray(int size) {
            return new CallerIdentity[size];
        }
    };

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (getClass() != obj.getClass()) {
            return false;
        }

        final CallerIdentity other = (CallerIdentity) obj;
        // Each field gets a null check before equals is called on it, so a null on both sides
        // counts as equal instead of throwing.
        if (this.apiKey == null) {
            if (other.apiKey != null) {
                return false;
            }
        } else if (!this.apiKey.equals(other.apiKey)) {
            return false;
        }

        if (this.clientVersion == null) {
            if (other.clientVersion != null) {
                return false;
            }
        } else if (!this.clientVersion.equals(other.clientVersion)) {
            return false;
        }

        if (this.packageName == null) {
            if (other.packageName != null) {
                return false;
            }
        } else if (!this.packageName.equals(other.packageName)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Fields are mixed in the order apiKey, clientVersion, packageName. With all three null
        // the result goes 31, then 961, then 29791.
        int result = prime + ((this.apiKey == null) ? 0 : this.apiKey.hashCode());
        result = prime * result + ((this.clientVersion == null) ? 0 : this.clientVersion.hashCode());
        return prime * result + ((this.packageName == null) ? 0 : this.packageName.hashCode());
    }

    @Override
    public String toString() {
        return "CallerIdentity" + " (" + "packageName = '" + this.packageName + "', " + "clientVersion = '"
                + this.clientVersion + "', " + "apiKey = '" + this.apiKey + "')";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(ParcelTool out) {
        // The private constructor reads the same four values in this same order (packageName,
        // major, minor, apiKey), so reordering either side would shift every later value.
        out.writeString(Version.from(1, -1), this.packageName);
        out.writeInt(Version.from(1, -1), this.clientVersion.major);
        out.writeInt(Version.from(1, -1), this.clientVersion.minor);
        out.writeString(Version.from(1, -1), this.apiKey);
    }

    private CallerIdentity(ParcelTool in) {
        super(in.version);

        this.packageName = in.readString(Version.from(1, -1));
        // Java evaluates arguments left to right, so the first int read becomes the major and the
        // second the minor, matching the write order.
        this.clientVersion = Version.from(in.readInt(Version.from(1, -1)), in.readInt(Version.from(1, -1)));
        this.apiKey = in.readString(Version.from(1, -1));
    }

}
