/*
 * Builds a fixed 11-byte upload request and gives it value semantics through equals, hashCode and
 * toString. toBytes writes three single bytes, then the address and the size as 8-digit hex
 * strings converted back into 4 bytes each. toHex is derived from toBytes. Since the only
 * constructor sets constant values and the fields are final, every instance holds the same four
 * values and all instances compare equal.
 */
package app.valrotix.apdu;

import app.cardauth.BaseMessage;
import kotlin.collections.ArraysKt;
import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;
import java.io.ByteArrayOutputStream;

public final class RequestUploadMessage
        extends RequestMessageBase
        implements ResponseMessage {
    public final byte dataFormatIdentifier;
    public final byte addressAndLengthFormatIdentifier;
    public final long memoryAddress;
    public final long memorySize;

    /**
     * The defaults are format 0, address/length format 68, address 0 and size 0xFFFFFFFF, the
     * largest value that fits in 32 bits.
     */
    public RequestUploadMessage() {
        dataFormatIdentifier = 0;
        addressAndLengthFormatIdentifier = 68;
        memoryAddress = 0L;
        memorySize = 0xFFFFFFFFL;
    }

    @Override
    public byte[] toBytes() {
        ByteArrayOutputStream aVar = new ByteArrayOutputStream();
        aVar.write((byte) 53);
        aVar.write(dataFormatIdentifier);
        aVar.write(addressAndLengthFormatIdentifier);
        StringBuilder sb = new StringBuilder();
        sb.append("%08x");
        Object[] objectArr = {memoryAddress};
        String format = String.format(sb.toString(), Arrays.copyOf(objectArr, objectArr.length));
        Intrinsics.checkNotNullExpressionValue(format, "format(...)");
        // "%08x" pads to at least 8 hex digits, so both default values give 8 characters, and
        // length/2 writes 4 bytes. A value above 32 bits would give more digits and more bytes.
        aVar.write(BaseMessage.hexToBytes(format), 0, format.length() / 2);
        sb.setLength(0);
        sb.append("%08x");
        objectArr = new Object[]{memorySize};
        format = String.format(sb.toString(), Arrays.copyOf(objectArr, objectArr.length));
        Intrinsics.checkNotNullExpressionValue(format, "format(...)");
        aVar.write(BaseMessage.hexToBytes(format), 0, format.length() / 2);
        // The result is the 11 written bytes: 53, 0, 68, four bytes of address and four bytes of
        // size. Appending them to an empty array yields a fresh copy.
        return ArraysKt.plus(new byte[]{}, aVar.toByteArray());
    }

    @Override
    public String toHex() {
        return BaseMessage.toHexString(toBytes());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RequestUploadMessage)) {
            return false;
        }
        RequestUploadMessage request = (RequestUploadMessage) obj;
        return dataFormatIdentifier == request.dataFormatIdentifier
                && addressAndLengthFormatIdentifier == request.addressAndLengthFormatIdentifier
                && memoryAddress == request.memoryAddress
                && memorySize == request.memorySize;
    }

    @Override
    public String getName() {
        return "RequestUpload";
    }

    @Override
    public int hashCode() {
        // Folds the fields with the factor 31, and each long is folded by XORing its high and low
        // halves. With the defaults: b = 68, then i = 68*31 + 0 = 2108, and the size folds to
        // (int)0xFFFFFFFF = -1. The result is 2108*31 - 1 = 65347.
        int b = dataFormatIdentifier * 31 + addressAndLengthFormatIdentifier;
        long j = memoryAddress;
        int i = (b * 31) + ((int) (j ^ (j >>> 32)));
        long j2 = memorySize;
        return (i * 31) + ((int) (j2 ^ (j2 >>> 32)));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Request(dataFormatIdentifier=");
        sb.append(dataFormatIdentifier);
        sb.append(", addressAndLengthFormatIdentifier=");
        sb.append(addressAndLengthFormatIdentifier);
        sb.append(", memoryAddress=");
        sb.append(memoryAddress);
        sb.append(", memorySize=");
        sb.append(memorySize);
        sb.append(")");
        return sb.toString();
    }
}
