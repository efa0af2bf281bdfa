package com.obsatro.telematics.proconnectsdk.commons.order.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

/**
 * Request to mark one order as notified.
 *
 * <p>
 * Versionable {@link VersionableParcel} is available since V1_0.
 */
public final class SetOrderNotifiedRequest extends VersionableParcel {

    /**
     * Order ID of the order whose state shall be set.
     */
    public final Long orderId;

    /**
     * Deserialization goes through VersionableParcel.wrap and the private constructor below.
     */
    public static final Parcelable.Creator<SetOrderNotifiedRequest> CREATOR = new Parcelable.Creator<SetOrderNotifiedRequest>() {
        @Override
        public SetOrderNotifiedRequest createFromParcel(Parcel source) {
            return new SetOrderNotifiedRequest(VersionableParcel.wrap(source));
        }

        @Override
        public SetOrderNotifiedRequest[] newArray(int size) {
            return new SetOrderNotifiedRequest[size];
        }
    };

    /**
     * Constructor for SetOrderNotifiedRequest
     *
     * @param orderId  the Order ID of the order whose state shall be set.
     */
    public SetOrderNotifiedRequest(Long orderId) {
        // Requests built locally always carry the current version.
        super(Version.CURRENT);
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        return "SetOrderNotifiedRequest (" +
                "orderId = '" + orderId + "'" +
                ")";
    }

    @Override
    public void writeToParcel(ParcelTool parcel) {
        // orderId is a boxed Long written with writeLong, so it must not be null when the request
        // is written.
        parcel.writeLong(Version.V_1_0, orderId);
    }

    private SetOrderNotifiedRequest(ParcelTool parcel) {
        // The version read from the parcel is passed on to the base class.
        super(parcel.version);
        orderId = parcel.readLong(Version.V_1_0);
    }
}
