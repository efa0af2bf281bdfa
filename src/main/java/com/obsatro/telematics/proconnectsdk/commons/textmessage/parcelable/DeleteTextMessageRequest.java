/*
 * Carries the id of one text message to delete across a Parcel. Callers build it with the public
 * constructor, which stamps Version.CURRENT. On the receiving side CREATOR wraps the Parcel into a
 * ParcelTool and hands it to the private constructor.
 */
package com.obsatro.telematics.proconnectsdk.commons.textmessage.parcelable;

import android.os.Parcel;

import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

public final class DeleteTextMessageRequest extends VersionableParcel {
    public final long textMessageId;

    public DeleteTextMessageRequest(final long textMessageId) {
        super(Version.CURRENT);
        this.textMessageId = textMessageId;
    }

    /**
     * Reads back the single long that writeToParcel wrote. The version comes from the tool rather
     * than from Version.CURRENT, so a rebuilt object keeps the version the tool reports.
     */
    private DeleteTextMessageRequest(final ParcelTool tool) {
        super(tool.version);

        this.textMessageId = tool.readLong(Version.V_1_0);
    }

    public static final Creator<DeleteTextMessageRequest> CREATOR = new Creator<DeleteTextMessageRequest>() {

        @Override
        public DeleteTextMessageRequest createFromParcel(final Parcel source) {
            return new DeleteTextMessageRequest(wrap(source));
        }

        @Override
        public DeleteTextMessageRequest[] newArray(final int size) {
            return new DeleteTextMessageRequest[size];
        }
    };

    @Override
    public void writeToParcel(final ParcelTool tool) {
        tool.writeLong(Version.V_1_0, textMessageId);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("DeleteTextMessageRequest (");
        // Renders the id in single quotes, for example DeleteTextMessageRequest (textMessageId =
        // '7').
        sb.append("textMessageId = '").append(textMessageId).append("')");
        return sb.toString();
    }
}
