/*
 * Lists three exit reasons, each with its own byte from 0x00 to 0x02, and turns a byte back into
 * its reason through the Companion singleton.
 */
package com.renravik.drivers.dorretro.download.model;


import kotlin.enums.EnumEntries;

import java.util.stream.StreamSupport;

import kotlin.enums.EnumEntriesKt;

public enum RequestTransferExitReason {
    MANUAL((byte) 0x00),

    DOWNLOAD_FINISHED((byte) 0x01),

    DOWNLOAD_FAILED((byte) 0x02),
    ;


    public static final class Companion {
        /**
         * Scans the entries linearly and compares raw bytes; since each value is distinct, at most
         * one constant matches, so parse((byte) 0x01) gives DOWNLOAD_FINISHED. Any other byte
         * throws IllegalArgumentException, which shows the byte as two hex digits.
         */
        public RequestTransferExitReason parse(final byte value) {
            final var out = StreamSupport
                    .stream(RequestTransferExitReason.getEntries().spliterator(), false)
                    .filter((it) -> ((RequestTransferExitReason) it).getValue() == value)
                    .findFirst()
                    .orElse(null);

            if (out == null) {
                throw new IllegalArgumentException("RequestTransferExitReason with value 0x" + String.format("%02x", value) + " is unknown");
            }

            return out;
        }

        private Companion() {
        }

    }

    public static EnumEntries<RequestTransferExitReason> getEntries() {
        return $ENTRIES;
    }

    public byte getValue() {
        return value;
    }

    RequestTransferExitReason(byte value) {
        this.value = value;
    }

    private final byte value;

    private static final EnumEntries<RequestTransferExitReason> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static final Companion Companion = new Companion();

}
