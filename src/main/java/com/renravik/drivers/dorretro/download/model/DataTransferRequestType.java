/*
 * Maps each download data category to four one-byte codes: a request code (trtp) and three
 * response codes (trepGen1, trepGen2v1, trepGen2v2). The Companion singleton turns a received byte
 * back into a constant. fromRequest reads only request codes, while fromResponse accepts any of
 * the response codes. Both throw IllegalArgumentException on an unrecognised byte. The switch
 * tables repeat the constructor arguments by hand, so a new constant or a changed code must be
 * added in both places.
 */
package com.renravik.drivers.dorretro.download.model;


import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum DataTransferRequestType {
    /**
     * Every code of this constant is 0x00, so a request lookup and a response lookup of 0x00 both
     * yield it.
     */
    DOWNLOAD_INTERFACE_VERSION((byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00),
    OVERVIEW((byte) 0x01, (byte) 0x01, (byte) 0x21, (byte) 0x31),
    ACTIVITIES((byte) 0x02, (byte) 0x02, (byte) 0x22, (byte) 0x32),
    EVENTS_AND_FAULTS((byte) 0x03, (byte) 0x03, (byte) 0x23, (byte) 0x33),
    /**
     * Both trepGen2 codes here are 0x24, so fromResponse has only the cases 0x04 and 0x24 for
     * DETAILED_SPEED.
     */
    DETAILED_SPEED((byte) 0x04, (byte) 0x04, (byte) 0x24, (byte) 0x24),
    TECHNICAL_DATA((byte) 0x05, (byte) 0x05, (byte) 0x25, (byte) 0x35),
    /**
     * CARD uses 0x06 in all four positions, so fromResponse maps only 0x06 to it.
     */
    CARD((byte) 0x06, (byte) 0x06, (byte) 0x06, (byte) 0x06),
    ;

    public static final class Companion {
        /**
         * Matches on the trtp values from the constants. For example, (byte) 0x03 returns
         * EVENTS_AND_FAULTS, while 0x23 throws because response-only codes are not accepted here.
         */
        public  DataTransferRequestType fromRequest(final byte request) {
            return switch (request) {
                case (byte) 0x00 -> DOWNLOAD_INTERFACE_VERSION;
                case (byte) 0x01 -> OVERVIEW;
                case (byte) 0x02 -> ACTIVITIES;
                case (byte) 0x03 -> EVENTS_AND_FAULTS;
                case (byte) 0x04 -> DETAILED_SPEED;
                case (byte) 0x05 -> TECHNICAL_DATA;
                case (byte) 0x06 -> CARD;
                // Prints the byte as two hex digits, and Formatter adds 256 to a negative Byte, so
                // (byte) 0xA0 shows as a0 rather than with a minus sign.
                default -> throw new IllegalArgumentException("request 0x" + String.format("%02x", request) + " is unknown");
            };
        }

        /**
         * Accepts any of a constant's response codes, so the result does not tell which of the
         * three fields matched; for example, 0x22 and 0x32 both yield ACTIVITIES.
         */
        public DataTransferRequestType fromResponse(final byte response) {
            return switch (response) {
                case (byte) 0x00 -> DOWNLOAD_INTERFACE_VERSION;
                case (byte) 0x01 -> OVERVIEW;
                case (byte) 0x21 -> OVERVIEW;
                case (byte) 0x31 -> OVERVIEW;
                case (byte) 0x02 -> ACTIVITIES;
                case (byte) 0x22 -> ACTIVITIES;
                case (byte) 0x32 -> ACTIVITIES;
                case (byte) 0x03 -> EVENTS_AND_FAULTS;
                case (byte) 0x23 -> EVENTS_AND_FAULTS;
                case (byte) 0x33 -> EVENTS_AND_FAULTS;
                case (byte) 0x04 -> DETAILED_SPEED;
                case (byte) 0x24 -> DETAILED_SPEED;
                case (byte) 0x05 -> TECHNICAL_DATA;
                case (byte) 0x25 -> TECHNICAL_DATA;
                case (byte) 0x35 -> TECHNICAL_DATA;
                case (byte) 0x06 -> CARD;
                default -> throw new IllegalArgumentException("TransferData response 0x" + String.format("%02x", response) + " is unknown");
            };
        }

        /**
         * Private, so the static Companion field holds the only instance.
         */
        private Companion() {
        }

    }

    /**
     * Returns the shared list built once from values(), in declaration order.
     */
    public static EnumEntries<DataTransferRequestType> getEntries() {
        return $ENTRIES;
    }

    public byte getTrepGen1() {
        return trepGen1;
    }

    public byte getTrepGen2v1() {
        return trepGen2v1;
    }

    public byte getTrepGen2v2() {
        return trepGen2v2;
    }

    public byte getTrtp() {
        return trtp;
    }

    /**
     * The arguments take trtp first and then the three response codes, which is not the order the
     * getters are declared in.
     */
    DataTransferRequestType(
            byte trtp,
            byte trepGen1,
            byte trepGen2v1,
            byte trepGen2v2
    
    ) {
        this.trtp = trtp;
        this.trepGen1 = trepGen1;
        this.trepGen2v1 = trepGen2v1;
        this.trepGen2v2 = trepGen2v2;
    }

    private final byte trtp;
    private final byte trepGen1;
    private final byte trepGen2v1;
    private final byte trepGen2v2;

    /**
     * Built once at class initialisation, whereas values() returns a fresh array on each call.
     */
    private static final EnumEntries<DataTransferRequestType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * Java callers reach fromResponse only through this singleton, as
     * DataTransferRequestType.Companion.fromResponse(...).
     */
    public static final Companion Companion = new Companion();

    /** The companion's fromRequest, as Kotlin callers reach it (DataTransferRequestType.fromRequest). */
    public static DataTransferRequestType fromRequest(final byte request) {
        return Companion.fromRequest(request);
    }


}
