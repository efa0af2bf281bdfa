/*
 * Converts a Joda DateTime to and from a byte array, passing through a 32-bit int in both
 * directions. fromDateTime drops the milliseconds and writes four bytes. toDateTime reverses the
 * array and assembles the int from its low byte upward, returning the instant in UTC.
 */
package com.renravik.drivers.dorretro.download.model;

import java.nio.ByteBuffer;

import org.joda.time.DateTimeZone;
import org.joda.time.DateTime;

/**
 * Unix time in seconds, stored with the most significant byte first.
 */
public final class TimeReal {
    public static final class Companion {
        public TimeReal fromDateTime(final DateTime dateTime) {
            // Integer division truncates toward zero, so 1500 ms gives 1 s and -1500 ms gives -1
            // s; the cast below then keeps only the low 32 bits of the long.
            final long secondsSinceEpoch = dateTime.getMillis() / 1000;

            // ByteBuffer writes big-endian by default, so 0x01020304 becomes {01, 02, 03, 04}.
            final byte[] bytes = ByteBuffer.allocate(Integer.BYTES)
                    .putInt((int)secondsSinceEpoch)
                    .array();

            return new TimeReal(bytes);
        }

        private Companion() {
        }

    }

    /**
     * For example, {00, 00, 01, 00} reverses to {00, 01, 00, 00}, and the loop builds 256 from it,
     * which is 256000 ms after the epoch.
     */
    public DateTime toDateTime() {
        // reverse so that the least significant byte comes first
        byte[] bytesLSBFirst = this.value;
        // An empty array skips both the reversal and the loop, which yields the epoch itself.
        if (bytesLSBFirst.length != 0) {
            final byte[] reversed = new byte[bytesLSBFirst.length];
            final int lastIndex = bytesLSBFirst.length - 1;
            for (int index = 0; index <= lastIndex; index++) {
                reversed[lastIndex - index] = bytesLSBFirst[index];
            }
            bytesLSBFirst = reversed;
        }

        int unixTag = 0;
        int shift = 0;
        for (final byte b : bytesLSBFirst) {
            // Masking with 0xff stops sign extension, so a byte of 0x80 adds 128 at its position
            // instead of setting every higher bit.
            unixTag |= (b & 0xff) << shift;
            shift += 8;
        }
        // Widening to long before multiplying avoids int overflow, and an int with its top bit set
        // reads as a time before 1970.
        final long millis = (long)unixTag * 1000L;
        // withZone changes only the zone used for display, not the instant.
        final var dateTime = (new DateTime(millis)).withZone(DateTimeZone.UTC);

        return dateTime;
    }

    public byte[] getValue() {
        return value;
    }

    /**
     * Keeps the caller's array as given, and getValue returns that same array.
     */
    public TimeReal(byte[] value) {
        this.value = value;
    }

    private final byte[] value;

    public static final Companion Companion = new Companion();

    /** The companion's fromDateTime, as Kotlin callers reach it (TimeReal.fromDateTime). */
    public static TimeReal fromDateTime(final DateTime dateTime) {
        return Companion.fromDateTime(dateTime);
    }

}
