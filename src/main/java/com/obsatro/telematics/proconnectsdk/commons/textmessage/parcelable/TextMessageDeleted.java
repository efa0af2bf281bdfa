/*
 * Reports that one text message, identified by its id, was deleted, and carries that across a
 * Parcel. Unlike the request classes, the public constructor takes its version from the caller
 * instead of using Version.CURRENT. CREATOR rebuilds the object through the private constructor,
 * which reads the single long that writeToParcel writes.
 */
package com.obsatro.telematics.proconnectsdk.commons.textmessage.parcelable;

import android.os.Parcel;

import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

public final class TextMessageDeleted extends VersionableParcel {
	public final long textMessageId;
	
	public TextMessageDeleted(final Version v, final long textMessageId) {
		super(v);
		this.textMessageId = textMessageId;
	}

    /**
     * Takes its version from the wrapped tool rather than from a caller, so the rebuilt object
     * keeps whatever version the tool holds.
     */
    private TextMessageDeleted(final ParcelTool tool) {
        super(tool.version);

        this.textMessageId = tool.readLong(Version.V_1_0);
    }

    public static final Creator<TextMessageDeleted> CREATOR = new Creator<TextMessageDeleted>() {

        @Override
        public TextMessageDeleted createFromParcel(final Parcel source) {
            return new TextMessageDeleted(wrap(source));
        }

        @Override
        public TextMessageDeleted[] newArray(final int size) {
            return new TextMessageDeleted[size];
        }
    };

    @Override
    public void writeToParcel(final ParcelTool tool) {
        tool.writeLong(Version.V_1_0, textMessageId);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("TextMessageDeleted (");
        sb.append("textMessageId = '").append(textMessageId).append("')");
        return sb.toString();
    }
}
