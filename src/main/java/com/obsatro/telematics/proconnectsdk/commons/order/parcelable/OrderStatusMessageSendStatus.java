package com.obsatro.telematics.proconnectsdk.commons.order.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

/**
 * This parcelable provides information about a status message that has been sent for an order.
 *
 */
public final class OrderStatusMessageSendStatus extends VersionableParcel {

    /**
     * Order Id the status message has been sent for.
     */
    public final long orderId;

    /**
     * Status message Id the status message has been sent with.
     */
    public final long statusId;

    /**
     * Deserialization goes through VersionableParcel.wrap and the private constructor below.
     */
    public static final Parcelable.Creator<OrderStatusMessageSendStatus> CREATOR = new Parcelable.Creator<OrderStatusMessageSendStatus>() {
        @Override
        public OrderStatusMessageSendStatus createFromParcel(Parcel source) {
            return new OrderStatusMessageSendStatus(VersionableParcel.wrap(source));
        }

        @Override
        public OrderStatusMessageSendStatus[] newArray(int size) {
            return new OrderStatusMessageSendStatus[size];
        }
    };

    /**
     * Creates the send status.
     *
     * @param version     the version of the object.
     * @param orderId  The order ID of the order for which a status message is sent.
     * @param statusId The applied status code.
     */
    public OrderStatusMessageSendStatus(Version version, long orderId, long statusId) {

        super(version);
        this.orderId = orderId;
        this.statusId = statusId;
    }

    @Override
    public String toString() {
        return "OrderStatusMessageSendStatus (" +
                "orderId = '" + orderId + "', " +
                "statusId = '" + statusId + "'" +
                ")";
    }

    @Override
    public void writeToParcel(ParcelTool parcel) {
        // Order id first, then status id; both are plain longs and the reader expects this exact
        // order.
        parcel.writeLong(Version.V_1_0, orderId);
        parcel.writeLong(Version.V_1_0, statusId);

    }

    private OrderStatusMessageSendStatus(ParcelTool parcel) {
        // The version read from the parcel is passed on to the base class.
        super(parcel.version);
        // The read order must match writeToParcel, because both values are longs and a swap would
        // go unnoticed.
        orderId = parcel.readLong(Version.V_1_0);
        statusId = parcel.readLong(Version.V_1_0);
    }
}
