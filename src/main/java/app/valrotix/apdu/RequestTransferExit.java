package app.valrotix.apdu;

import app.cardauth.BaseMessage;

import app.wrapper.TaggedWrapper;

import wi.i_2;

/**
 * Encodes as the two bytes 0x37 0x00.
 */
public final class RequestTransferExit extends DiagnosticMessageBase implements ResponseMessage {
    @Override
    public byte[] toBytes() {
        byte[] prefix = new byte[0];
        TaggedWrapper wrapper = new TaggedWrapper(27);
        wrapper.writeBytes((byte) 55);
        wrapper.writeByte(0);
        return i_2.d0(prefix, wrapper.toByteArray2());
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
