/*
 * Parcelable request naming which kind of session token a caller wants. It carries only the type,
 * which writeToParcel writes as its ordinal under V_1_0 and the private constructor called by
 * CREATOR reads back the same way.
 */
package com.obsatro.telematics.proconnectsdk.commons.authentication.parcelable;

import android.os.Parcel;

import com.obsatro.telematics.proconnectsdk.commons.AssertTool;
import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

public final class SessionTokenRequest extends VersionableParcel {

    // Members
    public final SessionTokenType sessionTokenType;

    // Overrides
    @Override
    public String toString() {
        return "SessionTokenRequest " +
                "(sessionTokenType = '" + sessionTokenType + "')";
    }

    @Override
    public void writeToParcel(ParcelTool parcel) {
        parcel.writeInt(Version.V_1_0, sessionTokenType.ordinal());
    }

    // Static
    public static final Creator<SessionTokenRequest> CREATOR = new Creator<SessionTokenRequest>() {
        @Override
        public SessionTokenRequest createFromParcel(Parcel source) {
            return new SessionTokenRequest(wrap(source));
        }

        @Override
        public SessionTokenRequest[] newArray(int size) {
            return new SessionTokenRequest[size];
        }
    };

    // Constructors
    public SessionTokenRequest(SessionTokenType sessionTokenType) {
        // The type passes through AssertTool.notNull before it is stored, since writeToParcel
        // dereferences it with ordinal().
        this.sessionTokenType = AssertTool.notNull(sessionTokenType);
    }

    private SessionTokenRequest(ParcelTool parcel) {
        super(parcel.version);

        // Relies on SessionTokenType keeping the same constant order on both ends, because the
        // ordinal indexes straight into values().
        this.sessionTokenType = SessionTokenType.values()[parcel.readInt(Version.V_1_0)];
    }
}
