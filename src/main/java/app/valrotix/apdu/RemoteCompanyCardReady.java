package app.valrotix.apdu;

import app.wrapper.TaggedWrapper;

import wi.i_2;

/**
 * Routine control message with sub-function byte 1 followed by the raw data. The data must not be
 * null, because there is no null check before writing it.
 */
public final class RemoteCompanyCardReady extends RoutineControlMessage {
    public final byte[] data;

    public RemoteCompanyCardReady(byte[] data) {
        super((byte) 1);
        this.data = data;
    }

    public byte[] toBytes() {
        byte[] prefix = super.toBytes();
        TaggedWrapper wrapper = new TaggedWrapper(27);
        wrapper.writeRaw(this.data);
        return i_2.d0(prefix, wrapper.toByteArray2());
    }

    public String getName() {
        return "RemoteCompanyCardReady";
    }
}
