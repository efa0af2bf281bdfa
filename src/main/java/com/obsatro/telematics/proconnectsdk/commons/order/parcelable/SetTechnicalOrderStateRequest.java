package com.obsatro.telematics.proconnectsdk.commons.order.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.AssertTool;
import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

/**
 * Request to change the technical state of an order.
 *
 * <p>
 * Versionable {@link VersionableParcel} is available since V1_0.
 */
public final class SetTechnicalOrderStateRequest extends VersionableParcel {

    /**
     * Order ID of the order whose state shall be set.
     */
    public final long orderId;

    /**
     * The technical state to be set.
     */

    public final TechnicalOrderState technicalOrderState;

    /**
     * Optional. The rejecting or canceling reason; required when the state is REJECTED or CANCELLED.
     */
    public final String reason;


    /**
     * Deserialization goes through VersionableParcel.wrap and the private constructor below.
     */
    public static final Parcelable.Creator<SetTechnicalOrderStateRequest> CREATOR = new Parcelable.Creator<SetTechnicalOrderStateRequest>() {
        @Override
        public SetTechnicalOrderStateRequest createFromParcel(Parcel source) {
            return new SetTechnicalOrderStateRequest(VersionableParcel.wrap(source));
        }

        @Override
        public SetTechnicalOrderStateRequest[] newArray(int size) {
            return new SetTechnicalOrderStateRequest[size];
        }
    };

    /**
     * Constructor for SetTechnicalOrderStateRequest
     *
     * @param orderId  the Order ID of the order whose state shall be set.
     * @param orderState The state of the order that should be set.
     */
    public SetTechnicalOrderStateRequest(long orderId, TechnicalOrderState orderState) {
        // Passes no reason, so REJECTED or CANCELLED through this constructor always throws
        // IllegalArgumentException.
        this(orderId, orderState, null);
    }

    /**
     * Constructor for SetTechnicalOrderStateRequest
     *
     * @param orderId  the Order ID of the order whose state shall be set.
     * @param orderState The state of the order that should be set; must not be null.
     * @param reason The reason why the state has been changed, up to 500 characters.
     *               Required when the state is REJECTED or CANCELLED.
     */
    public SetTechnicalOrderStateRequest(long orderId, TechnicalOrderState orderState, String reason) {
        this.orderId = orderId;
        // A null state is rejected before the reason rule below is checked.
        this.technicalOrderState = AssertTool.notNull(orderState);
        // The reason is limited to 500 characters, and null is allowed.
        this.reason = AssertTool.nullSafeLengthCheck(reason, 500);
        // REJECTED and CANCELLED need a reason that is not blank; for example, "  " trims to
        // length 0 and is refused.
        if((orderState == TechnicalOrderState.REJECTED || orderState == TechnicalOrderState.CANCELLED) && (this.reason == null || this.reason.trim().length() == 0)) {
            throw new IllegalArgumentException("Reason must be specified when changing the technical order status to CANCELLED or REJECTED.");
        }
    }

    @Override
    public String toString() {
        return "SetTechnicalOrderStateRequest (" +
                "orderId = '" + orderId + "', " +
                "technicalOrderState = '" + technicalOrderState + "', " +
                "reason = '" + reason + "'" +
                ")";
    }

    @Override
    public void writeToParcel(ParcelTool parcel) {
        // Id, state and reason are written in this order, and the private constructor reads them
        // back in the same order.
        parcel.writeLong(Version.V_1_0, orderId);
        parcel.writeParcelable(Version.V_1_0, technicalOrderState);
        // Written as optional because the reason is null for most states.
        parcel.writeOptional(Version.V_1_0, reason);
    }

    /**
     * Reading skips the null and reason checks that the public constructor applies.
     */
    private SetTechnicalOrderStateRequest(ParcelTool parcel) {
        super(parcel.version);
        orderId = parcel.readLong(Version.V_1_0);
        technicalOrderState = parcel.readParcelable(Version.V_1_0);
        reason = (String) parcel.readOptional(Version.V_1_0);
    }
}
