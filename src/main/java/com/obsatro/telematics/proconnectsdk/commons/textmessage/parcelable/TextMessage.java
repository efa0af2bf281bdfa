/*
 * Holds one text message and moves it across a Parcel: its read and notified flags, two
 * timestamps, id, author, body and direction. The public constructor takes the raw combined text
 * and splits it with parseTextMessage into author and body. The parcel path instead reads author
 * and body as separate optional fields, so the split happens only when the object is first built
 * from raw text. writeToParcel and the private constructor handle the eight fields in one fixed
 * order.
 */
package com.obsatro.telematics.proconnectsdk.commons.textmessage.parcelable;

import android.os.Parcel;

import com.obsatro.telematics.proconnectsdk.commons.DateTool;
import com.obsatro.telematics.proconnectsdk.commons.ParcelTool;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.VersionableParcel;

public final class TextMessage extends VersionableParcel {

    public final boolean read;
    public final boolean notified;
    public final Long receivedTimestamp;
    public final Long lastModifiedTimestamp;
    public final long id;
    public final String author;
    public final String textMessage;
    public final boolean incomingMessage;
    private static final String LEFT_PARENTHESIS = "(";
    private static final String RIGHT_PARENTHESIS = ")";

    // Splits "text (author)" into { author, text }.
    private String[] parseTextMessage(String whole) {
        // Both values stay null for an empty input. The input must not be null, because isEmpty is
        // called on it directly.
        String author = null;
        String textMessage = null;

        if (!whole.isEmpty()) {
            textMessage = whole;
            // The last ')' and the last '(' before it mark the author. When ')' is missing, close
            // is -1 and lastIndexOf with a negative start also returns -1, so no author is taken.
            int close = whole.lastIndexOf(RIGHT_PARENTHESIS);
            int open = whole.lastIndexOf(LEFT_PARENTHESIS, close);
            if (close != -1 && open != -1) {
                author = whole.substring(open + 1, close);
                // Trace for "Hello (Bob)": close is 10, open is 6, the author is "Bob", and the
                // body is substring(0, 5), which is "Hello". The one character just before '(' is
                // dropped. If open is 0 or 1, as in "(Bob)", the author is still set but the body
                // stays the whole string.
                if (open > 1) {
                    textMessage = whole.substring(0, open - 1);
                }
            }
        }
        return new String[]{ author, textMessage };
    }

    public TextMessage(final Version v,
                       final boolean incomingMessage,
                       final String wholeText,
                       final boolean read,
                       final boolean notified,
                       final long timestamp,
                       final long modifiedTimestamp,
                       final long id) {
        super(v);
        this.incomingMessage = incomingMessage;
        this.id = id;
        this.read = read;
        this.notified = notified;
        // The primitive arguments are boxed, so both timestamps are non-null when built here.
        // toString maps them through DateTool.nullSafeMapToReadableDate, which also handles a null
        // timestamp.
        this.receivedTimestamp = timestamp;
        this.lastModifiedTimestamp = modifiedTimestamp;

        String[] parsedMessage = parseTextMessage(wholeText);
        this.author = parsedMessage[0];
        this.textMessage = parsedMessage[1];
    }

    private TextMessage(final ParcelTool tool) {
        super(tool.version);

        // The field order here must match writeToParcel exactly: read, notified, received,
        // modified, id, author, text, incoming.
        this.read = tool.readBoolean(Version.V_1_0);
        this.notified = tool.readBoolean(Version.V_1_0);
        this.receivedTimestamp = (Long) tool.readOptional(Version.V_1_0);
        this.lastModifiedTimestamp = (Long) tool.readOptional(Version.V_1_0);
        this.id = tool.readLong(Version.V_1_0);
        this.author = (String) tool.readOptional(Version.V_1_0);
        this.textMessage = (String) tool.readOptional(Version.V_1_0);
        this.incomingMessage = tool.readBoolean(Version.V_1_0);
    }

    public static final Creator<TextMessage> CREATOR = new Creator<TextMessage>() {

        @Override
        public TextMessage createFromParcel(final Parcel source) {
            return new TextMessage(wrap(source));
        }

        @Override
        public TextMessage[] newArray(final int size) {
            return new TextMessage[size];
        }
    };

    @Override
    public void writeToParcel(final ParcelTool tool) {
        tool.writeBoolean(Version.V_1_0, read);
        tool.writeBoolean(Version.V_1_0, notified);
        tool.writeOptional(Version.V_1_0, receivedTimestamp);
        tool.writeOptional(Version.V_1_0, lastModifiedTimestamp);
        tool.writeLong(Version.V_1_0, id);
        tool.writeOptional(Version.V_1_0, author);
        tool.writeOptional(Version.V_1_0, textMessage);
        tool.writeBoolean(Version.V_1_0, incomingMessage);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("TextMessage (");
        sb.append("id = '").append(id).append("', ");
        sb.append("read = '").append(read).append("', ");
        sb.append("notified = '").append(notified).append("', ");
        sb.append("receivedTimestamp = '")
                .append(DateTool.nullSafeMapToReadableDate(receivedTimestamp)).append("', ");
        sb.append("lastModifiedTimestamp = '")
                .append(DateTool.nullSafeMapToReadableDate(lastModifiedTimestamp)).append("', ");
        sb.append("author = '").append(author).append("', ");
        sb.append("textMessage = '").append(textMessage).append("', ");
        sb.append("incomingMessage = '").append(incomingMessage).append("')");
        return sb.toString();
    }
}
