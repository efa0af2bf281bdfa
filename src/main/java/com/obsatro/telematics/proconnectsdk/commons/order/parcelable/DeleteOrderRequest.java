/*
 * Parcelable request naming one order to delete by its id. The wire form is a single long, written
 * and read under Version.V_1_0, so writeToParcel and the Parcel constructor must stay in step.
 */
package com.obsatro.telematics.proconnectsdk.commons.order.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

public final class DeleteOrderRequest extends VersionableParcel
{
    public static final Parcelable.Creator<DeleteOrderRequest> CREATOR = new Parcelable.Creator<DeleteOrderRequest>()
    {
        @Override
        public DeleteOrderRequest createFromParcel(Parcel parcel)
        {
            // wrap turns the raw Parcel into a ParcelTool holding the sender's version, which the
            // private constructor hands to super.
            return new DeleteOrderRequest(VersionableParcel.wrap(parcel));
        }

        @Override
        public DeleteOrderRequest[] newArray(int size)
        {
            return new DeleteOrderRequest[size];
        }
    };

    public final long orderId;

    @Override
    public void writeToParcel(ParcelTool dest)
    {
        dest.writeLong(Version.V_1_0, orderId);
    }

    private DeleteOrderRequest(ParcelTool src)
    {
        super(src.version);
        orderId = src.readLong(Version.V_1_0);
    }

    public DeleteOrderRequest(long orderId)
    {
        this.orderId = orderId;
    }

    @Override
    public String toString()
    {
        return "DeleteOrderRequest (orderId = '" + orderId + "')";
    }
}
