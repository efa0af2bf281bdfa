/*
 * Base for routine-control frames that differ only in their sub-function byte. toBytes writes 49
 * and 1, then the two bytes of ConstantMessageBase.payload, then subFunction, which makes 5 bytes.
 * Subclasses can extend that frame by calling super.toBytes, as RemoteDownloadDataRequest2 does.
 */
package app.valrotix.apdu;

import app.cardauth.BaseMessage;
import kotlin.collections.ArraysKt;
import java.io.ByteArrayOutputStream;

public abstract class RoutineControlMessage
        extends ConstantMessageBase
        implements ResponseMessage {
    public final byte subFunction;

    public RoutineControlMessage(byte b) {
        subFunction = b;
    }

    @Override
    public byte[] toBytes() {
        ByteArrayOutputStream aVar = new ByteArrayOutputStream();
        aVar.write((byte) 49);
        aVar.write((byte) 1);
        aVar.write(ConstantMessageBase.payload, 0, ConstantMessageBase.payload.length);
        aVar.write(subFunction);
        return ArraysKt.plus(new byte[]{}, aVar.toByteArray());
    }

    /**
     * Declared final, so every subclass gets its hex form from its own toBytes override and cannot
     * change this conversion.
     */
    @Override
    public final String toHex() {
        return BaseMessage.toHexString(toBytes());
    }
}
