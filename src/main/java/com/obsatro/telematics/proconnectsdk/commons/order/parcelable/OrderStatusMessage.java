package com.obsatro.telematics.proconnectsdk.commons.order.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

/**
 * This parcelable provides information about an order status message.
 *
 * <p>
 * Versionable {@link VersionableParcel} is available since V1_0.
 */
public final class OrderStatusMessage extends VersionableParcel {

    /**
     * ID of the status message.
     */
    public final long id;

    /**
     * Optional text of the status message.
     */
    public final String text;

    /**
     * Deserialization goes through VersionableParcel.wrap and the private constructor below.
     */
    public static final Parcelable.Creator<OrderStatusMessage> CREATOR = new Parcelable.Creator<OrderStatusMessage>() {
        @Override
        public OrderStatusMessage createFromParcel(Parcel source) {
            return new OrderStatusMessage(VersionableParcel.wrap(source));
        }

        @Override
        public OrderStatusMessage[] newArray(int size) {
            return new OrderStatusMessage[size];
        }
    };

    /**
     * Creates the status message.
     *
     * @param version the version of the object.
     * @param id      Id of the status message.
     * @param text    Text of the status message.
     */
    public OrderStatusMessage(Version version, long id, String text) {

        super(version);
        this.id = id;
        this.text = text;
    }

    @Override
    public String toString() {
        return "OrderStatusMessage (" +
                "id = '" + id + "', " +
                "text = '" + text + "'" +
                ")";
    }

    @Override
    public void writeToParcel(ParcelTool parcel) {
        // Id comes first, then the optional text; the private constructor reads them in this
        // order.
        parcel.writeLong(Version.V_1_0, id);
        // Written as optional so a null text survives the round trip.
        parcel.writeOptional(Version.V_1_0, text);
    }

    private OrderStatusMessage(ParcelTool parcel) {
        // The version read from the parcel is passed on to the base class.
        super(parcel.version);
        id = parcel.readLong(Version.V_1_0);
        // readOptional returns a general value, so it is cast back to String.
        text = (String) parcel.readOptional(Version.V_1_0);
    }
}
