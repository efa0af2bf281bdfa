/*
 * Parcelable pair of lists, written as typed lists under field ids 1 and 2.
 */
package auth.session;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import creator.ParcelableConfig;
import parcel.ResultBase;
import serialization.ParcelWriter;

public final class LinkedAccounts extends ResultBase {
    public static final Parcelable.Creator<LinkedAccounts> CREATOR = new ParcelableConfig(24);

    public final List accounts;
    public final List ids;

    public LinkedAccounts(ArrayList accounts, ArrayList ids) {
        // Null arguments become empty lists, so neither field is ever null and writeToParcel
        // always has a list to write; non-null lists are kept as given.
        this.accounts = accounts == null ? new ArrayList() : accounts;
        this.ids = ids == null ? new ArrayList() : ids;
    }


    @Override
    public void writeToParcel(Parcel out, int flags) {
        int beginObjectHeader = ParcelWriter.beginObjectHeader(20293, out);
        ParcelWriter.writeTypedList(out, 1, this.accounts);
        ParcelWriter.writeTypedList(out, 2, this.ids);
        ParcelWriter.finishObjectHeader(beginObjectHeader, out);
    }


}
