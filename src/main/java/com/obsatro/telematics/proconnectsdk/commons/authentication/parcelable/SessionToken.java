/*
 * Immutable session-token value that crosses process boundaries as a versioned parcel. The public
 * constructor builds it directly, writeToParcel flattens its four fields through ParcelTool, and
 * CREATOR rebuilds it through the private constructor from a wrapped Parcel. The write and read
 * sides form one contract, so field order and the version passed for each field must stay the same
 * in both.
 */
package com.obsatro.telematics.proconnectsdk.commons.authentication.parcelable;

import android.os.Parcel;

import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

import java.util.Date;

public final class SessionToken extends VersionableParcel {

    // Members
    public final String              sessionToken;
    public final String              objectUid;
    public final SessionTokenType    sessionTokenType;
    public final long                sessionTokenExpiryTime;

    // Overrides
    @Override
    public String toString() {
        return "SessionToken " +
                "(sessionToken = '" + sessionToken + "', " +
                "sessionTokenType = '" + sessionTokenType + "', " +
                "objectUid = '" + objectUid + "', " +
                "sessionTokenExpiryTime = '" + new Date(sessionTokenExpiryTime) + ")";
    }

    @Override
    public void writeToParcel(ParcelTool parcel) {
        parcel.writeString(Version.V_1_0, this.sessionToken);
        parcel.writeString(Version.V_1_0, this.objectUid);
        // The enum travels as its ordinal, so reordering or inserting SessionTokenType constants
        // changes what existing parcels mean. sessionTokenType must be non-null here, or ordinal()
        // throws.
        parcel.writeInt(Version.V_1_0, this.sessionTokenType.ordinal());
        parcel.writeLong(Version.V_1_0, this.sessionTokenExpiryTime);
    }

    // Static
    public static final Creator<SessionToken> CREATOR = new Creator<SessionToken>() {
        @Override
        public SessionToken createFromParcel(Parcel source) {
            return new SessionToken(wrap(source));
        }

        @Override
        public SessionToken[] newArray(int size) {
            return new SessionToken[size];
        }
    };

    // Constructors
    public SessionToken(Version version, String sessionToken, String objectUid, SessionTokenType sessionTokenType, long sessionTokenExpiryTime) {
        super(version);

        this.sessionToken = sessionToken;
        this.objectUid = objectUid;
        this.sessionTokenType = sessionTokenType;
        this.sessionTokenExpiryTime = sessionTokenExpiryTime;
    }

    private SessionToken(ParcelTool parcel) {
        super(parcel.version);

        this.sessionToken = parcel.readString(Version.V_1_0);
        this.objectUid = parcel.readString(Version.V_1_0);
        // Reads mirror the writes in the same order. The ordinal is used directly as an index into
        // values(), so a value equal to values().length or larger throws
        // ArrayIndexOutOfBoundsException.
        this.sessionTokenType = SessionTokenType.values()[parcel.readInt(Version.V_1_0)];
        this.sessionTokenExpiryTime = parcel.readLong(Version.V_1_0);
    }
}
