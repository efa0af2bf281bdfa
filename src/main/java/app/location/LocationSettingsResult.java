package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.q_2;

import app.bootstrap.LnvJson;
import app.ipc.SafeParcelCreator;
import app.parcel.SafeParcelableBase;

/**
 * Result object that pairs a call Status with a LocationSettingsStates snapshot. getStatus meets
 * the q_2 contract by returning the stored status, and writeToParcel writes both objects as fields
 * 1 and 2.
 */
public final class LocationSettingsResult extends SafeParcelableBase implements q_2
{
    public static final Parcelable.Creator<LocationSettingsResult> CREATOR = new SafeParcelCreator(23);

    public final Status status;

    public final LocationSettingsStates settingsStates;

    public LocationSettingsResult(Status status, LocationSettingsStates settingsStates) {
        this.status = status;
        this.settingsStates = settingsStates;
    }

    @Override
    public final Status getStatus() {
        return status;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        int x = LnvJson.beginObject(20293, parcel);
        // The flags argument i is passed on to each nested write, so both objects are written with
        // the same flags.
        LnvJson.writeParcelable(parcel, 1, status, i);
        LnvJson.writeParcelable(parcel, 2, settingsStates, i);
        LnvJson.endObject(x, parcel);
    }
}
