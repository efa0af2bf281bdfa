package com.obsatro.telematics.proconnectsdk.commons.parcelable;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

/**
 * A generic wrapper for a result whose payload may be missing or only partially sent.
 */
public class Result extends VersionableParcel {

    /**
     * Held as an untyped Object; getPayload casts to whatever type the caller asks for.
     */
    private final Object payload;

    public final boolean wasAllDataSent;

    /**
     * Constructor.
     *
     * @param version the version of this message
     * @param payload the actual payload being delivered, if available.
     * @param wasAllDataSent boolean to detect if the payload is complete or partial/cached
     */
    public Result(Version version, Object payload, boolean wasAllDataSent) {
        super(version);

        this.payload = payload;
        this.wasAllDataSent = wasAllDataSent;
    }

    /**
     *
     * @param <T> The expected type of payload.
     * @return The payload, or null if not provided/cached/
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public <T> T getPayload() {
        // The cast is unchecked, so a wrong type argument fails only when the caller uses the
        // value, not here.
        return (T) payload;
    }

    @SuppressWarnings("unused")
    @SuppressLint("ParcelClassLoader")
    public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
        @Override
        public Result createFromParcel(Parcel in) {
            return new Result(VersionableParcel.wrap(in));
        }

        @Override
        public Result[] newArray(int size) {
            return new Result[size];
        }
    };

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(ParcelTool out) {
        // Payload may be null, so it is written as optional; the flag follows and must be read
        // second.
        out.writeOptional(Version.from(1, -1), payload);
        out.writeBoolean(Version.from(1, -1), wasAllDataSent);
    }

    private Result(ParcelTool in) {
        super(in.version);
        // Reads mirror writeToParcel: optional payload first, then the completeness flag.
        this.payload = in.readOptional(Version.from(1, -1));
        this.wasAllDataSent = in.readBoolean(Version.from(1, -1));
    }

}
