package app.valrotix.apdu;

import app.cardauth.BaseMessage;
import collections.ByteArrays;
import app.wrapper.TaggedWrapper;

/**
 * Two-byte request: the byte 16 followed by the session type.
 */
public final class StartDiagnosticSessionRequest
        extends PositiveResponseBase
        implements ResponseMessage {
    public final byte sessionType;

    public StartDiagnosticSessionRequest(byte b) {
        sessionType = b;
    }

    @Override
    public byte[] toBytes() {
        TaggedWrapper aVar = new TaggedWrapper(27);
        aVar.writeBytes((byte) 16);
        aVar.writeBytes(sessionType);
        // Concatenating with an empty array returns just the wrapper bytes.
        return ByteArrays.concat(new byte[]{}, aVar.toByteArray2());
    }

    @Override
    public String toHex() {
        return BaseMessage.toHexString(toBytes());
    }

    @Override
    public String getName() {
        // Formats the session type as two hex digits, for example sessionType 3 gives "0x03".
        StringBuilder sb = new StringBuilder("StartDiagnosticSessionMessage (diagnosticSession: 0x");
        sb.append(BaseMessage.toHexByte(sessionType));
        sb.append(")");
        return sb.toString();
    }
}
