/*
 * Parcelable notice that one order was deleted. It carries the order id and a deletedRemotely
 * flag, and its wire form is the id long followed by the boolean, both under Version.V_1_0.
 */
package com.obsatro.telematics.proconnectsdk.commons.order.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

public final class OrderDeleted extends VersionableParcel
{
    public static final Parcelable.Creator<OrderDeleted> CREATOR = new Parcelable.Creator<OrderDeleted>()
    {
        @Override
        public OrderDeleted createFromParcel(Parcel in)
        {
            return new OrderDeleted(wrap(in));
        }

        @Override
        public OrderDeleted[] newArray(int size)
        {
            return new OrderDeleted[size];
        }
    };

    /**
     * This is the only non-final field, so it can be changed after construction.
     */
    public boolean deletedRemotely;
    public final long orderId;

    @Override
    public void writeToParcel(ParcelTool dest)
    {
        // The id is written before the flag, and the Parcel constructor reads them in that same
        // order.
        dest.writeLong(Version.V_1_0, orderId);
        dest.writeBoolean(Version.V_1_0, deletedRemotely);
    }

    private OrderDeleted(ParcelTool src)
    {
        orderId = src.readLong(Version.V_1_0);
        deletedRemotely = src.readBoolean(Version.V_1_0);
    }

    @Override
    public String toString()
    {
        return "OrderDeleted (deletedRemotely = '" + deletedRemotely + "', orderId = '" + orderId + "')";
    }

    /**
     * Builds the notice with an explicit version before it is sent.
     */
    public OrderDeleted(Version version, long orderId, boolean deletedRemotely){
        super(version);
        this.deletedRemotely = deletedRemotely;
        this.orderId = orderId;
    }
}
