/*
 * Parcelable route status for one order: its id, an optional distance to the destination, an
 * optional estimated arrival time and a navigation state. writeToParcel and the Parcel constructor
 * list the four fields in the same order, all under Version.V_1_0. Every field is final, so each
 * instance is filled once through one of the two constructors.
 */
package com.obsatro.telematics.proconnectsdk.commons.order.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.DateTool;
import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

public final class OrderRouteInfo extends VersionableParcel
{
    public static final Parcelable.Creator<OrderRouteInfo> CREATOR = new Parcelable.Creator<OrderRouteInfo>()
    {
        @Override
        public OrderRouteInfo createFromParcel(Parcel parcel)
        {
            return new OrderRouteInfo(wrap(parcel));
        }

        @Override
        public OrderRouteInfo[] newArray(int size)
        {
            return new OrderRouteInfo[size];
        }
    };

    public final long orderId;
    /**
     * Boxed so that writeOptional and readOptional can carry an absent value as null.
     */
    public final Long destinationDistance;
    public final Long estimatedArrival;
    public final OrderNavigationState orderNavigationState;

    @Override
    public void writeToParcel(ParcelTool dest)
    {
        dest.writeLong(Version.V_1_0, orderId);
        dest.writeOptional(Version.V_1_0, destinationDistance);
        dest.writeOptional(Version.V_1_0, estimatedArrival);
        dest.writeParcelable(Version.V_1_0, orderNavigationState);
    }

    private OrderRouteInfo(ParcelTool src)
    {
        // Keeps the sender's version on received objects.
        super(src.version);
        this.orderId = src.readLong(Version.V_1_0);
        this.destinationDistance = src.readOptional(Version.V_1_0);
        this.estimatedArrival = src.readOptional(Version.V_1_0);
        this.orderNavigationState = src.readParcelable(Version.V_1_0);
    }

    public OrderRouteInfo(Version version, long orderId, Long destinationDistance, Long estimatedArrival,
                          OrderNavigationState orderNavigationState){
        super(version);
        this.orderId = orderId;
        this.destinationDistance = destinationDistance;
        this.estimatedArrival = estimatedArrival;
        this.orderNavigationState = orderNavigationState;
    }

    @Override
    public String toString()
    {
        // estimatedArrival is shown as a readable date through DateTool, while destinationDistance
        // is printed as its raw number.
        return "OrderRouteInfo ("
                + "orderId = '" + orderId
                + "', destinationDistance = '" + destinationDistance
                + "', estimatedArrival = '" + DateTool.nullSafeMapToReadableDate(estimatedArrival)
                + "', orderNavigationState = '" + orderNavigationState
                + "')";
    }
}
