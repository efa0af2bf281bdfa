/*
 * Message whose bytes are always the two values 55 and 0 (0x37 0x00), whatever its state. toHex
 * formats those same bytes, and getName gives a fixed name.
 */
package app.valrotix.apdu;

import app.cardauth.BaseMessage;

import java.io.ByteArrayOutputStream;

import kotlin.collections.ArraysKt;

public final class RequestTransferExit extends DiagnosticMessageBase implements ResponseMessage {
    @Override
    public byte[] toBytes() {
        byte[] prefix = new byte[0];
        ByteArrayOutputStream wrapper = new ByteArrayOutputStream();
        wrapper.write((byte) 55);
        wrapper.write(0);
        return ArraysKt.plus(prefix, wrapper.toByteArray());
    }

    @Override
    public String toHex() {
        return BaseMessage.bytesToHex(this.toBytes());
    }

    @Override
    public String getName() {
        return "RequestTransferExitMessage";
    }
}
