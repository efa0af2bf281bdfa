/*
 * Builder wrapper that passes the given message instance to GeneratedMessageLite.Builder.
 */
package app.vehicle;

import com.google.protobuf.GeneratedMessageLite;

public final class MessageWrapper extends GeneratedMessageLite.Builder {
    public MessageWrapper(GeneratedMessageLite newInstance) {
        super(newInstance);
    }
}
