/*
 * Pairs a numeric id with an optional text and carries them across a Parcel. The caller supplies
 * the version to the public constructor. The private constructor, reached through CREATOR, takes
 * the version from the wrapped tool instead.
 */
package com.obsatro.telematics.proconnectsdk.commons.textmessage.parcelable;

import android.os.Parcel;

import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

public final class TextStatusMessage extends VersionableParcel {

    public final long id;
    public final String text;

    private TextStatusMessage(final ParcelTool tool) {
        super(tool.version);
        // Reads the long id first and then the text, mirroring writeToParcel. The text goes
        // through the optional path, which is how a null text given to the public constructor is
        // carried.
        this.id = tool.readLong(Version.V_1_0);
        this.text = (String)tool.readOptional(Version.V_1_0);
    }

    public TextStatusMessage(final Version v, final long id, final String text) {
        super(v);
        this.id = id;
        this.text = text;
    }

    public static final Creator<TextStatusMessage> CREATOR = new Creator<TextStatusMessage>() {

        @Override
        public TextStatusMessage createFromParcel(final Parcel source) {
            return new TextStatusMessage(wrap(source));
        }

        @Override
        public TextStatusMessage[] newArray(final int size) {
            return new TextStatusMessage[size];
        }
    };

    @Override
    public void writeToParcel(final ParcelTool tool) {
        tool.writeLong(Version.V_1_0, id);
        tool.writeOptional(Version.V_1_0, text);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("TextStatusMessage (");
        sb.append("id = '").append(id).append("', ");
        // A null text prints as null inside the quotes, because StringBuilder.append renders null
        // that way.
        sb.append("text = '").append(text).append("')");
        return sb.toString();
    }
}
