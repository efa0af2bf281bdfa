package app.valrotix.apdu;

import collections.ByteArrays;
import app.wrapper.TaggedWrapper;

/**
 * Routine-control request carrying a raw download payload appended after the routine-control
 * header.
 */
public final class RemoteDownloadDataRequest2
        extends RoutineControlMessage {
    public final byte[] downloadData;

    public RemoteDownloadDataRequest2(byte[] bArr) {
        super((byte) 7);
        downloadData = bArr;
    }

    @Override
    public byte[] toBytes() {
        TaggedWrapper aVar = new TaggedWrapper(27);
        aVar.writeRaw(downloadData);
        // The payload is framed in its own wrapper, so the output is the header frame followed by
        // a separate payload frame.
        return ByteArrays.concat(super.toBytes(), aVar.toByteArray2());
    }

    @Override
    public String getName() {
        return "RemoteDownloadDataRequest";
    }
}
