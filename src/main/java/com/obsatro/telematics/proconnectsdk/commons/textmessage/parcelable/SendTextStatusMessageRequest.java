/*
 * Carries a status id and an optional free text across a Parcel. Both public constructors stamp
 * Version.CURRENT, and the one-argument form delegates with a null text. writeToParcel emits the
 * id as a long followed by the text as an optional value. The private constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package com.obsatro.telematics.proconnectsdk.commons.textmessage.parcelable;

import android.os.Parcel;

import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

public final class SendTextStatusMessageRequest extends VersionableParcel {

    public final Long statusId;
    /**
     * Unlike statusId this field is not final, so it can be reassigned after construction. A null
     * value means there is no extra text.
     */
    public String optionalText;

    public SendTextStatusMessageRequest(final Long statusId) {
        this(statusId, null);
    }

    public SendTextStatusMessageRequest(final Long statusId, final String optionalText) {
        super (Version.CURRENT);
        this.statusId = statusId;
        this.optionalText = optionalText;
    }

    private SendTextStatusMessageRequest(final ParcelTool tool) {
        super(tool.version);
        // The order must match writeToParcel: the long id comes first, then the optional text.
        // Changing only one side would misread the parcel.
        this.statusId = tool.readLong(Version.V_1_0);
        this.optionalText = (String)tool.readOptional(Version.V_1_0);
    }

    public static final Creator<SendTextStatusMessageRequest> CREATOR = new Creator<SendTextStatusMessageRequest>() {

        @Override
        public SendTextStatusMessageRequest createFromParcel(final Parcel source) {
            return new SendTextStatusMessageRequest(wrap(source));
        }

        @Override
        public SendTextStatusMessageRequest[] newArray(final int size) {
            return new SendTextStatusMessageRequest[size];
        }
    };

    @Override
    public void writeToParcel(final ParcelTool tool) {
        tool.writeLong(Version.V_1_0, this.statusId);
        // A null optionalText is carried here through the optional write path.
        tool.writeOptional(Version.V_1_0, this.optionalText);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("SendTextStatusMessageRequest (");
        sb.append("statusId = '").append(statusId).append("', ");
        sb.append("optionalText = '").append(optionalText).append("')");
        return sb.toString();
    }
}
