/*
 * Parcelable request for the route info of one order, identified by its id. Its wire form is a
 * single long under Version.V_1_0, shared by writeToParcel and the Parcel constructor.
 */
package com.obsatro.telematics.proconnectsdk.commons.order.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

public final class OrderRouteInfoRequest extends VersionableParcel
{
    public static final Parcelable.Creator<OrderRouteInfoRequest> CREATOR = new Parcelable.Creator<OrderRouteInfoRequest>()
    {
        @Override
        public OrderRouteInfoRequest createFromParcel(Parcel parcel)
        {
            return new OrderRouteInfoRequest(wrap(parcel));
        }

        @Override
        public OrderRouteInfoRequest[] newArray(int size)
        {
            return new OrderRouteInfoRequest[size];
        }
    };

    public final long orderId;

    @Override
    public void writeToParcel(ParcelTool dest)
    {
        dest.writeLong(Version.V_1_0, orderId);
    }

    private OrderRouteInfoRequest(ParcelTool src)
    {
        // Received requests keep the version read from the parcel, while requests built with the
        // public constructor carry Version.CURRENT.
        super(src.version);
        orderId = src.readLong(Version.V_1_0);
    }

    public OrderRouteInfoRequest(long orderId)
    {
        super(Version.CURRENT);
        this.orderId = orderId;
    }

    @Override
    public String toString()
    {
        return "OrderRouteInfoRequest (orderId = '" + orderId + "')";
    }
}
