/*
 * Puts a two-int version header in front of every parcel, so writer and reader gate fields on the
 * same version. The Parcelable entry point is final and always writes the header itself, leaving
 * subclasses to write only their fields through ParcelTool. Their CREATORs read through wrap,
 * which takes the header first. An object rebuilt from a parcel keeps the sender's version, so it
 * is written back with that same field set.
 */
package com.obsatro.telematics.proconnectsdk.commons;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of every PRO.connect parcelable. The parcel starts with the writer's version (major, then
 * minor); the fields follow through a {@link ParcelTool} bound to that version, so both sides
 * read and write only the fields that version has.
 */
public abstract class VersionableParcel implements Parcelable {

    /** The version this object was made with, and the one it is written with. */
    public final Version version;

    /** For objects made on this side: they carry the version this client is built for. */
    protected VersionableParcel() {
        // Objects built on this side are stamped with the newest version this client knows.
        this(Version.CURRENT);
    }

    protected VersionableParcel(Version version) {
        this.version = AssertTool.notNull(version);
    }

    /**
     * Reads the version header and returns a tool that reads the fields of that version.
     */
    public static ParcelTool wrap(Parcel in) {
        // Major is read before minor, matching the write order below. The header must be read
        // before any field, or every later read would be misaligned.
        final int major = in.readInt();
        final int minor = in.readInt();
        return new ParcelTool(Version.from(major, minor), in);
    }

    /**
     * Writes the fields of this object, each gated by the version it was introduced in.
     */
    public abstract void writeToParcel(ParcelTool out);

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Writes this object's own version, not CURRENT, so an object that arrived with an older
        // version is sent on with that older layout.
        dest.writeInt(version.major);
        dest.writeInt(version.minor);
        // The ParcelTool is bound to the same version the header states, so the field gates match
        // what the reader will expect.
        writeToParcel(new ParcelTool(version, dest));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
