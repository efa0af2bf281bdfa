package app.tacho;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.b0_2;

public final class ValrotixStatusBuilder extends b0_2 {
    public ValrotixStatusBuilder(GeneratedMessageLite prototype) {
        super(prototype);
    }
}
