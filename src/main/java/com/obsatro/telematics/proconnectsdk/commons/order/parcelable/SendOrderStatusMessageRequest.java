package com.obsatro.telematics.proconnectsdk.commons.order.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.telematics.proconnectsdk.commons.AssertTool;
import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

/**
 * Request to send a status message for an order.
 *
 * <p>
 * Versionable {@link VersionableParcel} is available since V1_0.
 */
public final class SendOrderStatusMessageRequest extends VersionableParcel {

    /**
     * Order Id
     */
    public final Long orderId;

    /**
     * Status message Id.
     */
    public final Long statusId;

    /**
     * Optional status message text.
     */
    public String optionalText;

    /**
     * Deserialization goes through VersionableParcel.wrap and the private constructor below.
     */
    public static final Parcelable.Creator<SendOrderStatusMessageRequest> CREATOR = new Parcelable.Creator<SendOrderStatusMessageRequest>() {
        @Override
        public SendOrderStatusMessageRequest createFromParcel(Parcel source) {
            return new SendOrderStatusMessageRequest(VersionableParcel.wrap(source));
        }

        @Override
        public SendOrderStatusMessageRequest[] newArray(int size) {
            return new SendOrderStatusMessageRequest[size];
        }
    };

    /**
     * Constructor for when a status message shall be sent without an optional status text string.
     *
     * @param orderId  The order ID of the order for which a status message is sent.
     * @param statusId The applied status code.
     */
    public SendOrderStatusMessageRequest(Long orderId, Long statusId) {
        // Passes null as the text; the three-argument constructor accepts null.
        this(orderId, statusId, null);
    }

    /**
     * Constructor for when a status message shall be sent with an optional status text string.
     *
     * @param orderId  The order ID of the order for which a status message is sent.
     * @param statusId The applied status code.
     * @param optionalText An optional status text to be sent. Up to 500 characters.
     */
    public SendOrderStatusMessageRequest(Long orderId, Long statusId, String optionalText) {
        // Requests built locally always carry the current version.
        super(Version.CURRENT);
        this.orderId = orderId;
        this.statusId = statusId;
        // The text is limited to 500 characters, and null is allowed.
        this.optionalText = AssertTool.nullSafeLengthCheck(optionalText, 500);
    }

    @Override
    public String toString() {
        return "SendOrderStatusMessageRequest (" +
                "orderId = '" + orderId + "', " +
                "statusId = '" + statusId + "', " +
                "optionalText = '" + optionalText + "'" +
                ")";
    }

    @Override
    public void writeToParcel(ParcelTool parcel) {
        // orderId and statusId are boxed Longs passed to writeLong, so a null id cannot be
        // written.
        parcel.writeLong(Version.V_1_0, orderId);
        parcel.writeLong(Version.V_1_0, statusId);
        // The text is written as optional because it may be null.
        parcel.writeOptional(Version.V_1_0, optionalText);
    }

    private SendOrderStatusMessageRequest(ParcelTool parcel) {
        // The version read from the parcel is passed on to the base class.
        super(parcel.version);
        orderId = parcel.readLong(Version.V_1_0);
        statusId = parcel.readLong(Version.V_1_0);
        // The read order matches writeToParcel: order id, status id, then text.
        optionalText = (String) parcel.readOptional(Version.V_1_0);
    }
}
