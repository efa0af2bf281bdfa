/*
 * Routine-control message built with code 3 whose bytes are the base message followed by data. A
 * null data array adds nothing, so the output is then just the base bytes.
 */
package app.valrotix.apdu;

import java.io.ByteArrayOutputStream;

import kotlin.collections.ArraysKt;

public final class CompanyCardToVUData extends RoutineControlMessage {
    public final byte[] data;

    public CompanyCardToVUData(byte[] data) {
        super((byte) 3);
        this.data = data;
    }

    public byte[] toBytes() {
        byte[] prefix = super.toBytes();
        ByteArrayOutputStream wrapper = new ByteArrayOutputStream();
        byte[] payload = this.data;
        if (payload != null) {
            wrapper.write(payload, 0, payload.length);
        }
        return ArraysKt.plus(prefix, wrapper.toByteArray());
    }

    public String getName() {
        return "CompanyCardToVUData";
    }
}
