package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import app.bootstrap.LnvJson;
import app.ipc.SafeParcelCreator;
import app.parcel.SafeParcelableBase;

/**
 * Parcelable snapshot of six boolean flags about location and provider availability, written in
 * constructor order as fields 1 through 6.
 */
public final class LocationSettingsStates extends SafeParcelableBase
{
    public static final Parcelable.Creator<LocationSettingsStates> CREATOR = new SafeParcelCreator(24);

    public final boolean locationEnabled;

    public final boolean networkProviderEnabled;

    public final boolean gpsProviderEnabled;

    public final boolean passiveProviderEnabled;

    public final boolean bleAvailable;

    public final boolean locationUsable;

    /**
     * Argument order matches field numbering: the first parameter becomes field 1 and the last
     * becomes field 6, so swapping two arguments swaps two values in the parcel without any error.
     */
    public LocationSettingsStates(
        boolean locationEnabled, boolean networkProviderEnabled,
        boolean gpsProviderEnabled, boolean passiveProviderEnabled,
        boolean bleAvailable, boolean locationUsable)
    {
        this.locationEnabled = locationEnabled;
        this.networkProviderEnabled = networkProviderEnabled;
        this.gpsProviderEnabled = gpsProviderEnabled;
        this.passiveProviderEnabled = passiveProviderEnabled;
        this.bleAvailable = bleAvailable;
        this.locationUsable = locationUsable;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        // Each flag follows the same pattern, a header for its field number and then one int, 1
        // for true and 0 for false. For example, passive provider enabled and everything else off
        // writes 0, 0, 0, 1, 0, 0.
        int x = LnvJson.beginObject(20293, parcel);

        LnvJson.writeHeader(parcel, 1, 4);
        parcel.writeInt(locationEnabled ? 1 : 0);

        LnvJson.writeHeader(parcel, 2, 4);
        parcel.writeInt(networkProviderEnabled ? 1 : 0);

        LnvJson.writeHeader(parcel, 3, 4);
        parcel.writeInt(gpsProviderEnabled ? 1 : 0);

        LnvJson.writeHeader(parcel, 4, 4);
        parcel.writeInt(passiveProviderEnabled ? 1 : 0);

        LnvJson.writeHeader(parcel, 5, 4);
        parcel.writeInt(bleAvailable ? 1 : 0);

        LnvJson.writeHeader(parcel, 6, 4);
        parcel.writeInt(locationUsable ? 1 : 0);

        // Must receive the marker returned by beginObject above.
        LnvJson.endObject(x, parcel);
    }
}
