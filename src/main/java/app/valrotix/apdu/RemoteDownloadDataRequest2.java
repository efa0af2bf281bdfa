/*
 * A routine-control frame with sub-function 7 that carries a caller-supplied data block after the
 * header. The header comes from RoutineControlMessage.toBytes, and the data is appended after it.
 * Because the parent's toHex is final and calls toBytes, the hex form also includes the data.
 */
package app.valrotix.apdu;

import kotlin.collections.ArraysKt;
import java.io.ByteArrayOutputStream;

public final class RemoteDownloadDataRequest2
        extends RoutineControlMessage {
    public final byte[] downloadData;

    public RemoteDownloadDataRequest2(byte[] bArr) {
        // Fixes the sub-function byte at 7, so the header reads 49, 1, the two payload bytes, then
        // 7.
        super((byte) 7);
        downloadData = bArr;
    }

    @Override
    public byte[] toBytes() {
        ByteArrayOutputStream aVar = new ByteArrayOutputStream();
        // A null array throws NullPointerException here. An empty array leaves only the 5-byte
        // header, and 10 data bytes give a 15-byte frame.
        aVar.write(downloadData, 0, downloadData.length);
        return ArraysKt.plus(super.toBytes(), aVar.toByteArray());
    }

    @Override
    public String getName() {
        return "RemoteDownloadDataRequest";
    }
}
