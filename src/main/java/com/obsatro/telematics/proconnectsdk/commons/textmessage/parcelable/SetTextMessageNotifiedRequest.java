/*
 * Carries the id of one text message to be marked as notified across a Parcel. The public
 * constructor stamps Version.CURRENT. On the receiving side CREATOR wraps the Parcel into a
 * ParcelTool and passes it to the private constructor, which reads the one long that writeToParcel
 * wrote.
 */
package com.obsatro.telematics.proconnectsdk.commons.textmessage.parcelable;

import android.os.Parcel;

import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

public final class SetTextMessageNotifiedRequest extends VersionableParcel {
    public final long textMessageId;

    public SetTextMessageNotifiedRequest(final long textMessageId) {
        super(Version.CURRENT);
        this.textMessageId = textMessageId;
    }

    private SetTextMessageNotifiedRequest(final ParcelTool tool) {
        super(tool.version);

        this.textMessageId = tool.readLong(Version.V_1_0);
    }

    public static final Creator<SetTextMessageNotifiedRequest> CREATOR = new Creator<SetTextMessageNotifiedRequest>() {

        @Override
        public SetTextMessageNotifiedRequest createFromParcel(final Parcel source) {
            return new SetTextMessageNotifiedRequest(wrap(source));
        }

        @Override
        public SetTextMessageNotifiedRequest[] newArray(final int size) {
            return new SetTextMessageNotifiedRequest[size];
        }
    };

    @Override
    public void writeToParcel(final ParcelTool tool) {
        // This is the only field written. Any field added later must be written here and read in
        // the same position in the private constructor.
        tool.writeLong(Version.V_1_0, textMessageId);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("SetTextMessageNotifiedRequest (");
        sb.append("textMessageId = '").append(textMessageId).append("')");
        return sb.toString();
    }
}
