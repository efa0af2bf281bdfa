package app.tacho;

import com.google.protobuf.GeneratedMessageLite;

public final class ValrotixStatusBuilder extends GeneratedMessageLite.Builder {
    public ValrotixStatusBuilder(GeneratedMessageLite prototype) {
        super(prototype);
    }

    /** The message under construction, copied first if it was built (the lite builder's setters' first step). */
    public ValrotixStatus copyOnWriteInstance() {
        copyOnWrite();
        return (ValrotixStatus) instance;
    }
}
