/*
 * Routine-control message built with code 1 whose bytes are the base message followed by data.
 * data must not be null here, because a null array fails at data.length.
 */
package app.valrotix.apdu;

import java.io.ByteArrayOutputStream;

import kotlin.collections.ArraysKt;

public final class RemoteCompanyCardReady extends RoutineControlMessage {
    public final byte[] data;

    public RemoteCompanyCardReady(byte[] data) {
        super((byte) 1);
        this.data = data;
    }

    public byte[] toBytes() {
        byte[] prefix = super.toBytes();
        ByteArrayOutputStream wrapper = new ByteArrayOutputStream();
        wrapper.write(this.data, 0, this.data.length);
        return ArraysKt.plus(prefix, wrapper.toByteArray());
    }

    public String getName() {
        return "RemoteCompanyCardReady";
    }
}
