/*
 * Parcelable name and version pair in which a long version of -1 means "use the int fallback".
 * Equality, hashing, toString and parceling all go through the resolved version, so pairs built in
 * different ways can compare equal.
 */
package app.dialog;

import android.os.Parcel;
import android.os.Parcelable;

import com.renravik.drivers.dao.ToStringHelper;

import java.util.Arrays;

import app.bootstrap.LnvJson;
import ipc.ParcelableCreator;
import parcel.AbstractParcelable;

public final class NameVersionPair extends AbstractParcelable {
    public static final Parcelable.Creator<NameVersionPair> CREATOR = new ParcelableCreator(13);
    public final int fallbackVersion;
    public final String name;
    public final long version;

    public NameVersionPair(long version, String name) {
        this.name = name;
        // With this constructor the fallback is -1, so a long version of -1 resolves to -1.
        this.fallbackVersion = -1;
        this.version = version;
    }

    public NameVersionPair(String name, long version, int fallbackVersion) {
        this.name = name;
        this.fallbackVersion = fallbackVersion;
        this.version = version;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof NameVersionPair) {
            NameVersionPair v = (NameVersionPair) obj;
            String name = this.name;
            // Names match when both are equal strings or both are null.
            if ((name != null && name.equals(v.name)) || (name == null && v.name == null)) {
                // Resolved versions are compared, so ("a", version 5) equals ("a", version -1,
                // fallback 5).
                if (this.resolveVersion() == ((NameVersionPair) obj).resolveVersion()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the name with the resolved version, matching what equals compares.
        return Arrays.hashCode(new Object[]{this.name, Long.valueOf(this.resolveVersion())});
    }

    // Falls back to the int version when no long version was given
    public final long resolveVersion() {
        long l = this.version;
        // For example, version -1 and fallback 7 resolve to 7, while version 9 resolves to 9
        // whatever the fallback is.
        return l == -1 ? this.fallbackVersion : l;
    }

    @Override
    public final String toString() {
        ToStringHelper toStringHelper = new ToStringHelper(this);
        toStringHelper.add(this.name, "name");
        toStringHelper.add(resolveVersion(), "version");
        return toStringHelper.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int j = LnvJson.beginObjectHeader(20293, parcel);
        LnvJson.writeString(parcel, 1, this.name);
        // Field 2 holds the fallback; the size 4 matches the int written next.
        LnvJson.writeFieldHeader(parcel, 2, 4);
        parcel.writeInt(this.fallbackVersion);
        // The resolved version is written rather than the raw field, so version -1 with fallback 7
        // parcels 7 as field 3.
        long l = resolveVersion();
        LnvJson.writeFieldHeader(parcel, 3, 8);
        parcel.writeLong(l);
        // Closes the object header opened above, using the position j it returned.
        LnvJson.finishObjectHeader(j, parcel);
    }
}
