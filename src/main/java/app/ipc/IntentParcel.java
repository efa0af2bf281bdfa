/*
 * Wraps an Intent as a Parcelable whose writeToParcel stores the intent as field 1 inside a
 * header.
 */
package app.ipc;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import app.bootstrap.LnvJson;
import app.parcel.ParcelableBase;

public final class IntentParcel extends ParcelableBase {
    public static final Parcelable.Creator<IntentParcel> CREATOR =
            new android.support.v4.media.a_2(29);
    public final Intent intent;

    public IntentParcel(Intent intent) {
        this.intent = intent;
    }

    @Override // ParcelableBase
    public final void writeToParcel(Parcel parcel, int i) {
        int header = LnvJson.beginHeader(20293, parcel);
        LnvJson.writeParcelable(parcel, 1, this.intent, i);
        // finishHeader needs the position beginHeader returned, so these calls must stay paired
        // around the fields.
        LnvJson.finishHeader(header, parcel);
    }
}
