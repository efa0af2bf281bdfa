/*
 * Parcelable token response holding provider and MFA lists, user data, an ID token and two
 * optional parcelables, written in declaration order as fields 1 to 6.
 */
package auth.session;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import account.AbstractParcelable;
import account.AdditionalInfo;
import creator.ParcelableConfig;
import serialization.ParcelWriter;
import util.CameraLogger;

public final class TokenResponse extends AbstractParcelable {
    public static final Parcelable.Creator<TokenResponse> CREATOR = new ParcelableConfig(22);

    public final List providers;
    public final UserData userData;
    public final String idToken;
    public final AdditionalInfo tokenResponse;
  public final ProviderResponse credential;
  public final List mfaInfo;

  /**
   * providers, userData and mfaInfo must be non-null or a NullPointerException with the message
   * null reference is thrown; idToken goes through CameraLogger.checkNotNull; tokenResponse and
   * credential may be null.
   */
  public TokenResponse(ArrayList providers, UserData userData, String idToken, AdditionalInfo tokenResponse,
      ProviderResponse credential, ArrayList mfaInfo) {
    // Each check runs right before its assignment, so a null providers fails before any later
    // argument is examined, and a null mfaInfo is only reported once the earlier arguments pass.
    if (providers == null) {
      throw new NullPointerException("null reference");
    }
    this.providers = providers;
    if (userData == null) {
      throw new NullPointerException("null reference");
    }
    this.userData = userData;
    CameraLogger.checkNotNull(idToken);
    this.idToken = idToken;
    this.tokenResponse = tokenResponse;
    this.credential = credential;
    if (mfaInfo == null) {
      throw new NullPointerException("null reference");
    }
    this.mfaInfo = mfaInfo;
  }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int beginObjectHeader = ParcelWriter.beginObjectHeader(20293, out);
        ParcelWriter.writeTypedList(out, 1, this.providers);
        ParcelWriter.writeParcelable(out, 2, this.userData, flags);
        ParcelWriter.writeString(out, 3, this.idToken);
        ParcelWriter.writeParcelable(out, 4, this.tokenResponse, flags);
        ParcelWriter.writeParcelable(out, 5, this.credential, flags);
        ParcelWriter.writeTypedList(out, 6, this.mfaInfo);
        ParcelWriter.finishObjectHeader(beginObjectHeader, out);
    }


}
