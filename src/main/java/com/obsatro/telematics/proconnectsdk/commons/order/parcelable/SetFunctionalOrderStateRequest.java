package com.obsatro.telematics.proconnectsdk.commons.order.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.AssertTool;
import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

/**
 * Request to change the functional state of an order.
 *
 * <p>
 * Versionable {@link VersionableParcel} is available since V1_0.
 */
public final class SetFunctionalOrderStateRequest extends VersionableParcel {

    /**
     * Order ID of the order whose state shall be set.
     */
    public final long orderId;

    /**
     * The functional state to be set.
     */

    public final FunctionalOrderState functionalOrderState;

    /**
     * Deserialization goes through VersionableParcel.wrap and the private constructor below.
     */
    public static final Parcelable.Creator<SetFunctionalOrderStateRequest> CREATOR = new Parcelable.Creator<SetFunctionalOrderStateRequest>() {
        @Override
        public SetFunctionalOrderStateRequest createFromParcel(Parcel source) {
            return new SetFunctionalOrderStateRequest(VersionableParcel.wrap(source));
        }

        @Override
        public SetFunctionalOrderStateRequest[] newArray(int size) {
            return new SetFunctionalOrderStateRequest[size];
        }
    };

    /**
     * Constructor for SetFunctionalOrderStateRequest
     *
     * @param orderId  the Order ID of the order whose state shall be set.
     * @param orderState The state of the order that should be set; must not be null.
     */
    public SetFunctionalOrderStateRequest(long orderId, FunctionalOrderState orderState) {
        this.orderId = orderId;
        // The state is rejected here when null, because writeToParcel writes it as a parcelable.
        this.functionalOrderState = AssertTool.notNull(orderState);
    }

    @Override
    public String toString() {
        return "SetFunctionalOrderStateRequest (" +
                "orderId = '" + orderId + "', " +
                "functionalOrderState = '" + functionalOrderState + "'" +
                ")";
    }

    @Override
    public void writeToParcel(ParcelTool parcel) {
        // The order id is written before the state; the private constructor reads them in the same
        // order.
        parcel.writeLong(Version.V_1_0, orderId);
        parcel.writeParcelable(Version.V_1_0, functionalOrderState);
    }

    private SetFunctionalOrderStateRequest(ParcelTool parcel) {
        // The version read from the parcel is passed on to the base class.
        super(parcel.version);
        orderId = parcel.readLong(Version.V_1_0);
        // The value read here is not passed through the null check that the public constructor
        // applies.
        functionalOrderState = parcel.readParcelable(Version.V_1_0);
    }
}
