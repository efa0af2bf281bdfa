/*
 * Reports whether a sent text message was queued, as one boolean carried across a Parcel. The
 * caller supplies the version to the public constructor. On the receiving side CREATOR wraps the
 * Parcel, and the private constructor reads back the boolean that writeToParcel wrote.
 */
package com.obsatro.telematics.proconnectsdk.commons.textmessage.parcelable;

import android.os.Parcel;

import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

public final class TextMessageSendStatus extends VersionableParcel {
	public final boolean queued;

	public TextMessageSendStatus(final Version v, final boolean queued) {
		super(v);
		this.queued = queued;
	}

    private TextMessageSendStatus(final ParcelTool tool) {
        super(tool.version);

        // This must stay the same type and position as the write in writeToParcel.
        this.queued = tool.readBoolean(Version.V_1_0);
    }

    public static final Creator<TextMessageSendStatus> CREATOR = new Creator<TextMessageSendStatus>() {

        @Override
        public TextMessageSendStatus createFromParcel(final Parcel source) {
            return new TextMessageSendStatus(wrap(source));
        }

        @Override
        public TextMessageSendStatus[] newArray(final int size) {
            return new TextMessageSendStatus[size];
        }
    };

    @Override
    public void writeToParcel(final ParcelTool tool) {
        tool.writeBoolean(Version.V_1_0, queued);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("TextMessageSendStatus (");
        // Prints the flag in single quotes, for example TextMessageSendStatus (queued = 'true').
        sb.append("queued = '").append(queued).append("')");
        return sb.toString();
    }

}
