package app.valrotix.apdu;

import app.cardauth.BaseMessage;
import collections.ByteArrays;
import app.wrapper.TaggedWrapper;

/**
 * Base for routine-control requests, all of which share one fixed header and differ only in the
 * sub-function byte.
 */
public abstract class RoutineControlMessage
        extends ConstantMessageBase
        implements ResponseMessage {
    public final byte subFunction;

    public RoutineControlMessage(byte b) {
        subFunction = b;
    }

    @Override
    public byte[] toBytes() {
        TaggedWrapper aVar = new TaggedWrapper(27);
        aVar.writeBytes((byte) 49);
        aVar.writeBytes((byte) 1);
        aVar.writeRaw(ConstantMessageBase.payload);
        aVar.writeBytes(subFunction);
        return ByteArrays.concat(new byte[]{}, aVar.toByteArray2());
    }

    @Override
    public final String toHex() {
        return BaseMessage.toHexString(toBytes());
    }
}
