/*
 * Reads values in order from one byte array: single bytes, fixed-length byte blocks, big-endian
 * unsigned integers and text fields of a given byte length. Every reader method takes bytes from
 * the same iterator, so calls must follow the record layout exactly, and a wrongly sized read
 * shifts every later field. readCodePageString reads a one-byte code page in front of a text field
 * and picks the charset from it.
 */
package com.renravik.drivers.util;

import java.nio.charset.Charset;
import java.util.ArrayList;

import checks.Intrinsics;
import collections.ByteIterator;
import collections.CollectionUtils;
import collections.CollectionsUtils;
import ranges.IntIterator;
import ranges.IntProgression;
import ranges.IntProgressionRange;
import runtime.ByteArrayIterator;
import text.StringTrimmer;
import text.TextCharsets;

public final class BinaryReader extends ByteIterator {
    /**
     * Supplies the bytes. nextByte and hasNext both delegate to it, so the array is read once,
     * from index 0.
     */
    public final ByteArrayIterator bitReader;
    public final byte[] data;
    public int position;


    public BinaryReader(byte[] bArr) {
        data = bArr;
        bitReader = new ByteArrayIterator(bArr);
    }

    @Override
    public final byte nextByte() {
        this.position++;
        return this.bitReader.nextByte();
    }

    /**
     * Combines i bytes big-endian, each masked to 0..255, so bytes 0x01 0x02 give 1 × 256 + 2 =
     * 258. With i = 0 the result is 0. A 4-byte value whose first byte is 0x80 or more comes out
     * negative, and past 4 bytes the earliest bytes shift out of the int.
     */
    public final int readUnsigned(int i) {
        int i2 = 0;
        byte[] bytes = readBytes(i);
        for (int i3 = 0; i3 < i; i3++) {
            i2 = i2 << 8 | bytes[i3] & 255;
        }
        return i2;
    }

    /**
     * Collects one byte for each element of the range 1..i into a list, then copies the list into
     * a new array.
     */
    public final byte[] readBytes(int i) {
        IntProgression intProgressionRange = new IntProgressionRange(1, i, 1);
        ArrayList arrayList = new ArrayList(CollectionUtils.sizeOf(intProgressionRange));
        IntIterator it = intProgressionRange.iterator();
        while (it.hasNext()) {
            it.nextInt();
            arrayList.add(Byte.valueOf(nextBoxed().byteValue()));
        }
        return CollectionsUtils.toByteArray(arrayList);
    }

    /**
     * Consumes and discards i bytes, so the next read starts after them.
     */
    public final void skip(int i) {
        for (int i2 = 0; i2 < i; i2++) {
            nextBoxed();
        }

    }

    /**
     * Decodes with the default charset and then trims. Unlike readCodePageString, zero bytes are
     * not turned into spaces first.
     */
    public final String readString(int i) {
        Charset charset = TextCharsets.DEFAULT;
        return StringTrimmer.trim(new String(readBytes(i), charset)).toString();
    }

    @Override
    public final boolean hasNext() {
        return this.bitReader.hasNext();
    }

    /**
     * Reads one code-page byte and then exactly i text bytes, so unless it throws, the reader
     * moves 1 + i bytes forward.
     */
    public static String readCodePageString(BinaryReader binaryReader, int i) {
        String strTrim;
        int length = binaryReader.readUnsigned(1);
        // A code page of 255 marks an empty field
        if (length != 255) {
            Charset charsetForName;
            // An unlisted code page throws after only the code-page byte has been consumed, which
            // leaves the i text bytes unread.
            switch (length) {
                case 1:
                    charsetForName = Charset.forName("ISO-8859-1");
                    Intrinsics.checkNotNullExpressionValue(charsetForName, "forName(...)");
                    break;
                case 2:
                    charsetForName = Charset.forName("ISO-8859-2");
                    Intrinsics.checkNotNullExpressionValue(charsetForName, "forName(...)");
                    break;
                case 3:
                    charsetForName = Charset.forName("ISO-8859-3");
                    Intrinsics.checkNotNullExpressionValue(charsetForName, "forName(...)");
                    break;
                case 5:
                    charsetForName = Charset.forName("ISO-8859-5");
                    Intrinsics.checkNotNullExpressionValue(charsetForName, "forName(...)");
                    break;
                case 7:
                    charsetForName = Charset.forName("ISO-8859-7");
                    Intrinsics.checkNotNullExpressionValue(charsetForName, "forName(...)");
                    break;
                case 9:
                    charsetForName = Charset.forName("ISO-8859-9");
                    Intrinsics.checkNotNullExpressionValue(charsetForName, "forName(...)");
                    break;
                case 13:
                    charsetForName = Charset.forName("ISO-8859-13");
                    Intrinsics.checkNotNullExpressionValue(charsetForName, "forName(...)");
                    break;
                case 15:
                    charsetForName = Charset.forName("ISO-8859-15");
                    Intrinsics.checkNotNullExpressionValue(charsetForName, "forName(...)");
                    break;
                case 16:
                    charsetForName = Charset.forName("ISO-8859-16");
                    Intrinsics.checkNotNullExpressionValue(charsetForName, "forName(...)");
                    break;
                case 80:
                    charsetForName = Charset.forName("KOI8-R");
                    Intrinsics.checkNotNullExpressionValue(charsetForName, "forName(...)");
                    break;
                case 85:
                    charsetForName = Charset.forName("KOI8-U");
                    Intrinsics.checkNotNullExpressionValue(charsetForName, "forName(...)");
                    break;
                default:
                    throw new IllegalArgumentException("charset for codePage " + length + " is unknown");
            }
            byte[] bytes = binaryReader.readBytes(i);
            int length2 = bytes.length;
            // Zero bytes become spaces (32) before decoding, so padding reaches the trim as spaces
            // rather than NUL characters. For example, code page 2 with i = 3 and text bytes 'A',
            // 0, 0 decodes to "A  " and trims to "A".
            for (int i2 = 0; i2 < length2; i2++) {
                if (bytes[i2] == 0) {
                    bytes[i2] = 32;
                }
            }
            strTrim = StringTrimmer.trim(new String(bytes, charsetForName)).toString();
        } else {
            // The empty field still occupies i bytes, so they are skipped to keep the next field
            // aligned.
            binaryReader.skip(i);
            strTrim = "";
        }
        return strTrim;
    }
}
