package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import app.bootstrap.LnvJson;
import app.ipc.SafeParcelCreator;
import app.parcel.SafeParcelableBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Parcelable batch of locations with two flags, written as three numbered fields.
 */
public final class LocationBatch extends SafeParcelableBase
{
    public static final Parcelable.Creator<LocationBatch> CREATOR = new SafeParcelCreator(22);

    public final List locations;

    public final boolean enabled;

    public final boolean persistent;

    public LocationBatch(ArrayList locations, boolean enabled, boolean persistent) {
        this.locations = locations;
        this.enabled = enabled;
        this.persistent = persistent;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        int x = LnvJson.beginObject(20293, parcel);
        // The list is written through an unmodifiable view, so serializing cannot change it.
        LnvJson.writeTypedList(parcel, 1, Collections.unmodifiableList(locations));
        LnvJson.writeHeader(parcel, 2, 4);
        // Booleans travel as ints, true as 1 and false as 0. For example, enabled=true and
        // persistent=false write 1 under field 2 and 0 under field 3.
        parcel.writeInt(enabled ? 1 : 0);
        LnvJson.writeHeader(parcel, 3, 4);
        parcel.writeInt(persistent ? 1 : 0);

        LnvJson.endObject(x, parcel);
    }
}
