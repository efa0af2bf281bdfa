/*
 * Carries the id of one text message to be marked as read across a Parcel. The public constructor
 * stamps Version.CURRENT. CREATOR wraps an incoming Parcel and hands the tool to the private
 * constructor, which reads back the single long written by writeToParcel.
 */
package com.obsatro.telematics.proconnectsdk.commons.textmessage.parcelable;

import android.os.Parcel;

import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

public final class SetTextMessageReadRequest extends VersionableParcel {
    public final long textMessageId;

    public SetTextMessageReadRequest(final long textMessageId) {
        super(Version.CURRENT);
        this.textMessageId = textMessageId;
    }

    private SetTextMessageReadRequest(final ParcelTool tool) {
        super(tool.version);

        // The version comes from the wrapped tool, not from Version.CURRENT.
        this.textMessageId = tool.readLong(Version.V_1_0);
    }

    public static final Creator<SetTextMessageReadRequest> CREATOR = new Creator<SetTextMessageReadRequest>() {

        @Override
        public SetTextMessageReadRequest createFromParcel(final Parcel source) {
            return new SetTextMessageReadRequest(wrap(source));
        }

        @Override
        public SetTextMessageReadRequest[] newArray(final int size) {
            return new SetTextMessageReadRequest[size];
        }
    };

    @Override
    public void writeToParcel(final ParcelTool tool) {
        tool.writeLong(Version.V_1_0, textMessageId);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("SetTextMessageReadRequest (");
        // Renders the id in single quotes, for example SetTextMessageReadRequest (textMessageId =
        // '42').
        sb.append("textMessageId = '").append(textMessageId).append("')");
        return sb.toString();
    }
}
