/*
 * Version-gated wrapper around an Android Parcel. Each read or write names the version, or the min
 * and max range, that a field belongs to, and touches the parcel only when this.version is
 * eligible for it. Skipped reads return defaults (false, 0, 0.0 or null) without consuming bytes.
 * A Parcel is read strictly in sequence, so the writer and the reader must call the matching
 * methods in the same order with the same version arguments; otherwise later fields are read from
 * the wrong position.
 */
package com.obsatro.telematics.proconnectsdk.commons;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ParcelTool {

    /**
     * The version of the data being read or written, checked against each call's version argument.
     */
    public final Version version;

    /**
     * Shared cursor: every eligible call advances its position.
     */
    public final Parcel parcel;

    public ParcelTool(Version version, Parcel parcel) {
        this.version = version;
        this.parcel = parcel;
    }

    public boolean readBoolean(Version version) {
        // Stored as a single byte, and only 0x01 reads as true; an ineligible field reads as
        // false.
        return this.version.isEligible(version) && parcel.readByte() == 0x01;
    }

    /**
     * First reads the explicit int length written by writeByteArray, to allocate the array that
     * Parcel.readByteArray fills. An ineligible field gives null rather than an empty array.
     */
    public byte[] readByteArray(Version version) {
        if (this.version.isEligible(version)) {
            final byte[] result = new byte[readInt(version)];
            parcel.readByteArray(result);
            return result;
        }
        return null;
    }

    public double readDouble(Version version) {
        return this.version.isEligible(version) ? parcel.readDouble() : 0.0d;
    }

    public int readInt(Version version) {
        return this.version.isEligible(version) ? parcel.readInt() : 0;
    }

    public long readLong(Version version) {
        return this.version.isEligible(version) ? parcel.readLong() : 0;
    }

    /**
     * Uses this class's loader so that SDK Parcelable or Serializable values stored with
     * writeValue can be instantiated.
     */
    public <T> T readOptional(Version version) {
        return this.version.isEligible(version) ? (T) parcel.readValue(ParcelTool.class.getClassLoader()) : null;
    }

    public <T> T readParcelable(Version version) {
        return this.version.isEligible(version) ? (T) parcel.readParcelable(ParcelTool.class.getClassLoader()) : null;
    }

    public <T> T readSerializable(Version version) {
        return this.version.isEligible(version) ? (T) parcel.readSerializable() : null;
    }

    public String readString(Version version) {
        return this.version.isEligible(version) ? parcel.readString() : null;
    }

    /**
     * An ineligible field gives null, whereas an eligible but empty list gives an empty list.
     */
    public <T> List<T> readTypedList(Version version, Parcelable.Creator<T> creator) {
        List<T> result = null;
        if (this.version.isEligible(version)) {
            result = new ArrayList<>();
            // Appends to the list created just above, so the result holds exactly the parcelled
            // items.
            parcel.readTypedList(result, creator);
        }
        return result;
    }

    public void writeBoolean(Version version, boolean value) {
        if (this.version.isEligible(version)) {
            parcel.writeByte((byte) (value ? 0x01 : 0x00));
        }
    }

    public void writeByteArray(Version version, byte[] value) {
        if (this.version.isEligible(version)) {
            // The length is written ahead of Parcel's own array encoding so the reader can size
            // its buffer. A null value throws NullPointerException here.
            parcel.writeInt(value.length);
            parcel.writeByteArray(value);
        }
    }

    public void writeDouble(Version version, double value) {
        if (this.version.isEligible(version)) {
            parcel.writeDouble(value);
        }
    }

    public void writeInt(Version version, int value) {
        if (this.version.isEligible(version)) {
            parcel.writeInt(value);
        }
    }

    public void writeLong(Version version, long value) {
        if (this.version.isEligible(version)) {
            parcel.writeLong(value);
        }
    }

    public void writeOptional(Version version, Object value) {
        if (this.version.isEligible(version)) {
            parcel.writeValue(value);
        }
    }

    public void writeParcelable(Version version, Parcelable value) {
        if (this.version.isEligible(version)) {
            // Flags 0 means no special write options.
            parcel.writeParcelable(value, 0);
        }
    }

    public void writeSerializable(Version version, Serializable value) {
        if (this.version.isEligible(version)) {
            parcel.writeSerializable(value);
        }
    }

    public void writeString(Version version, String value) {
        if (this.version.isEligible(version)) {
            parcel.writeString(value);
        }
    }

    public <T extends Parcelable> void writeTypedList(Version version, List<T> value) {
        if (this.version.isEligible(version)) {
            parcel.writeTypedList(value);
        }
    }

    /**
     * Same layout as the single-version form: an int length, then the array.
     */
    public byte[] readByteArray(Version min, Version max) {
        if (this.version.isEligible(min, max)) {
            final byte[] result = new byte[readInt(min)];
            parcel.readByteArray(result);
            return result;
        }
        return null;
    }

    /**
     * The range overloads mirror the single-version ones, gated by isEligible(min, max). A field
     * written with a range must be read back with the same range.
     */
    public boolean readBoolean(Version min, Version max) { return this.version.isEligible(min, max) && parcel.readByte() == 0x01; }


    public double readDouble(Version min, Version max) { return this.version.isEligible(min, max) ? parcel.readDouble() : 0.0d; }


    public int readInt(Version min, Version max) { return this.version.isEligible(min, max) ? parcel.readInt() : 0; }


    public long readLong(Version min, Version max)  {return this.version.isEligible(min, max) ? parcel.readLong() : 0; }


    public <T> T readOptional(Version min, Version max) { return this.version.isEligible(min, max) ? (T) parcel.readValue(ParcelTool.class.getClassLoader()) : null; }


    public <T> T readParcelable(Version min, Version max) { return this.version.isEligible(min, max) ? (T) parcel.readParcelable(ParcelTool.class.getClassLoader()) : null; }


    public <T> T readSerializable(Version min, Version max) { return this.version.isEligible(min, max) ? (T) parcel.readSerializable() : null; }


    public String readString(Version min, Version max) { return this.version.isEligible(min, max) ? parcel.readString() : null; }


    public void writeBoolean(Version min, Version max, boolean value) {
        if (this.version.isEligible(min, max)) {
            parcel.writeByte((byte) (value ? 0x01 : 0x00));
        }
    }


    public void writeDouble(Version min, Version max, double value) {
        if (this.version.isEligible(min, max)) {
            parcel.writeDouble(value);
        }
    }


    public void writeInt(Version min, Version max, int value) {
        if (this.version.isEligible(min, max)) {
            parcel.writeInt(value);
        }
    }


    public void writeLong(Version min, Version max, long value) {
        if (this.version.isEligible(min, max)) {
            parcel.writeLong(value);
        }
    }


    public void writeOptional(Version min, Version max, Object value) {
        if (this.version.isEligible(min, max)) {
            parcel.writeValue(value);
        }
    }


    public void writeParcelable(Version min, Version max, Parcelable value) {
        if (this.version.isEligible(min, max)) {
            parcel.writeParcelable(value, 0);
        }
    }


    public void writeSerializable(Version min, Version max, Serializable value) {
        if (this.version.isEligible(min, max)) {
            parcel.writeSerializable(value);
        }
    }


    public void writeString(Version min, Version max, String value) {
        if (this.version.isEligible(min, max)) {
            parcel.writeString(value);
        }
    }


    public <T extends Parcelable> void writeTypedList(Version min, Version max, List<T> value) {
        if (this.version.isEligible(min, max)) {
            parcel.writeTypedList(value);
        }
    }

    /**
     * Like the single-version form: null outside the range, otherwise a fresh list filled through
     * creator.
     */
    public <T> List<T> readTypedList(Version min, Version max, Parcelable.Creator<T> creator) {
        List<T> result = null;
        if (this.version.isEligible(min, max)) {
            result = new ArrayList<>();
            parcel.readTypedList(result, creator);
        }
        return result;
    }

    /**
     * Writes the same length-prefixed layout that readByteArray(min, max) expects.
     */
    public void writeByteArray(Version min, Version max, byte[] value) {
        if (this.version.isEligible(min, max)) {
            parcel.writeInt(value.length);
            parcel.writeByteArray(value);
        }
    }
}
