package app.tacho;

import com.google.protobuf.GeneratedMessageLite;

public final class ValrotixStatusBuilder extends GeneratedMessageLite.Builder {
    public ValrotixStatusBuilder(GeneratedMessageLite prototype) {
        super(prototype);
    }
}
