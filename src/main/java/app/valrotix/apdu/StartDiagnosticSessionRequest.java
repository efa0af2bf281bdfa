/*
 * Builds a two-byte start-session frame from a caller-chosen session type. toBytes and toHex
 * produce the wire form, while getName embeds the session type as hex for display. The session
 * byte is the only state, and it is fixed at construction.
 */
package app.valrotix.apdu;

import app.cardauth.BaseMessage;
import kotlin.collections.ArraysKt;
import java.io.ByteArrayOutputStream;

public final class StartDiagnosticSessionRequest
        extends PositiveResponseBase
        implements ResponseMessage {
    public final byte sessionType;

    public StartDiagnosticSessionRequest(byte b) {
        sessionType = b;
    }

    @Override
    public byte[] toBytes() {
        ByteArrayOutputStream aVar = new ByteArrayOutputStream();
        // The frame is always exactly 2 bytes: the constant 16 followed by sessionType as given,
        // whatever its value.
        aVar.write((byte) 16);
        aVar.write(sessionType);
        return ArraysKt.plus(new byte[]{}, aVar.toByteArray());
    }

    @Override
    public String toHex() {
        return BaseMessage.toHexString(toBytes());
    }

    @Override
    public String getName() {
        // The name changes with sessionType, so two requests with different types report different
        // names. The hex text comes from BaseMessage.toHexByte.
        StringBuilder sb = new StringBuilder("StartDiagnosticSessionMessage (diagnosticSession: 0x");
        sb.append(BaseMessage.toHexByte(sessionType));
        sb.append(")");
        return sb.toString();
    }
}
