/*
 * Parcelable value that pairs a list of items with an int count, with equality based on both
 * fields and serialization into numbered fields.
 */
package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import app.bootstrap.LnvJson;
import app.camera.CameraLogger;
import app.ipc.SafeParcelCreator;
import app.parcel.SafeParcelableBase;
import app.util.ObjectUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ClientRequestList extends SafeParcelableBase
{
    public static final Parcelable.Creator<ClientRequestList> CREATOR = new SafeParcelCreator(27);

    public final List items;

    public final int count;

    public ClientRequestList(int count, ArrayList items) {
        this.items = items;
        this.count = count;
    }

    @Override
    public final boolean equals(Object other)
    {
        if (this == other)
            return true;

        if (!(other instanceof ClientRequestList))
            return false;

        ClientRequestList that = (ClientRequestList)other;

        // Both fields must match, so two instances with equal lists but different counts are not
        // equal; ObjectUtils.equal handles the list comparison.
        return ObjectUtils.equal(items, that.items) && count == that.count;
    }

    @Override
    public final int hashCode()
    {
        // Hashes the same two fields that equals compares, so equal instances get equal hash
        // codes.
        return Arrays.hashCode(new Object[] { items, count });
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        CameraLogger.checkNotNull(parcel);
        // beginObject returns a marker that endObject needs to close the object, so every field
        // write must fall between the two calls.
        int x = LnvJson.beginObject(20293, parcel);
        LnvJson.writeTypedList(parcel, 1, items);
        // The header is followed by exactly one int, so this header and the writeInt after it must
        // stay together.
        LnvJson.writeHeader(parcel, 2, 4);
        parcel.writeInt(count);

        LnvJson.endObject(x, parcel);
    }
}
