/*
 * Parcelable sign-in result built from a ProviderResponse. It keeps the response, derives an
 * EmailCredential from the response's provider entries and copies its additional info, then writes
 * all three as fields 1 to 3.
 */
package auth.session;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

import account.AdditionalInfo;
import account.ParcelableCredential;
import creator.ParcelableConfig;
import serialization.ParcelWriter;

public final class SignInResult implements ParcelableCredential {
    public static final Parcelable.Creator<SignInResult> CREATOR = new ParcelableConfig(26);

    public EmailCredential credential;
    public AdditionalInfo userInfo;
   public ProviderResponse response;

  public SignInResult(ProviderResponse response) {
    if (response == null) {
      throw new NullPointerException("null reference");
    }
    this.response = response;
    List providerInfos = response.providerInfos;
    credential = null;
    // Every entry is scanned without breaking, so the last entry with a non-empty password
    // supplies the email and password; if no entry has one, a flag-only credential is used.
    for (int i = 0; i < providerInfos.size(); i++) {
      if (!TextUtils.isEmpty(((ProviderInfo)providerInfos.get(i)).password)) {
        credential = new EmailCredential(
            ((ProviderInfo) providerInfos.get(i)).email, ((ProviderInfo) providerInfos.get(i)).password,
            response.isNewAccount);
      }
    }
    if (credential == null) {
      credential = new EmailCredential(response.isNewAccount);
    }
    userInfo = response.additionalInfo;
  }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int beginObjectHeader = ParcelWriter.beginObjectHeader(20293, out);
        ParcelWriter.writeParcelable(out, 1, response, flags);
        ParcelWriter.writeParcelable(out, 2, credential, flags);
        ParcelWriter.writeParcelable(out, 3, userInfo, flags);
        ParcelWriter.finishObjectHeader(beginObjectHeader, out);
    }

    /**
     * The no-argument form leaves response, credential and userInfo null.
     */
    public SignInResult() {}
}
