package com.obsatro.telematics.proconnectsdk.commons.parcelable;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.obsatro.telematics.proconnectsdk.commons.AssertTool;
import com.obsatro.telematics.proconnectsdk.commons.ErrorCode;
import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

/**
 * Meaningful information providing insight into why an operation failed.
 */
public class ErrorInfo extends VersionableParcel {

    public final int errorCode;

    public final String errorCodeName;

    public final String errorDescription;

    /**
     * Constructor.
     *
     * @param verion     the version of this message
     * @param errorCode  The numerical error code.
     * @param errorCodeName  The name of the numerical error code.
     * @param errorDescription  more explanation of this error
     */
    public ErrorInfo(@NonNull Version verion, int errorCode, @NonNull String errorCodeName, String errorDescription) {
        // The version passed in is recorded by the base class; the convenience constructors below
        // pass Version.CURRENT.
        super(verion);

        // errorCode is a primitive int, so this check cannot fail; only the name check can reject
        // input.
        this.errorCode = AssertTool.notNull(errorCode);
        this.errorCodeName = AssertTool.notNull(errorCodeName);
        //errorDescription is optional/nullable
        this.errorDescription = errorDescription;
    }

    public ErrorInfo(@NonNull Version verion, int errorCode, @NonNull String errorCodeName) {
        this(verion, errorCode, errorCodeName, null);
    }

    public ErrorInfo(int errorCode, @NonNull String errorCodeName, String errorDescription) {
        this(Version.CURRENT, errorCode, errorCodeName, errorDescription);
    }

    public ErrorInfo(int errorCode, @NonNull String errorCodeName) {
        this(Version.CURRENT, errorCode, errorCodeName, null);
    }

    /**
     * Public factory method to instantiate an error data structure from a
     * meaningful {@link ErrorCode}.
     *
     * @param errorCode   The error code that identifies the error.
     * @return The error info; UNKNOWN is used when no error code is given.
     */
    @NonNull
    public static ErrorInfo from(ErrorCode errorCode) {
        // A null code falls back to UNKNOWN instead of failing, so callers always get a usable
        // ErrorInfo.
        if (errorCode != null) {
            return new ErrorInfo(errorCode.errorCode, errorCode.name());
        } else {
            return new ErrorInfo(ErrorCode.UNKNOWN.errorCode, ErrorCode.UNKNOWN.name());
        }
    }

    /**
     * Public factory method to instantiate an error data structure from a
     * meaningful {@link ErrorCode} along with textual description.
     *
     * @param errorCode   The error code that identifies the error.
     * @return The error info; UNKNOWN is used when no error code is given.
     */
    @NonNull
    public static ErrorInfo from(ErrorCode errorCode, String errorDescription) {
        // Same UNKNOWN fallback as the single-argument factory; the description is kept even when
        // the code is null.
        if (errorCode != null) {
            return new ErrorInfo(errorCode.errorCode, errorCode.name(), errorDescription);
        } else {
            return new ErrorInfo(ErrorCode.UNKNOWN.errorCode, ErrorCode.UNKNOWN.name(), errorDescription);
        }
    }

    @SuppressWarnings("unused")
    @SuppressLint("ParcelClassLoader")
    public static final Parcelable.Creator<ErrorInfo> CREATOR = new Parcelable.Creator<ErrorInfo>() {
        @Override
        public ErrorInfo createFromParcel(Parcel in) {
            return new ErrorInfo(wrap(in));
        }

        @Override
        public ErrorInfo[] newArray(int size) {
            return new ErrorInfo[size];
        }
    };

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();

        result.append(this.getClass().getSimpleName());
        result.append(" (");
        result.append("errorCode = '").append(errorCode).append("', ");
        result.append("errorCodeName = '").append(errorCodeName).append("', ");
        result.append("errorDescription = '").append(errorDescription).append("')");

        return result.toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(ParcelTool out) {
        // Code and name are written as required values, but the description goes through
        // writeOptional because it may be null.
        out.writeInt(Version.from(1, -1), errorCode);
        out.writeString(Version.from(1, -1), errorCodeName);
        out.writeOptional(Version.from(1, -1), errorDescription);
    }

    private ErrorInfo(ParcelTool in) {
        super(in.version);

        // Reads must follow the write order: code, name, then the optional description.
        this.errorCode = in.readInt(Version.from(1, -1));
        this.errorCodeName = in.readString(Version.from(1, -1));
        // readOptional returns an Object, so the cast assumes the matching writer stored a String
        // or null.
        this.errorDescription = (String) in.readOptional(Version.from(1, -1));
    }

}
