/*
 * Parcelable request for one order by its id. The single long is written and read under
 * Version.from(1, -1), and the public constructor stamps Version.CURRENT.
 */
package com.obsatro.telematics.proconnectsdk.commons.order.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

public final class OrderRequest extends VersionableParcel
{
    public static final Parcelable.Creator<OrderRequest> CREATOR = new Parcelable.Creator<OrderRequest>()
    {
        @Override
        public OrderRequest createFromParcel(Parcel in)
        {
            return new OrderRequest(wrap(in));
        }

        @Override
        public OrderRequest[] newArray(int size)
        {
            return new OrderRequest[size];
        }
    };

    public final long orderId;

    @Override
    public void writeToParcel(ParcelTool dest)
    {
        dest.writeLong(Version.from(1, -1), orderId);
    }

    private OrderRequest(ParcelTool src)
    {
        super(src.version);
        // This version argument and the one in writeToParcel are kept identical, since together
        // they describe one wire layout.
        orderId = src.readLong(Version.from(1, -1));
    }

    public OrderRequest(long orderId)
    {
        // Locally created requests carry Version.CURRENT, while received ones keep the sender's
        // version taken from the wrapped parcel.
        super(Version.CURRENT);
        this.orderId = orderId;
    }

    @Override
    public String toString()
    {
        return "OrderRequest (orderId = '" + orderId + "')";
    }
}
