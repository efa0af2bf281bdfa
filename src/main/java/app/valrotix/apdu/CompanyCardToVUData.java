package app.valrotix.apdu;

import app.wrapper.TaggedWrapper;

import wi.i_2;

/**
 * Routine control message with sub-function byte 3. Any payload follows the routine header.
 */
public final class CompanyCardToVUData extends RoutineControlMessage {
    public final byte[] data;

    public CompanyCardToVUData(byte[] data) {
        super((byte) 3);
        this.data = data;
    }

    public byte[] toBytes() {
        byte[] prefix = super.toBytes();
        TaggedWrapper wrapper = new TaggedWrapper(27);
        byte[] payload = this.data;
        // A null payload sends the routine header on its own.
        if (payload != null) {
            wrapper.writeRaw(payload);
        }
        return i_2.d0(prefix, wrapper.toByteArray2());
    }

    public String getName() {
        return "CompanyCardToVUData";
    }
}
