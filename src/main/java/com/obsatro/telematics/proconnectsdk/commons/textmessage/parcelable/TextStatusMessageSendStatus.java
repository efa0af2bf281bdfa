/*
 * Reports the id of a status message that was sent, as one long carried across a Parcel. The
 * public constructor takes its version from the caller. CREATOR wraps the incoming Parcel and
 * hands the tool to the private constructor, which reads the same long that writeToParcel writes.
 */
package com.obsatro.telematics.proconnectsdk.commons.textmessage.parcelable;

import android.os.Parcel;

import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

public final class TextStatusMessageSendStatus extends VersionableParcel {
	public final long statusId;

	public TextStatusMessageSendStatus(final Version v, final long statusId) {
		super(v);
		this.statusId = statusId;
	}

    private TextStatusMessageSendStatus(final ParcelTool tool) {
        super(tool.version);

        this.statusId = tool.readLong(Version.V_1_0);
    }

    public static final Creator<TextStatusMessageSendStatus> CREATOR = new Creator<TextStatusMessageSendStatus>() {

        @Override
        public TextStatusMessageSendStatus createFromParcel(final Parcel source) {
            return new TextStatusMessageSendStatus(wrap(source));
        }

        @Override
        public TextStatusMessageSendStatus[] newArray(final int size) {
            return new TextStatusMessageSendStatus[size];
        }
    };

    @Override
    public void writeToParcel(final ParcelTool tool) {
        // This is the single field. The private constructor reads it in the same position, so both
        // must change together.
        tool.writeLong(Version.V_1_0, statusId);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("TextStatusMessageSendStatus (");
        sb.append("statusId = '").append(statusId).append("')");
        return sb.toString();
    }

}
