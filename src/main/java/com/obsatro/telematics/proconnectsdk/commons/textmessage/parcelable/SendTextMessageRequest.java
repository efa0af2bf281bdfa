/*
 * Carries one outgoing text message string across a Parcel. The public constructor stamps
 * Version.CURRENT and passes the text through AssertTool.nullSafeLengthCheck with a limit of 500.
 * CREATOR rebuilds the object on the receiving side from a wrapped Parcel by reading the single
 * string field.
 */
package com.obsatro.telematics.proconnectsdk.commons.textmessage.parcelable;

import android.os.Parcel;

import com.obsatro.telematics.proconnectsdk.commons.AssertTool;
import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

public final class SendTextMessageRequest extends VersionableParcel {
    public final String textMessage;

    public SendTextMessageRequest(final String textMessage) {
        super(Version.CURRENT);
        // Whatever the check returns is what gets stored and later written. The private parcel
        // constructor does not repeat the check, so text arriving from a Parcel is stored exactly
        // as read.
        this.textMessage = AssertTool.nullSafeLengthCheck(textMessage, 500);
    }

    private SendTextMessageRequest(final ParcelTool tool) {
        super(tool.version);

        this.textMessage = tool.readString(Version.V_1_0);
    }

    public static final Creator<SendTextMessageRequest> CREATOR = new Creator<SendTextMessageRequest>() {

        @Override
        public SendTextMessageRequest createFromParcel(final Parcel source) {
            return new SendTextMessageRequest(wrap(source));
        }

        @Override
        public SendTextMessageRequest[] newArray(final int size) {
            return new SendTextMessageRequest[size];
        }
    };

    @Override
    public void writeToParcel(final ParcelTool tool) {
        tool.writeString(Version.V_1_0, textMessage);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("SendTextMessageRequest (");
        sb.append("textMessage = '").append(textMessage).append("')");
        return sb.toString();
    }
}
