/*
 * Mutable parcelable user record with no constructor of its own. Its public fields stay null until
 * assigned, and writeToParcel emits whatever they hold as strings under ids 1 and 2, typed lists
 * under 3 and 4, and a parcelable under 5.
 */
package auth.session;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import account.AbstractParcelable;
import creator.ParcelableConfig;
import serialization.ParcelWriter;

public final class UserData extends AbstractParcelable {
    public static final Parcelable.Creator<UserData> CREATOR = new ParcelableConfig(23);

    public String id;
    public String name;
    public List accounts;
    public List linkedAccounts;
    public ProviderResponse credential;

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int beginObjectHeader = ParcelWriter.beginObjectHeader(20293, out);
        ParcelWriter.writeString(out, 1, this.id);
        ParcelWriter.writeString(out, 2, this.name);
        ParcelWriter.writeTypedList(out, 3, this.accounts);
        ParcelWriter.writeTypedList(out, 4, this.linkedAccounts);
        ParcelWriter.writeParcelable(out, 5, this.credential, flags);
        ParcelWriter.finishObjectHeader(beginObjectHeader, out);
    }


}
