package com.obsatro.telematics.proconnectsdk.commons.order.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

/**
 * Encapsulation of the data which is delivered when an order is updated remotely or locally.
 *
 * <p>
 * Versionable {@link VersionableParcel} is available since V1_0.
 */
public final class OrderUpdated extends VersionableParcel {

    /**
     * The updated order.
     */
    public final Order order;

    /**
     * True if the order was updated remotely, false if it was updated locally.
     */
    public final boolean updatedRemotely;

    /**
     * Deserialization goes through VersionableParcel.wrap and the private constructor below.
     */
    public static final Parcelable.Creator<OrderUpdated> CREATOR = new Parcelable.Creator<OrderUpdated>() {
        @Override
        public OrderUpdated createFromParcel(Parcel source) {
            return new OrderUpdated(VersionableParcel.wrap(source));
        }

        @Override
        public OrderUpdated[] newArray(int size) {
            return new OrderUpdated[size];
        }
    };

    /**
     * Creates the update notification.
     *
     * @param version        the version of the object.
     * @param order          order object.
     * @param updatedRemotely true if updated remotely, false otherwise.
     */
    public OrderUpdated(Version version, Order order, boolean updatedRemotely) {

        super(version);
        this.updatedRemotely = updatedRemotely;
        this.order = order;
    }

    @Override
    public String toString() {
        return "OrderUpdated (" +
                "updatedRemotely = '" + updatedRemotely + "', " +
                "order = '" + order + "'" +
                ")";
    }

    @Override
    public void writeToParcel(ParcelTool parcel) {
        // The order is written before the flag; the private constructor reads them in this same
        // order.
        parcel.writeParcelable(Version.V_1_0, order);
        parcel.writeBoolean(Version.V_1_0, updatedRemotely);
    }

    /**
     * Fields are read in the order writeToParcel writes them.
     */
    private OrderUpdated(ParcelTool parcel) {
        super(parcel.version);
        order = parcel.readParcelable(Version.V_1_0);
        updatedRemotely = parcel.readBoolean(Version.V_1_0);
    }
}
