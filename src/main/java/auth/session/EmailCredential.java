/*
 * Parcelable holder for an email, a password and a new-account flag; writeToParcel emits them as
 * fields 1 to 3 inside an object header.
 */
package auth.session;

import android.os.Parcel;
import android.os.Parcelable;

import creator.ParcelableConfig;
import parcel.ParcelableData;
import serialization.ParcelWriter;
import util.CameraLogger;

public final class EmailCredential implements ParcelableData {

    public static final Parcelable.Creator<EmailCredential> CREATOR = new ParcelableConfig(25);
    
    public final String email;
    public final String password;
    public final boolean isNewAccount;

    public EmailCredential(String email, String password, boolean isNewAccount) {
      CameraLogger.checkNotNull(email);
       CameraLogger.checkNotNull(password);
        this.email = email;
        this.password = password;
       LineSequence.checkNotEmpty(password);
      this.isNewAccount = isNewAccount;
    }
 /**
  * Builds a credential with only the flag; email and password stay null and are passed as null to
  * the string writes in writeToParcel.
  */
 public EmailCredential(boolean isNewAccount) {
    this.isNewAccount = isNewAccount;
    this.password = null;
    this.email = null;
  }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int beginObjectHeader = ParcelWriter.beginObjectHeader(20293, out);
        ParcelWriter.writeString(out, 1, this.email);
        ParcelWriter.writeString(out, 2, this.password);
        // The boolean goes into the parcel as an int after its own field header, 1 for true and 0
        // for false.
        ParcelWriter.writeHeader(out, 3, 4);
        out.writeInt(this.isNewAccount ? 1 : 0);
        ParcelWriter.finishObjectHeader(beginObjectHeader, out);
    }


}
